/*
 * Serves a caller-supplied fragment list through FragmentStatePagerAdapter, which destroys
 * fragments of pages that leave and keeps only their saved state.
 */
package com.king.module.frame.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 类描述: 以Fragment列表为页面的 FragmentStatePagerAdapter <br>
 * Page i is fragments.get(i).
 */
public class BaseFragmentStatePagerAdapter<F extends Fragment> extends FragmentStatePagerAdapter {

    private final List<F> fragments;

    public BaseFragmentStatePagerAdapter(FragmentManager fm, List<F> fragments) {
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
        // A null list reports zero pages, so getItem is never asked for one.
        return fragments == null ? 0 : fragments.size();
    }
}
