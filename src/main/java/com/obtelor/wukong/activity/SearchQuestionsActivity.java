/*
 * Runs a question search screen that swaps a history fragment and a result fragment in one
 * container, based on the text in the search box. Typing non-empty text shows the result fragment
 * and schedules a delayed search. Clearing the box cancels any pending search and shows history
 * again. Listeners link the two fragments: picking a history entry writes it into the box, which
 * runs the same text path, and the result fragment reports searched terms back so history can
 * store them. fragmentManager must be set before initContainer runs, and both fragment fields must
 * be set before the first text change or back press.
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
import com.king.module.frame.utils.StringUtils;
import com.module.resource.base.text.CustomTextWatcher;
import com.obtelor.wukong.R;
import com.obtelor.wukong.fragment.QuestionsSearchHistoryFragment;
import com.obtelor.wukong.fragment.QuestionsSearchRequestFragment;

public class SearchQuestionsActivity extends BaseActivity {

    /**
     * Fixed tags let initContainer find fragments the manager already holds, such as after the
     * activity is recreated, instead of creating and adding duplicates.
     */
    private static final String TAG_HISTORY = "SearchQuestionsActivity.history";
    private static final String TAG_REQUEST = "SearchQuestionsActivity.request";

    private LinearLayout barLeftView;
    private EditText searchInputEdit;

    private FragmentManager fragmentManager;
    private QuestionsSearchHistoryFragment historyFragment;
    private QuestionsSearchRequestFragment requestFragment;

    /**
     * The latest non-empty query. The delayed handler reads it when the message fires, so the
     * search uses the text present at that moment, not at the time it was posted.
     */
    private String inputContent = null;

    /**
     * Handles message 1, posted by the text watcher, by passing inputContent to the result
     * fragment's search listener.
     */
    private Handler searchHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            requestFragment.getSearchListener().Result(inputContent);

            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_normal;
    }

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
        barLeftView = (LinearLayout) findViewById(R.id.bar_custom_icon_left_view);
        searchInputEdit = (EditText) findViewById(R.id.search_input_edit);

        barLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While results are showing, the back icon clears the box instead of leaving. The
                // text watcher then switches back to history, which matches onBackPressed.
                if (requestFragment.isVisible()) {
                    searchInputEdit.setText("");
                } else {
                    finish();
                }
            }
        });

        searchInputEdit.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (!StringUtils.isNullOrEmpty(editable.toString())) {
                    // Runs on every non-empty change, so results stay visible while the user keeps
                    // typing.
                    fragmentManager.beginTransaction().show(requestFragment).hide(historyFragment).commit();

                    inputContent = editable.toString();

                    // debounce: search only after input pauses
                    searchHandler.removeMessages(1);
                    if (StringUtils.isNullOrEmpty(inputContent)) {
                        return;
                    }
                    // Example: typing "a", "ab" and "abc" 200 ms apart removes and reposts the
                    // message on each key. Only one search, for "abc", runs 800 ms after the last
                    // key.
                    searchHandler.sendEmptyMessageDelayed(1, 800);

                } else {
                    // Drops a search queued before the box was emptied, so it cannot fire while
                    // history is shown.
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
        // Reuses a fragment the manager already holds. A new instance is created only when the tag
        // is not found.
        historyFragment = (QuestionsSearchHistoryFragment) fragmentManager.findFragmentByTag(TAG_HISTORY);
        if (historyFragment == null) {
            historyFragment = QuestionsSearchHistoryFragment.newInstance();
        }
        requestFragment = (QuestionsSearchRequestFragment) fragmentManager.findFragmentByTag(TAG_REQUEST);
        if (requestFragment == null) {
            requestFragment = QuestionsSearchRequestFragment.newInstance();
        }

        historyFragment.setSearchListener(new NormalListener<String>() {
            @Override
            public void Result(String s) {
                //点击历史问题搜索
                searchInputEdit.setText(s);
            }
        });
        requestFragment.setHistoryListener(new NormalListener<String>() {
            @Override
            public void Result(String s) {
                //问题搜索,通过回调将问题搜索信息存入历史
                historyFragment.saveSearchKay(s);
            }
        });

        // Adds only fragments not yet attached, then always starts with history visible and
        // results hidden.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!historyFragment.isAdded()) {
            transaction.add(R.id.search_container, historyFragment, TAG_HISTORY);
        }
        if (!requestFragment.isAdded()) {
            transaction.add(R.id.search_container, requestFragment, TAG_REQUEST);
        }

        transaction.show(historyFragment).hide(requestFragment).commit();
    }

    @Override
    public void onBackPressed() {
        if (requestFragment.isVisible()) {
            searchInputEdit.setText("");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the pending delayed search so it cannot reach requestFragment after the activity
        // is gone.
        searchHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
