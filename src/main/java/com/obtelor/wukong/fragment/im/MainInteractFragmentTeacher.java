/*
 * Shows a fixed list of ten locally built teacher entries inside a LoadingLayout, with no
 * presenter since initInjector returns null. initView only shows the loading state. The list,
 * adapter and layout manager are built when the fragment first becomes visible, after which the
 * layout switches to its success state. Tapping any row opens UserTeacherActivity, after
 * SingleClickUtil filters repeated taps.
 */
package com.obtelor.wukong.fragment.im;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.king.module.frame.adapter.RecyclerBaseAdapter;
import com.king.module.frame.mvp.MvpPresenter;
import com.king.module.frame.ui.BaseFragment;
import com.king.module.frame.utils.SingleClickUtil;
import com.obtelor.wukong.R;
import com.obtelor.wukong.activity.UserTeacherActivity;
import com.obtelor.wukong.adapter.MainInteractFragmentTeacherAdapter;
import com.obtelor.wukong.bean.TeacherItem;
import com.weavey.loading.lib.LoadingLayout;

import java.util.LinkedList;
import java.util.List;

public class MainInteractFragmentTeacher extends BaseFragment {

    private static final String TAG = "MainInteractFragmentTea";

    private InteractTab mInteractTab;
    private LoadingLayout mLoadingLayout;
    private RecyclerView mRecyclerView;

    private MainInteractFragmentTeacherAdapter teacherAdapter;

    public static MainInteractFragmentTeacher newInstance(InteractTab tab) {
        MainInteractFragmentTeacher fragment = new MainInteractFragmentTeacher();
        Bundle args = new Bundle();
        args.putSerializable("ARG_PARAMETER", tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
        // The tab passed to newInstance is read back from the arguments under the same key.
        mInteractTab = (InteractTab) getArguments().getSerializable("ARG_PARAMETER");
    }

    @Override
    protected void initView(View view) {
        Log.i(TAG, "initView: ----------------------");
        mLoadingLayout = view.findViewById(R.id.common_loading_layout);
        mRecyclerView = view.findViewById(R.id.common_loadinglayout_recyclerview);
        // The loading state stays visible until onFragmentFirstVisible attaches the list.
        mLoadingLayout.setStatus(LoadingLayout.Loading);
    }

    @Override
    protected MvpPresenter initInjector() {
        return null;
    }

    @Override
    protected void onFragmentFirstVisible() {
        // Only the first entry is built with the value 1; the other nine use the no-argument
        // constructor.
        List<TeacherItem> list = new LinkedList<>();
        list.add(new TeacherItem(1));
        list.add(new TeacherItem());
        list.add(new TeacherItem());
        list.add(new TeacherItem());
        list.add(new TeacherItem());
        list.add(new TeacherItem());
        list.add(new TeacherItem());
        list.add(new TeacherItem());
        list.add(new TeacherItem());
        list.add(new TeacherItem());
        teacherAdapter = new MainInteractFragmentTeacherAdapter(getActivity(), list);
        teacherAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Returns early when SingleClickUtil rejects the tap; the row position is not
                // used, so every row opens the same screen.
                if (!SingleClickUtil.isSingleClick(view)) {
                    return;
                }
                openActivity(UserTeacherActivity.class);
            }
        });
        // The layout manager is attached here, together with the adapter, rather than in initView.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(teacherAdapter);

        // Switches to Success only when the layout is not already in that state.
        if (mLoadingLayout.getStatus() != LoadingLayout.Success) {
            mLoadingLayout.setStatus(LoadingLayout.Success);
        }
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_loadinglayout_recyclerview;
    }

}
