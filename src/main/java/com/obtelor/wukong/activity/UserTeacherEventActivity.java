/*
 * Shows one paged list for a user, either posts, lives or follow users, chosen by the tab passed
 * in the launching intent. initBundle reads the user id and tab, and bindView builds the title
 * bar, the refresh layout and a RecyclerView whose adapter matches that tab. bindEvent starts an
 * auto refresh, which asks the presenter for page zero. The presenter answers through the view
 * callbacks, which all feed initAdapterState; that method shares the pager and mRefreshLoading
 * state with the refresh listener. A LiveEventBus observer keyed by a per-instance timestamp opens
 * UserTeacherActivity whenever a TeacherDetail is posted on that key.
 */
package com.obtelor.wukong.activity;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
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
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.DensityUtil;
import com.king.module.frame.utils.GridSpacingItemDecoration;
import com.king.module.frame.utils.SingleClickUtil;
import com.king.module.frame.utils.TimeUtils;
import com.king.unit.plugin.smartrefresh.RefreshLoading;
import com.module.resource.base.rcui.RCImageView;
import com.module.resource.base.variedgrid.MultiControl;
import com.module.resource.base.variedgrid.MultiControlItem;
import com.module.resource.base.variedgrid.MultiControlType;
import com.module.resource.base.variedgrid.MultiImageView;
import com.module.resource.base.widget.CirclePhotoView;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.Attachments;
import com.obtelor.wukong.bean.DynamicItem;
import com.obtelor.wukong.bean.LiveItem;
import com.obtelor.wukong.bean.TeacherDetail;
import com.obtelor.wukong.bean.UserBaseInfo;
import com.obtelor.wukong.enum_tab.UserTeacherDetailEventTab;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.mPresenter.UserTeacherEventPresenter;
import com.obtelor.wukong.mPresenter.impl.UserTeacherEventPresenterImpl;
import com.obtelor.wukong.mView.UserTeacherEventView;
import com.obtelor.wukong.utils.GlideUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 用户 的 老师主页 点击事件查看
 */
public class UserTeacherEventActivity extends BaseActivity<UserTeacherEventPresenter> implements UserTeacherEventView {

    /**
     * Intent key for a UserTeacherDetailEventTab; it must be present, because initBar and
     * initContainer dereference currentTab without a null check.
     */
    public static final String INTENT_EXTRA_TAB = "intent_extra_tab";
    /**
     * Intent key for the user id as a long; a missing extra yields 0.
     */
    public static final String INTENT_EXTRA_ACCOUNT = "intent_extra_account";

    /**
     * Records which gesture started the pending request, so refreshLoadingFinish closes the
     * matching header or footer; Init closes neither.
     */
    private RefreshLoading mRefreshLoading = RefreshLoading.Init;
    /**
     * Zero-based page index sent to the presenter; onRefresh resets it to 0 and initAdapterState
     * increments it after every successful response.
     */
    private int pager = 0;
    private TextView currentTitle;
    private UserTeacherDetailEventTab currentTab;

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;

    private DynamicAdapter mDynamicAdapter;
    private LiveAdapters mLiveAdapters;
    private FansAdapters mFansAdapters;
    private Long user_id;
    /**
     * Like button disabled while a like request is pending; awesomeSuccess and awesomeFail
     * re-enable it, so both expect it to have been set by a click first.
     */
    private View awesomeClickView;

    private static final String TAG_ = "UserTeacherEventActivit";

    @Override
    protected UserTeacherEventPresenter initInjector() {
        return new UserTeacherEventPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_teacher_event;
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
        // Falls back to 0 when the caller passed no account extra.
        user_id = getIntent().getLongExtra(INTENT_EXTRA_ACCOUNT, 0);
        currentTab = (UserTeacherDetailEventTab) getIntent().getSerializableExtra(INTENT_EXTRA_TAB);
    }

