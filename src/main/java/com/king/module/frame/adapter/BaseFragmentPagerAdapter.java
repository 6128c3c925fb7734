/*
 * Serves a caller-supplied list of fragments to a ViewPager through FragmentPagerAdapter.
 */
package com.king.module.frame.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 类描述: 以Fragment列表为页面的 FragmentPagerAdapter <br>
 * Page i is fragments.get(i).
 */
public class BaseFragmentPagerAdapter<F extends Fragment> extends FragmentPagerAdapter {

    private final List<F> fragments;

    public BaseFragmentPagerAdapter(FragmentManager fm, List<F> fragments) {
        super(fm);
        // The list is kept by reference, not copied, so edits to it appear after
        // notifyDataSetChanged.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list reports zero pages, so the pager never asks getItem for one.
        return fragments == null ? 0 : fragments.size();
    }
}
