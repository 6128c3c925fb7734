/*
 * Shows a paged, pull-to-refresh list of dynamic posts on the explore tab, ordered by a Sort read
 * from the arguments that the parent can later replace through the reflex listener. Refresh and
 * load-more gestures record their kind in mRefreshLoading and set pager. initLoading then asks the
 * presenter for that page. The presenter answers through toDynamicArray or toDynamicFail, which
 * fill the adapter and close the matching gesture. Follow and like taps change the row at once and
 * call the presenter, whose success or fail callbacks write the returned values back and redraw
 * the row. Rows are bound by the inner DynamicAdapter, which turns attachments into image and
 * video tiles.
 */
package com.obtelor.wukong.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.king.module.frame.ui.BaseFragment;
import com.king.module.frame.utils.SingleClickUtil;
import com.king.module.frame.utils.TimeUtils;
import com.king.unit.plugin.smartrefresh.RefreshLoading;
import com.module.resource.base.share.NativeShareUtils;
import com.module.resource.base.variedgrid.MultiControl;
import com.module.resource.base.variedgrid.MultiControlItem;
import com.module.resource.base.variedgrid.MultiControlType;
import com.module.resource.base.variedgrid.MultiImageView;
import com.module.resource.base.widget.CirclePhotoView;
import com.obtelor.wukong.R;
import com.obtelor.wukong.activity.PicturePreviewActivity;
import com.obtelor.wukong.bean.Attachments;
import com.obtelor.wukong.bean.DynamicItem;
import com.obtelor.wukong.enum_tab.MainExploreTab;
import com.obtelor.wukong.holder.ReflexListener;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.mPresenter.MainExploreFragmentDynamicPresenter;
import com.obtelor.wukong.mPresenter.impl.MainExploreFragmentDynamicPresenterImpl;
import com.obtelor.wukong.mView.MainExploreFragmentDynamicView;
import com.obtelor.wukong.utils.GlideUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class MainExploreFragmentDynamic extends BaseFragment<MainExploreFragmentDynamicPresenter> implements MainExploreFragmentDynamicView {
    /**
     * Serves both as the fragment name and as the log tag.
     */
    private static final String TAG = "MainExploreFragmentDyna";

    /**
     * 排序类型
     */
    MainExploreFragment.Sort currentSort;

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_smartrefresh_recyclerview;
    }

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private DynamicAdapter mDynamicAdapter;

    /**
     * Kind of gesture the pending request belongs to; refreshLoadingFinish reads it to close only
     * that gesture, and Init, the value set by initingData, matches none of its cases.
     */
    private RefreshLoading mRefreshLoading = RefreshLoading.Init;
    /**
     * Zero-based page number sent to the presenter; it is reset to 0 on refresh and raised after
     * every delivered page, and 0 tells initAdapterState to replace the list rather than append.
     */
    private int pager = 0;

    /**
     * Hook through which the parent hands this fragment a new Sort; it stays null until
     * onFragmentFirstVisible installs it.
     */
    public ReflexListener<MainExploreFragment.Sort> getReflexListener() {
        return reflexListener;
    }

    public void setReflexListener(ReflexListener<MainExploreFragment.Sort> reflexListener) {
        this.reflexListener = reflexListener;
    }

    private ReflexListener<MainExploreFragment.Sort> reflexListener;

    /**
     * Stores the tab and the sort under fixed keys; only the sort key is read back, in initBundle.
     */
    public static MainExploreFragmentDynamic newInstance(MainExploreTab main ,MainExploreFragment.Sort sort) {
        MainExploreFragmentDynamic fragment = new MainExploreFragmentDynamic();
        Bundle args = new Bundle();
        args.putSerializable("ARG_PARAMETER", main);
        args.putSerializable("ARG_PARAMETER_1", sort);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // The sort comes from the fragment's own arguments, and initLoading dereferences it, so
        // the fragment has to be built through newInstance.
        currentSort = (MainExploreFragment.Sort) getArguments().getSerializable("ARG_PARAMETER_1");
    }

    @Override
    protected void initView(View view) {
        // Resets paging before the views and listeners are set up, so a recreated view starts
        // again from page 0.
        initingData();
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.view_smart_refresh);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.refresh_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mDynamicAdapter = new DynamicAdapter(R.layout.view_main_explore_dynamic_item);
        mDynamicAdapter.openLoadAnimation(2);
        mRecyclerView.setAdapter(mDynamicAdapter);
        // Child clicks only arrive for views registered with addOnClickListener in convert:
        // follow, share and the like area.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Returns early when SingleClickUtil does not report a single click, so nothing
                // below runs for that tap.
                if (!SingleClickUtil.isSingleClick(view)) {
                    return;
                }
                final DynamicItem item = mDynamicAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.explore_dynamic_item_follow:
                        // The request goes out and the row is shown as followed at once; convert
                        // disables the button for followed rows, so it stays untappable unless
                        // followFail restores the flag.
                        mPresenter.pushDynamicFollow(position, item);
                        mDynamicAdapter.getItem(position).setFollowed(true);
                        mDynamicAdapter.notifyItemChanged(position);
                        break;
                    case R.id.explore_dynamic_item_share:
                        umengShare();
                        break;
                    case R.id.explore_dynamic_item_awesome_view:
                        // Marks the like as in flight so convert disables the like area until
                        // awesomeSuccess or awesomeFail clears it; the count and liked state only
                        // change when the presenter answers.
                        mPresenter.pushDynamicAwesome(position, item);
                        mDynamicAdapter.getItem(position).setAwesomeLoading(true);
                        mDynamicAdapter.notifyItemChanged(position);
                        break;
                }
            }
        });


        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setEnableNestedScroll(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(true);//是否启用越界回弹
        mSmartRefreshLayout.setEnableOverScrollDrag(true);//是否启用越界拖动（仿苹果效果）
        // One listener drives both gestures, and each records its kind before loading so the
        // result callbacks know which one to finish.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mRefreshLoading = RefreshLoading.LoadMore;
                initLoading();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mRefreshLoading = RefreshLoading.Refresh;
                // A refresh restarts at page 0 so its reply replaces the list instead of being
                // appended.
                pager = 0;
                initLoading();
            }
        });
    }

    /**
     * Sends text built from the app name and a download line to the platform share sheet; nothing
     * from the tapped item is included.
     */
    private void umengShare(){
        /**
         * 原生分享
         */
        NativeShareUtils.shareText(getActivity(),getString(R.string.app_name),getString(R.string.app_name)
            + getString(R.string.splicing_string,"下载: \n","https://app.example/api/v1/setting/download"));

    }

    @Override
    protected MainExploreFragmentDynamicPresenter initInjector() {
        return new MainExploreFragmentDynamicPresenterImpl();
    }

    @Override
    protected void onFragmentFirstVisible() {
        // Loading waits for first visibility; autoRefresh shows the header and fires onRefresh,
        // which requests page 0.
        mSmartRefreshLayout.autoRefresh();
        // The listener is only installed here, so before first visibility getReflexListener
        // returns null.
        setReflexListener(new ReflexListener<MainExploreFragment.Sort>() {
            @Override
            public void setReflex(MainExploreFragment.Sort sort) {
                Log.i(TAG, "setReflex: -------------" + sort.getMenuTitle());
                // The new sort is stored before autoRefresh so the refresh request carries its
                // order-by value.
                currentSort = sort;
                mSmartRefreshLayout.autoRefresh();
            }
        });
    }

    private void initLoading(){
        // Both gestures land here; which page is requested depends only on pager at this moment.
        mPresenter.getDynamicArray(currentSort.getOrderBy(),pager);
    }

    /**
     * 加载状态初始化
     */
    private void initingData(){
        mRefreshLoading = RefreshLoading.Init;
        pager = 0;
    }

    /**
     * 下拉刷新/上拉加载 完成
     */
    private void refreshLoadingFinish(boolean fail){
        // Passing false to the finish calls marks the gesture as failed; in the Init state nothing
        // is finished.
        switch (mRefreshLoading){
            case Refresh:
                if(fail){
                    mSmartRefreshLayout.finishRefresh(false);
                }else {
                    mSmartRefreshLayout.finishRefresh();
                }
                break;
            case LoadMore:
                if(fail){
                    mSmartRefreshLayout.finishLoadMore(false);
                }else {
                    mSmartRefreshLayout.finishLoadMore();
                }
                break;
        }
    }

    @Override
    public void toDynamicArray(List<DynamicItem> dynamicItems) {
        initAdapterState(mDynamicAdapter,dynamicItems);
    }

    private void initAdapterState(BaseQuickAdapter adapter, List list){
        // A null or empty page leaves the current rows untouched, so after a refresh that returns
        // nothing the old list stays.
        boolean isNull = list == null || list.isEmpty();
        if (!isNull) {
            // pager is 0 only for the first load or a refresh, so that page replaces the data and
            // later pages are appended.
            if (pager == 0) {
                adapter.setNewData(list);
            } else {
                adapter.addData(list);
            }
        }
        // The gesture is closed as a success even when the page was empty.
        refreshLoadingFinish(false);
        // A page shorter than HttpManager.PAGE_LIMIT is taken as the last. With a limit of 10, a
        // page of 7 ends load-more, while a page of exactly 10 leaves it open and the next, empty
        // page ends it.
        if (isNull || list.size() < HttpManager.PAGE_LIMIT) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        // Raised even for an empty page, so the next request asks for the page after the one just
        // tried.
        pager++;
    }

    @Override
    public void toDynamicFail(String message) {
        // pager is left unchanged, so repeating the gesture requests the same page again.
        showToast(message);
        refreshLoadingFinish(true);
    }

    @Override
    public void followSuccess(DynamicItem dynamicItem) {
        // Every row whose author matches the returned item's user id takes the new follow state,
        // not only the tapped row.
        final int itemCount = mDynamicAdapter.getItemCount();
        for(int i=0;i<itemCount;i++){
            if(mDynamicAdapter.getItem(i).getUserId().equals(dynamicItem.getUserId())){
                mDynamicAdapter.getItem(i).setFollowed(dynamicItem.isFollowed());
                mDynamicAdapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void followFail(int position,DynamicItem item,String message) {
        // Writes back the follow flag carried by the item the presenter returns, replacing the
        // setFollowed(true) made when the button was tapped.
        mDynamicAdapter.getItem(position).setFollowed(item.isFollowed());
        mDynamicAdapter.notifyItemChanged(position);
        showToast(message);
    }

    @Override
    public void awesomeSuccess(int position, DynamicItem dynamicItem) {
        // The position was captured at tap time, and a refresh may have shortened the list since;
        // the bound check keeps a late reply from indexing past the end.
        if(position < mDynamicAdapter.getItemCount()){
            mDynamicAdapter.getData().get(position).setAwesome(dynamicItem.getAwesome());
            mDynamicAdapter.getData().get(position).setLiked(dynamicItem.isLiked());
            mDynamicAdapter.getItem(position).setAwesomeLoading(false);
            mDynamicAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void awesomeFail(int position,DynamicItem item,String message) {
        if(position < mDynamicAdapter.getItemCount()){
            mDynamicAdapter.getData().get(position).setAwesome(item.getAwesome());
            mDynamicAdapter.getData().get(position).setLiked(item.isLiked());
            mDynamicAdapter.getItem(position).setAwesomeLoading(false);
            mDynamicAdapter.notifyItemChanged(position);
        }
        // The message is shown whether or not the row was still there to update.
        showToast(message);
    }

    /**
     * Binds one DynamicItem per row; the view fields are overwritten on every convert call and
     * only hold the views of the row bound last.
     */
    private class DynamicAdapter extends BaseQuickAdapter<DynamicItem, BaseViewHolder>{

        ImageView isAwesome;
        LinearLayout awesomeView;
        CirclePhotoView avatar;
        TextView joinVisit;
        TextView followState;
        TextView content;
        MultiImageView multiImageView;

        public DynamicAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(final BaseViewHolder helper, DynamicItem item) {
            Log.i(TAG, "convert: ------------------------------");
            avatar = helper.getView(R.id.explore_dynamic_item_avatar);
            GlideUtils.loadAvatar(mContext,item.getUserAvatar(),avatar);
            helper.setText(R.id.explore_dynamic_item_name,item.getUserName());
            helper.setText(R.id.explore_dynamic_item_time, TimeUtils.getTimeBefore(item.getCreateTime()));
            // Followed rows get a grey label on a transparent background and are disabled;
            // unfollowed rows get white text on the selector background and stay tappable.
            helper.setText(R.id.explore_dynamic_item_follow,item.isFollowed()?"已关注":"关注");
            helper.setTextColor(R.id.explore_dynamic_item_follow,getResources().getColor(item.isFollowed() ? R.color.color_999999 : R.color.white));
            helper.setEnabled(R.id.explore_dynamic_item_follow,!item.isFollowed());
            helper.setBackgroundRes(R.id.explore_dynamic_item_follow,item.isFollowed() ? R.drawable.shape_solid_transparent_r22 : R.drawable.selector_r22_solide_ffcc00_black20);
            // Registering these child views is what routes their clicks to onItemChildClick.
            helper.addOnClickListener(R.id.explore_dynamic_item_follow);

            helper.setText(R.id.explore_dynamic_item_content,item.getContent());
            awesomeView = helper.getView(R.id.explore_dynamic_item_awesome_view);
            // Disabled while a like request is pending, which blocks a second tap until the reply
            // clears isAwesomeLoading.
            awesomeView.setEnabled(!item.isAwesomeLoading());
            isAwesome = helper.getView(R.id.explore_dynamic_item_awesome);
            isAwesome.setImageResource(item.isLiked()?R.mipmap.icon_praise_pre:R.mipmap.icon_praise_nor);
            helper.addOnClickListener(R.id.explore_dynamic_item_awesome_view);

            joinVisit = helper.getView(R.id.explore_dynamic_item_join);
            // The count beside the like icon is the item's awesome value.
            joinVisit.setText(item.getAwesome()+" 人");

            helper.addOnClickListener(R.id.explore_dynamic_item_share);

            multiImageView = (MultiImageView) helper.getView(R.id.explore_dynamic_item_multi);
            // Gives MultiImageView the fixed values it asks for in its single-picture and
            // multi-picture layouts; a new listener is set on every bind.
            multiImageView.setReflexContourListener(new MultiImageView.OnReflexContourListener() {
                @Override
                public Float SingleGraph() {
                    return 0.4f;
                }

                @Override
                public Float MultiGraph() {
                    return 0.8f;
                }
            });
            List<Attachments> attachmentses = item.getAttachments();
            List<MultiControl> multiControls = new ArrayList<>();
            // Only image and video attachments become tiles, matched by comparing the type's value
            // with the enum constant names; any other type is skipped.
            for (Attachments attachments : attachmentses) {
                if (attachments.getType().getValue().equals(MultiControlType.image.name())) {
                    multiControls.add(new MultiControlItem(attachments.getUrl(), MultiControlType.image));
                }
                if (attachments.getType().getValue().equals(MultiControlType.video.name())) {
                    multiControls.add(new MultiControlItem(attachments.getUrl(), MultiControlType.video));
                }
            }
            multiImageView.setList(multiControls);
            // Any tile opens the preview with the whole tile list; the tapped position is not
            // passed on.
            multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, List<MultiControl> multiControls, int position, int clickImage) {
                    PicturePreviewActivity.start(getActivity(), multiControls);
                }
            });

        }

    }
}