    @Override
    protected void initData() {
        super.initData();
        mRefreshLoading = RefreshLoading.Init;
        pager = 0;

        // The millisecond timestamp gives each instance its own LiveEventBus channel; the same key
        // is handed to LoadUserInfoActivity.createTeacherIntent, so a detail posted on it reaches
        // only this activity's observer.
        loadUserInfoKey = String.valueOf(System.currentTimeMillis());
        Log.i(TAG_, "initData: -----loadUserInfoKey-----------" + loadUserInfoKey);
    }

    @Override
    protected void bindView() {
        super.bindView();

        // Runs after initBundle, since initBar and initContainer read currentTab, and before
        // bindEvent, whose autoRefresh needs the layout and listener from initRefreshing.
        initBar();
        initRefreshing();
        initContainer();

    }

    private void initBar() {
        findViewById(R.id.bar_custom_icon_left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        currentTitle = findViewById(R.id.group_title_16_inset15_name);
        currentTitle.setText(currentTab.getTabTitle());
    }

    private void initRefreshing() {
        mSmartRefreshLayout = findViewById(R.id.view_smart_refresh);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setEnableNestedScroll(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(true);
        mSmartRefreshLayout.setEnableOverScrollDrag(true);
        // Load-more keeps the current pager so the next page is fetched, while refresh resets it
        // to 0 so the response replaces the list.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                mRefreshLoading = RefreshLoading.LoadMore;
                initLoading();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mRefreshLoading = RefreshLoading.Refresh;
                pager = 0;
                initLoading();
            }
        });
    }

    /**
     * Passing false to finishRefresh or finishLoadMore marks the attempt as failed in the
     * indicator; in the Init state no indicator was opened, so nothing is closed.
     */
    private void refreshLoadingFinish(boolean isFail) {
        switch (mRefreshLoading) {
            case Refresh:
                if (isFail) {
                    mSmartRefreshLayout.finishRefresh(false);
                } else {
                    mSmartRefreshLayout.finishRefresh();
                }
                break;
            case LoadMore:
                if (isFail) {
                    mSmartRefreshLayout.finishLoadMore(false);
                } else {
                    mSmartRefreshLayout.finishLoadMore();
                }
                break;
            case Init:
            default:
                break;
        }
    }

    private void initContainer() {
        mRecyclerView = findViewById(R.id.refresh_recycler_view);
        // Each branch sets the layout manager, decorations and adapter for its tab; the matching
        // success callback later writes into that tab's adapter only.
        switch (currentTab) {
            case EVENT_DYNAMIC:
                initDynamicContainer();
                break;
            case EVENT_LIVE:
                initLiveContainer();
                break;
            case EVENT_FANS:
                initFansContainer();
                break;
        }
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        // Triggers the refresh listener's onRefresh, which sets Refresh mode, resets pager and
        // issues the first request.
        mSmartRefreshLayout.autoRefresh();

        // observeForever is not tied to the lifecycle, so onDestroy must remove this observer or
        // it keeps the activity reachable.
        LiveEventBus.get(loadUserInfoKey, TeacherDetail.class).observeForever(observer);
    }

    /**
     * Requests the current page for the active tab; answers arrive through the matching success or
     * fail callback of UserTeacherEventView.
     */
    private void initLoading() {
        switch (currentTab) {
            case EVENT_DYNAMIC:
                mPresenter.getDynamicArray(user_id, pager);
                break;
            case EVENT_LIVE:
                mPresenter.getLiveArray(user_id, pager);
                break;
            case EVENT_FANS:
                mPresenter.getFollowMes(user_id, pager);
                break;
        }
    }

    private void initDynamicContainer() {
        //布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
//        adapter
        mDynamicAdapter = new DynamicAdapter(R.layout.view_main_explore_dynamic_item);
        mDynamicAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mRecyclerView.setAdapter(mDynamicAdapter);
        // Child clicks fire only for the views DynamicAdapter.convert registers with
        // addOnClickListener: follow, share and the like view.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DynamicItem dynamicItem = mDynamicAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.explore_dynamic_item_follow:
                        // The request is sent first and the row is then toggled right away;
                        // followSuccess syncs every row of that author, and followFail rewrites
                        // the row from the item the presenter returns.
                        mPresenter.pushDynamicFollow(position, dynamicItem);

                        boolean before = dynamicItem.isFollowed();
                        mDynamicAdapter.getItem(position).setFollowed(!before);

                        mDynamicAdapter.notifyItemChanged(position);
                        break;
                    case R.id.explore_dynamic_item_share:
                        showToast("share");
                        break;
                    case R.id.explore_dynamic_item_awesome_view:
                        // The clicked view is kept and disabled, which blocks repeated likes until
                        // awesomeSuccess or awesomeFail re-enables it.
                        mPresenter.pushDynamicAwesome(position, dynamicItem);
                        awesomeClickView = view;
                        awesomeClickView.setEnabled(false);
                        break;
                }
            }
        });


    }

    private void initLiveContainer() {
        //布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // Two columns with R.dimen.volume_12 spacing between cells; the padding below adds 15dp at
        // the sides and 20dp at the bottom, with none on top.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, getResources()
                .getDimensionPixelSize(R.dimen.volume_12), false));
        mRecyclerView.setHasFixedSize(true);
