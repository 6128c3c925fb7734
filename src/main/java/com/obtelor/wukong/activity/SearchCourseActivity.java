/*
 * Runs course search in one container that switches between a history fragment and a results
 * fragment, depending on whether the search box has text. Typing is debounced: each change
 * reschedules message 1 by 800 ms, and when it fires, the handler passes the latest inputContent
 * to the results fragment's listener. The history fragment writes a chosen past key into the box,
 * and the results fragment sends searched terms back to history to be saved. While results are
 * visible, both back and the toolbar back button clear the box instead of leaving.
 */
package com.obtelor.wukong.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.mvp.MvpPresenter;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.SingleClickUtil;
import com.king.module.frame.utils.StringUtils;
import com.module.resource.base.text.CustomTextWatcher;
import com.obtelor.wukong.R;
import com.obtelor.wukong.fragment.CourseSearchHistoryFragment;
import com.obtelor.wukong.fragment.CourseSearchRequestFragment;

public class SearchCourseActivity extends BaseActivity {

    private static final String TAG = "SearchCourseActivity";
    private static final String TAG_HISTORY = "SearchCourseActivity.history";
    private static final String TAG_REQUEST = "SearchCourseActivity.request";

    private LinearLayout barLeftView;
    private EditText searchInputEdit;

    private FragmentManager fragmentManager;
    private CourseSearchHistoryFragment historyFragment;
    private CourseSearchRequestFragment requestFragment;

    /**
     * The latest non-empty input, read by the handler when the delayed message fires.
     */
    private String inputContent = null;

    /**
     * Every message runs a search with the current inputContent. requestFragment must already be
     * set by initContainer before any message arrives.
     */
    private Handler searchHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            requestFragment.getSearchListener().Result(inputContent);
            return false;
        }
    });

    @Override
    protected MvpPresenter initInjector() {
        return null;
    }

    @Override
    protected void ImmersionEvent() {
        super.ImmersionEvent();
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init();
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
    }

    @Override
    protected void initData() {
        super.initData();
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void bindView() {
        super.bindView();
        initBar();
    }

    private void initBar() {
        barLeftView = findViewById(R.id.bar_custom_icon_left_view);
        searchInputEdit = findViewById(R.id.search_input_edit);

        barLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated quick taps are ignored.
                if(!SingleClickUtil.isSingleClick(v)){
                    return;
                }
                // While results are showing, clearing the text lets the watcher switch back to
                // history instead of closing the screen.
                if (requestFragment.isVisible()) {
                    searchInputEdit.setText("");
                } else {
                    finish();
                }
            }
        });

        searchInputEdit.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Debounce example: typing "ja" and then "jav" within 800 ms removes the first
                // pending message, so only "jav" is searched, 800 ms after the last change.
                if (!StringUtils.isNullOrEmpty(s.toString())) {
                    fragmentManager.beginTransaction().show(requestFragment).hide(historyFragment).commit();
                    inputContent = s.toString();
                    searchHandler.removeMessages(1);
                    if (StringUtils.isNullOrEmpty(inputContent)) {
                        return;
                    }
                    searchHandler.sendEmptyMessageDelayed(1, 800L);
                } else {
                    // Cancels any pending search so that clearing the box does not run a stale
                    // query.
                    searchHandler.removeMessages(1);
                    fragmentManager.beginTransaction().show(historyFragment).hide(requestFragment).commit();
                }
            }
        });
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        initContainer();
    }

    private void initContainer() {
        // Reuses a fragment already registered under its tag so it is not added twice; the
        // listeners below are attached to whichever instance is used.
        historyFragment = (CourseSearchHistoryFragment) fragmentManager.findFragmentByTag(TAG_HISTORY);
        if (historyFragment == null) {
            historyFragment = CourseSearchHistoryFragment.newInstance();
        }
        requestFragment = (CourseSearchRequestFragment) fragmentManager.findFragmentByTag(TAG_REQUEST);
        if (requestFragment == null) {
            requestFragment = CourseSearchRequestFragment.newInstance();
        }

        historyFragment.setSearchListener(new NormalListener<String>() {
            @Override
            public void Result(String s) {
                // Setting the text triggers the watcher, which shows the results and schedules a
                // search for s.
                searchInputEdit.setText(s);
            }
        });

        requestFragment.setHistoryListener(new NormalListener<String>() {
            @Override
            public void Result(String s) {
                historyFragment.saveSearchKay(s);
            }
        });

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Only fragments not yet in the manager are added, so a reused one is not inserted twice.
        if (!historyFragment.isAdded()) {
            fragmentTransaction.add(R.id.search_container, historyFragment, TAG_HISTORY);
        }
        if (!requestFragment.isAdded()) {
            fragmentTransaction.add(R.id.search_container, requestFragment, TAG_REQUEST);
        }
        // Starting state: history is shown and results are hidden.
        fragmentTransaction.show(historyFragment).hide(requestFragment).commit();
    }

    @Override
    public void onBackPressed() {
        if(!SingleClickUtil.isSingleClick()){
            return;
        }
        // Same rule as the toolbar back button: clear the search box while results show, otherwise
        // go back normally.
        if (requestFragment.isVisible()) {
            searchInputEdit.setText("");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_normal;
    }

    @Override
    protected void onDestroy() {
        // Drops any pending search message so it cannot run after the activity is destroyed.
        searchHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
