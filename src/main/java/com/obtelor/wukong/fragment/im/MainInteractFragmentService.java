/*
 * Shows a paged, pull-to-refresh list of service items loaded through a presenter, and opens a
 * detail screen when a row is tapped. initView builds the adapter and wires the refresh and
 * load-more gestures. First visibility calls autoRefresh, which in SmartRefreshLayout runs the
 * same onRefresh path. Each gesture records its kind in mRefreshLoading and asks the presenter for
 * page pager. The presenter then calls availableService or availableServiceFail, which read those
 * two fields to close the right gesture and to either replace or append rows, so both must be set
 * before the request goes out.
 */
package com.obtelor.wukong.fragment.im;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.king.module.frame.ui.BaseFragment;
import com.king.unit.plugin.smartrefresh.RefreshLoading;
import com.obtelor.wukong.R;
import com.obtelor.wukong.activity.ServiceDemandInfoActivity;
import com.obtelor.wukong.bean.ServiceItem;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.mPresenter.MainInteractFragmentServicePresenter;
import com.obtelor.wukong.mPresenter.impl.MainInteractFragmentServicePresenterImpl;
import com.obtelor.wukong.mView.MainInteractFragmentServiceView;
import com.obtelor.wukong.utils.BaseQuickAdapterHolder;
import com.obtelor.wukong.utils.GlideUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class MainInteractFragmentService extends BaseFragment<MainInteractFragmentServicePresenter> implements MainInteractFragmentServiceView {

    private static final String TAG = "MainInteractFragmentSer";

    private InteractTab mInteractTab;
    private ServiceAdapters mServiceAdapters;

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;

    /**
     * Which gesture is waiting for a reply; Init means neither, and refreshLoadingFinish then does
     * nothing.
     */
    private RefreshLoading mRefreshLoading = RefreshLoading.Init;
    /**
     * Zero-based page to request next; 0 makes the next result replace the list, and it only
     * advances after a successful reply.
     */
    private int pager = 0;


    /**
     * The tab goes into the arguments Bundle under "ARG_PARAMETER", where initBundle reads it
     * back; arguments are restored when Android recreates the fragment.
     */
    public static MainInteractFragmentService newInstance(InteractTab mInteractTab) {
        MainInteractFragmentService fragment = new MainInteractFragmentService();
        Bundle args = new Bundle();
        args.putSerializable("ARG_PARAMETER", mInteractTab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
        // getArguments is only non-null here when the fragment was built through newInstance.
        mInteractTab = (InteractTab) getArguments().getSerializable("ARG_PARAMETER");
    }

    @Override
    protected void initView(View view) {
        // Resets paging state before the listeners below can start a request.
        initingData();
        mSmartRefreshLayout = view.findViewById(R.id.view_smart_refresh);
        mRecyclerView = view.findViewById(R.id.refresh_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mServiceAdapters = new ServiceAdapters(R.layout.view_item_main_interact_service_layout);
        mServiceAdapters.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mServiceAdapters.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item's numeric id is sent to the detail screen as a string under the extras
                // key.
                ServiceItem item = mServiceAdapters.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_EXTRAS_SERVICE_PLAN_ID", String.valueOf(item.getId()));
                openActivity(ServiceDemandInfoActivity.class, bundle);
            }
        });
        mRecyclerView.setAdapter(mServiceAdapters);

        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setEnableNestedScroll(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(true);
        mSmartRefreshLayout.setEnableOverScrollDrag(true);

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mRefreshLoading = RefreshLoading.LoadMore;
                initLoading();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mRefreshLoading = RefreshLoading.Refresh;
                // Going back to page 0 makes availableService replace the rows instead of
                // appending them.
                pager = 0;
                initLoading();
            }
        });

    }

    private void initingData() {
        mRefreshLoading = RefreshLoading.Init;
        pager = 0;
    }

    @Override
    protected MainInteractFragmentServicePresenter initInjector() {
        return new MainInteractFragmentServicePresenterImpl();
    }

    @Override
    protected void onFragmentFirstVisible() {
        mSmartRefreshLayout.autoRefresh();
    }


    private void initLoading() {
        // Only pager changes between calls; 1 and null are passed the same every time.
        mPresenter.getServiceArray(1, null, pager);
    }

    @Override
    public void availableService(List<ServiceItem> list) {
        // false means success, so the running refresh or load-more is closed as successful before
        // rows change.
        refreshLoadingFinish(false);
        if (pager == 0) {
            mServiceAdapters.setNewData(list);
        } else {
            mServiceAdapters.addData(list);
        }
        // A short page means the server has no more rows: if PAGE_LIMIT were 10, a reply of 7 rows
        // turns off further load-more.
        if (list == null || list.isEmpty() || list.size() < HttpManager.PAGE_LIMIT) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        // The empty placeholder is only set for a first page with no rows; an empty later page
        // just stops load-more.
        if (pager == 0) {
            if (list == null || list.isEmpty()) {
                mServiceAdapters.setEmptyView(BaseQuickAdapterHolder.varyView(getActivity(), mRecyclerView));
            }
        }
        // Advances even after an empty or short page, so the next request asks for the following
        // index.
        pager++;
    }

    @Override
    public void availableServiceFail(String msg) {
        showToast(msg);
        // pager is left as it was, so the next load-more asks for the same page again.
        refreshLoadingFinish(true);
    }

    /**
     * flag true marks a failed request, and finishRefresh(false) or finishLoadMore(false) report
     * it to the layout as unsuccessful; the Init case has no gesture to close.
     */
    private void refreshLoadingFinish(boolean flag) {
        switch (mRefreshLoading) {
            case Refresh:
                if (flag) {
                    mSmartRefreshLayout.finishRefresh(false);
                } else {
                    mSmartRefreshLayout.finishRefresh();
                }
                break;
            case LoadMore:
                if (flag) {
                    mSmartRefreshLayout.finishLoadMore(false);
                } else {
                    mSmartRefreshLayout.finishLoadMore();
                }
                break;
        }
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_smartrefresh_recyclerview;
    }


    /**
     * Binds each ServiceItem to one row: Glide loads the cover image and the title shows the
     * item's name.
     */
    private class ServiceAdapters extends BaseQuickAdapter<ServiceItem, BaseViewHolder> {

        public ServiceAdapters(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, ServiceItem item) {
            ImageView imageView = helper.getView(R.id.view_item_main_interact_service_cover);
            GlideUtils.load(item.getCoverImage(), imageView);
            helper.setText(R.id.view_item_main_interact_service_title, item.getName());
        }
    }
}
