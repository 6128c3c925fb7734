/*
 * Base activity that places TabFragment instances into the containers they name through
 * getContainerId. addFragments adds all the new fragments in one transaction, keeps any fragment
 * already in a container, and returns the fragments actually in use. switchContent replaces a
 * container's fragment and can put the change on the back stack. Both commit with state loss
 * allowed and ignore exceptions from the commit.
 */
package com.obtelor.wukong.base;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.king.module.frame.mvp.MvpPresenter;
import com.king.module.frame.ui.BaseActivity;
import com.netease.nim.uikit.communal.fragment.TabFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class ActivityManagerFragment<T extends MvpPresenter> extends BaseActivity<T> {

    public TabFragment addFragment(TabFragment fragment) {
        List<TabFragment> fragments = new ArrayList<>(1);
        fragments.add(fragment);
        // The returned fragment can be a different one from the argument, when the container
        // already held a fragment.
        return addFragments(fragments).get(0);
    }

    public List<TabFragment> addFragments(List<TabFragment> fragments) {
        TabFragment fragment;
        List<TabFragment> ret = new ArrayList<>(fragments.size());
        FragmentManager fm = getSupportFragmentManager();
        boolean isCommit = false;
        FragmentTransaction fts = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            fragment = fragments.get(i);
            int containerId = fragment.getContainerId();

            // The cast fails with a ClassCastException if the container holds a fragment that is
            // not a TabFragment.
            TabFragment _fragment = (TabFragment) fm.findFragmentById(containerId);
            // 容器中已有Fragment时复用它，否则添加新的Fragment
            if (_fragment == null) {
                fts.add(containerId, fragment);
                isCommit = true;
            } else {
                fragment = _fragment;
            }
            ret.add(i, fragment);
        }
        // Commits only if at least one fragment was added; when every container was filled, the
        // transaction is not committed.
        if (isCommit) {
            try{
                fts.commitAllowingStateLoss();
            } catch (Exception e) {
            }
        }
        return ret;
    }

    public TabFragment switchContent(TabFragment fragment) {
        return switchContent(fragment, false);
    }

    protected TabFragment switchContent(TabFragment fragment, boolean allowAdd) {
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction fts = fm.beginTransaction();
        fts.replace(fragment.getContainerId(), fragment);
        if (allowAdd) {
            // With allowAdd, pressing Back undoes the replacement and restores the container's
            // previous fragment.
            fts.addToBackStack(null);
        }
        try{
            fts.commitAllowingStateLoss();
        } catch (Exception e) {
        }
        return fragment;
    }
}
