/*
 * Backs a screen on top of BaseActivity. initInjector supplies a BrowseRecordsPreaenterImpl as the
 * presenter, getLayoutId supplies the content layout, and bindView wires the title bar's left icon
 * to close the screen. The class implements BrowseRecordsView so that the presenter can call back
 * into it.
 */
package com.obtelor.wukong.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.mPresenter.BrowseRecordsPreaenter;
import com.obtelor.wukong.mPresenter.impl.BrowseRecordsPreaenterImpl;
import com.obtelor.wukong.mView.BrowseRecordsView;
import com.weavey.loading.lib.LoadingLayout;

import java.util.List;

public class CollegeBrowseRecordsActivity extends BaseActivity<BrowseRecordsPreaenter> implements BrowseRecordsView {
    private BrowseRecordsAdapters mAdapter;
    private TextView titleNme;
    private RecyclerView mRecyclerView;
    private LoadingLayout mLoadingLayout;

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
    }

    @Override
    protected BrowseRecordsPreaenter initInjector() {
        // A new presenter instance is created each time the base class asks for one, and it is
        // typed to the BrowseRecordsPreaenter interface.
        return new BrowseRecordsPreaenterImpl();
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void bindView() {
        super.bindView();
        // The left bar icon only finishes the activity and returns to the previous screen; no
        // result is set.
        findViewById(R.id.bar_custom_icon_left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_college_more_list;
    }

    /**
     * A row adapter for CoursesItem lists, built on BaseQuickAdapter; the caller passes the row
     * layout and an optional starting list.
     */
    private class BrowseRecordsAdapters extends BaseQuickAdapter<CoursesItem, BaseViewHolder>{

        public BrowseRecordsAdapters(int layoutResId, @Nullable List<CoursesItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CoursesItem item) {

        }
    }
}