//        adapter
        mLiveAdapters = new LiveAdapters(R.layout.view_user_detail_teacher_live);
        mRecyclerView.setPadding(
                DensityUtil.dp2px(this, 15),
                0,
                DensityUtil.dp2px(this, 15),
                DensityUtil.dp2px(this, 20));
        mLiveAdapters.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mRecyclerView.setAdapter(mLiveAdapters);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Returns early on a rapid repeated click so the same screen is not opened twice.
                if (!SingleClickUtil.isSingleClick(view)) return;
                LiveItem item = mLiveAdapters.getItem(position);
                Bundle bundle = new Bundle();
                //查询直播 缓存KEY
                bundle.putString("intent_extra_live_key", String.valueOf(item.getId()));
                openActivity(LiveBuyActivity.class, bundle);
            }
        });
    }

    private void initFansContainer() {
        //布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 显示分割线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.inset_left15_right15));
        mRecyclerView.addItemDecoration(itemDecoration);

//        adapter
        mFansAdapters = new FansAdapters(R.layout.view_user_detail_teacher_fans);
        mFansAdapters.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mRecyclerView.setAdapter(mFansAdapters);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!SingleClickUtil.isSingleClick(view)) return;
                UserBaseInfo item = mFansAdapters.getItem(position);
                // loadUserInfoKey is passed along so the TeacherDetail posted on that channel
                // reaches this activity's observer, which then opens the teacher page.
                Intent intent = LoadUserInfoActivity.createTeacherIntent(
                        UserTeacherEventActivity.this
                        , item.getUserId()
                        , loadUserInfoKey
                );
                openActivity(intent);
            }
        });
    }

    private String loadUserInfoKey;
    //缓存的老师详情
    private Observer<TeacherDetail> observer = new Observer<TeacherDetail>() {
        @Override
        public void onChanged(@Nullable TeacherDetail detail) {
            Log.i(TAG_, " loadUserInfoKey  LiveEventBus = " + loadUserInfoKey);
            openTeachActivity(detail);
        }
    };

    /**
     * The detail is stored as a Parcelable under "intent_extras_detail"; a null detail is stored
     * as is and not filtered out.
     */
    private void openTeachActivity(@Nullable TeacherDetail detail) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_extras_detail", detail);

        openActivity(UserTeacherActivity.class, bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same loadUserInfoKey set in initData, so it removes the exact observer
        // registered in bindEvent.
        LiveEventBus.get(loadUserInfoKey, TeacherDetail.class).removeObserver(observer);
    }

    @Override
    public void toDynamicArray(List<DynamicItem> data) {
        initAdapterState(mDynamicAdapter, data);
    }


    /**
     * Shared merge step for all three tabs: page 0 replaces the list, so a null or empty first
     * page clears it, and later pages are appended only when non-empty. Example: if PAGE_LIMIT is
     * 10 and pager 2 returns 4 items, they are appended, 4 < 10 marks no more data, and pager
     * becomes 3.
     */
    private void initAdapterState(BaseQuickAdapter adapter, List data) {

        boolean empty = data == null || data.isEmpty();

        if (pager == 0) {
            adapter.setNewData(data);
        } else if (!empty) {
            adapter.addData(data);
        }

        // Closes the open indicator before the no-more-data footer is applied.
        refreshLoadingFinish(false);
        // fewer than a full page of 10 means there is nothing more to load
        boolean loadMoreEnd = empty || data.size() < HttpManager.PAGE_LIMIT;
        if (loadMoreEnd) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        // Increments even after an empty page, so the next load-more asks for the following index.
        pager++;
    }

    @Override
    public void toDynamicFail(String msg) {
        showToast(msg);
        refreshLoadingFinish(true);
    }

    @Override
    public void followSuccess(DynamicItem dynamicItem) {
        // Follow state belongs to the author rather than the post, so every loaded row by the same
        // user id is updated, not just the clicked one.
        for (int i = 0, size = mDynamicAdapter.getItemCount(); i < size; i++) {
            if (mDynamicAdapter.getItem(i).getUserId().equals(dynamicItem.getUserId())) {
                mDynamicAdapter.getItem(i).setFollowed(dynamicItem.isFollowed());
                mDynamicAdapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void followFail(int position, DynamicItem dynamicItem, String msg) {
        // Reverts the optimistic toggle by copying the flag from the item the presenter returns.
        mDynamicAdapter.getItem(position).setFollowed(dynamicItem.isFollowed());
        mDynamicAdapter.notifyItemChanged(position);
        showToast(msg);
    }

    @Override
    public void awesomeSuccess(int position, DynamicItem dynamicItem) {
        // The bounds check guards against a refresh that shrank the list while the like request
        // was pending.
        if (position < mDynamicAdapter.getItemCount()) {
            mDynamicAdapter.getData().get(position).setAwesome(dynamicItem.getAwesome());
            mDynamicAdapter.getData().get(position).setLiked(dynamicItem.isLiked());
            mDynamicAdapter.notifyItemChanged(position);
        }

        awesomeClickView.setEnabled(true);
    }

    @Override
    public void awesomeFail(int position, DynamicItem dynamicItem, String msg) {
        // Restores count and liked state from the returned item, then re-enables the button, as on
        // success.
        if (position < mDynamicAdapter.getItemCount()) {
            mDynamicAdapter.getData().get(position).setAwesome(dynamicItem.getAwesome());
            mDynamicAdapter.getData().get(position).setLiked(dynamicItem.isLiked());
            mDynamicAdapter.notifyItemChanged(position);
        }

        awesomeClickView.setEnabled(true);
        showToast(msg);
    }

    @Override
    public void getLiveContentSuccess(List<LiveItem> data) {
        initAdapterState(mLiveAdapters, data);
    }

    @Override
    public void getLiveContentFail(String msg) {
        showToast(msg);
        refreshLoadingFinish(true);
    }

    @Override
    public void getMyFollowsSuccess(List<UserBaseInfo> data) {
        initAdapterState(mFansAdapters, data);
    }

    @Override
    public void getMyFollowsFail(String msg) {
        showToast(msg);
        refreshLoadingFinish(true);
    }

    /**
     * The view fields only hold the views of the row most recently bound; each convert call
     * overwrites them.
     */
    private class DynamicAdapter extends BaseQuickAdapter<DynamicItem, BaseViewHolder> {

        CirclePhotoView avatar;
        TextView followState, content;
        LinearLayout awesomeView;
        ImageView isAwesome;
        TextView joinVisit;
        MultiImageView multiImageView;

        public DynamicAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, DynamicItem o) {
            avatar = helper.getView(R.id.explore_dynamic_item_avatar);
            GlideUtils.loadAvatar(mContext, o.getUserAvatar(), avatar);
            helper.setText(R.id.explore_dynamic_item_name, o.getUserName());
            helper.setText(R.id.explore_dynamic_item_time, TimeUtils.getTimeBefore(o.getCreateTime()));

            followState = helper.getView(R.id.explore_dynamic_item_follow);
            // Shows the unfollow label when already followed and the follow label otherwise, so
            // after a toggle the row must be redrawn with notifyItemChanged.
            followState.setText(o.isFollowed() ? "取消关注" : "关注");
            helper.addOnClickListener(R.id.explore_dynamic_item_follow);

            helper.setText(R.id.explore_dynamic_item_content, o.getContent());

            awesomeView = helper.getView(R.id.explore_dynamic_item_awesome_view);
            isAwesome = helper.getView(R.id.explore_dynamic_item_awesome);
            isAwesome.setImageResource(
                    o.isLiked() ?
                            R.mipmap.icon_praise_pre :
                            R.mipmap.icon_praise_nor);
            helper.addOnClickListener(R.id.explore_dynamic_item_awesome_view);

            joinVisit = helper.getView(R.id.explore_dynamic_item_join);
            // The like count is shown with a "人" suffix.
            joinVisit.setText(o.getAwesome() + " 人");

            helper.addOnClickListener(R.id.explore_dynamic_item_share);

            multiImageView = helper.getView(R.id.explore_dynamic_item_multi);
            List<Attachments> attachments = o.getAttachments();
            List<MultiControl> params = new ArrayList<>();
            // Only image and video attachments are kept, matched by comparing the type value with
            // the enum constant name; any other type is dropped.
            for (Attachments obj : attachments) {
                if (obj.getType().getValue().equals(MultiControlType.image.name()))
                    params.add(new MultiControlItem(obj.getUrl(), MultiControlType.image));

                if (obj.getType().getValue().equals(MultiControlType.video.name()))
                    params.add(new MultiControlItem(obj.getUrl(), MultiControlType.video));
            }
            multiImageView.setList(params);
            // Opens the preview at the tapped child within this row's media list, guarded against
            // rapid repeated taps.
            multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, List<MultiControl> list, int childPosition, int parentPosition) {
                    if (!SingleClickUtil.isSingleClick(view)) return;

                    PicturePreviewActivity.start(
                            UserTeacherEventActivity.this,
                            list,
                            childPosition,
                            parentPosition
                    );
                }
            });

        }
    }

    private class LiveAdapters extends BaseQuickAdapter<LiveItem, BaseViewHolder> {

        public LiveAdapters(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, LiveItem o) {
            RCImageView rcImageView = helper.getView(R.id.teacher_live_cover);
            GlideUtils.load(o.getCoverImage(), rcImageView);
            // The state label is set only when a live type is present.
            if (o.getLiveType() != null)
                helper.setText(R.id.teacher_live_state, o.getLiveType().getText());

            // The creation time is shown as a year-month-day date, while the post list above uses
            // a relative "time before" form.
            helper.setText(R.id.teacher_live_time, TimeUtils.timestamp_YMD(o.getCreateTime()));
            helper.setText(R.id.teacher_live_title, o.getTitle());
        }

    }

    private class FansAdapters extends BaseQuickAdapter<UserBaseInfo, BaseViewHolder> {

        public FansAdapters(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, UserBaseInfo o) {
            CirclePhotoView avatar = helper.getView(R.id.teacher_fans_avatar);
            GlideUtils.loadAvatar(UserTeacherEventActivity.this, o.getAvatar(), avatar);
            helper.setText(R.id.teacher_fans_name, o.getName());
            // The role is shown with a "# " prefix.
            helper.setText(R.id.teacher_fans_state, "# " + o.getRole());
        }
    }
}
