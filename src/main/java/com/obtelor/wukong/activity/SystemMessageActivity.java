/*
 * Shows the system message list in pages and lets the user open or delete each message.
 * Pull-to-refresh and load-more both go through initLoading to the presenter with the current page
 * number. The presenter answers through the SystemMessageView callbacks, where initAdapterState
 * replaces or appends rows and advances the page counter. mRefreshLoading records which gesture
 * started the request, so refreshLoadingFinish can end the right animation. Deleting runs from a
 * long press through a confirmation dialog that carries the message as JSON, then to the
 * presenter, and the reply removes the row matching deleteMessageId.
 */
package com.obtelor.wukong.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.StringUtils;
import com.king.module.frame.utils.TimeUtils;
import com.king.unit.plugin.smartrefresh.RefreshLoading;
import com.module.resource.base.dialog.CustomDialog;
import com.module.resource.base.dialog.CustomDialogConvert;
import com.module.resource.base.dialog.CustomDialogLabel;
import com.module.resource.base.dialog.CustomOnDismissListener;
import com.module.resource.base.dialog.LoadingDialog;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.PushMessageBean;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.mPresenter.SystemMessagePresenter;
import com.obtelor.wukong.mPresenter.impl.SystemMessagePresenterImpl;
import com.obtelor.wukong.mView.SystemMessageView;
import com.obtelor.wukong.utils.GlideUtils;
import com.obtelor.wukong.web.CustomDialogHolder;
import com.obtelor.wukong.web.WebNormalActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class SystemMessageActivity extends BaseActivity<SystemMessagePresenter> implements SystemMessageView, CustomDialogConvert {

    private LinearLayout barLeft;
    private TextView titleNme;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Records which gesture issued the pending page request. It stays Init until the first refresh
     * or load-more, and while it is Init refreshLoadingFinish ends no animation.
     */
    private RefreshLoading mRefreshLoading = RefreshLoading.Init;

    //分页
    private int pager = 0;
    private RecyclerView mRecyclerView;
    private MessageAdapters messageAdapter;


    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
    }

    @Override
    protected SystemMessagePresenter initInjector() {
        return new SystemMessagePresenterImpl();
    }

    /**
     * Puts paging back to page 0 with no gesture pending.
     */
    @Override
    protected void initData() {
        super.initData();
        mRefreshLoading = RefreshLoading.Init;
        pager = 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comon_loading_recycler_left7_right7;
    }

    /**
     * Ends the animation of the gesture that started the request, passing false on failure so the
     * layout shows the failed state. A reply that arrives while the mode is Init changes nothing.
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
            default:
                break;
        }
    }


    @Override
    protected void bindView() {
        super.bindView();
        barLeft = findViewById(R.id.bar_custom_icon_left_view);
        titleNme = findViewById(R.id.group_title_16_inset15_name);

        //下拉刷新

        mSmartRefreshLayout = findViewById(R.id.view_smart_refresh);
        initRefreshing();


        mRecyclerView = findViewById(R.id.refresh_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row uses the push item layout and is filled by MessageAdapters.convert.
        messageAdapter = new MessageAdapters(R.layout.view_system_message_item_push);
        messageAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mRecyclerView.setAdapter(messageAdapter);
        // This listener is attached to the RecyclerView as a touch listener and reports both long
        // and short presses with the adapter position.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {


            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemLongClick(adapter, view, position);
                // The row position is passed on so it travels with the message through the dialog.
                PushMessageBean bean = messageAdapter.getItem(position);
                deleteMessageDialog(bean,position);
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                PushMessageBean messageBean = messageAdapter.getItem(position);
                // A message with no URL, or with one not starting with "http" (which also admits
                // "https"), only shows a toast. Otherwise the URL goes to WebNormalActivity under
                // the "extra_content" key.
                if (StringUtils.isNullString(messageBean.getUrl())) {
                    showToast("地址为空");
                    return;
                }
                String url = messageBean.getUrl();
                if (!url.startsWith("http")) {
                    showToast("地址不正确!");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("extra_content", url);
                openActivity(WebNormalActivity.class, bundle);

            }
        });

    }


    /**
     * Stores the row position in the bean and serializes the bean with Gson, because the dialog
     * carries only a String. convert later receives this JSON and deleteMessage parses it back.
     */
    private void deleteMessageDialog(PushMessageBean bean,int position) {
        bean.setIndex(position);
        String content =  new Gson().toJson(bean);
       // The dialog inflates the warning layout and calls convert with the deleteWarning tag and
       // this JSON to fill its views. The instance is kept so the buttons can dismiss it.
       deleteDialog =  CustomDialog.newInstance(CustomDialogLabel.deleteWarning, content, R.layout.dialog_view_warning, SystemMessageActivity.this::convert);
        deleteDialog.show(getSupportFragmentManager(), CustomDialogLabel.rechargeWarning.getLabel());

    }

    /**
     * Fills the confirmation dialog's views and handles only the deleteWarning tag; other tags
     * leave the view untouched. Confirming starts the delete with the JSON content and then closes
     * the dialog, while cancelling just closes it.
     */
    @Override
    public void convert(CustomDialogLabel tag, String content, View v) {
        switch (tag) {
            case deleteWarning:
                CustomDialogHolder.RechargeViewHolder rechargeViewHolder = new CustomDialogHolder.RechargeViewHolder(v);
                rechargeViewHolder.content.setText("是否删除这条消息？");
                rechargeViewHolder.sure.setText("删除");
                rechargeViewHolder.cancel.setText(R.string.cancel);
                rechargeViewHolder.sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteMessage(content);
                        if (deleteDialog!=null)
                        deleteDialog.dismiss();
                    }
                });
                rechargeViewHolder.cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (deleteDialog!=null)
                        deleteDialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }

    }

    private CustomDialog deleteDialog;
    /**
     * Handle of the running delete request, handed over by pushMessageDeleteDisposable, so that
     * dismissing the loading dialog can cancel it.
     */
    private Disposable deleteDisposable;
    /**
     * Id of the message being deleted, kept as a string. pushMessageDeleteSuccess compares each
     * row's id against it.
     */
    private String deleteMessageId;
    /**
     * Created on the first delete and reused for later ones.
     */
    private LoadingDialog loadingDialog;

    /**
     * Parses the dialog's JSON back into a bean, shows a loading dialog and asks the presenter to
     * delete by id, also passing the stored row index.
     */
    private void deleteMessage(String obj) {

        PushMessageBean bean = new Gson().fromJson(obj,PushMessageBean.class);

        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.newInstance();
        }
        // Each listener disposes whatever request is current in deleteDisposable when the dialog
        // closes, so closing it early cancels the delete.
        loadingDialog.addCustomOnDismissListener(new CustomOnDismissListener() {
            @Override
            public void dismiss() {
                if (deleteDisposable != null && !deleteDisposable.isDisposed()) {
                    deleteDisposable.dispose();
                }
            }
        });
        loadingDialog.show(getSupportFragmentManager(), "loading");
        // Set before the request starts so the success callback can find the row by id.
        deleteMessageId = String.valueOf(bean.getId());
        mPresenter.pushMessageDelete(bean.getIndex(),bean.getId());
    }


    /**
     * 初始化下拉刷新布局
     */
    private void initRefreshing() {
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setEnableNestedScroll(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(true);
        mSmartRefreshLayout.setEnableOverScrollDrag(true);
        // Refresh restarts at page 0, and load-more requests the page held in pager. Both record
        // the gesture first so the reply can finish the matching animation.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mRefreshLoading = RefreshLoading.LoadMore;
                initLoading();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mRefreshLoading = RefreshLoading.Refresh;
                pager = 0;
                initLoading();
            }
        });

    }

    private void initLoading() {
        // pager is the next page to fetch. initAdapterState increments it after each successful
        // reply, and a failure leaves it unchanged, so the same page is requested again.
        mPresenter.pushMessageArray(pager);
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        barLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleNme.setText("系统消息");
        // Starts the refresh animation, which fires onRefresh and so loads the first page.
        mSmartRefreshLayout.autoRefresh();
    }



    @Override
    public void pushMessageArraySuccess(List<PushMessageBean> data) {
        initAdapterState(messageAdapter, data);
    }



    @Override
    public void pushMessageArrayFail(String message) {
        showToast(message);
        // pager is not advanced here, so a later load-more retries the same page.
        refreshLoadingFinish(true);
    }

    @Override
    public void pushMessageDetailDisposable(Disposable disposable) {

    }

    @Override
    public void pushMessageDetailFail(String message) {

    }

    @Override
    public void pushMessageDetailSuccess() {

    }

    @Override
    public void pushMessageDeleteDisposable(Disposable disposable) {
        deleteDisposable = disposable;
    }

    @Override
    public void pushMessageDeleteSuccess(int index) {
        // The list may have changed since the long press, for example after a refresh, so the row
        // is found again by the id of the deleted message.
        List<PushMessageBean> items = messageAdapter.getData();
        for (int i = 0; i < items.size(); i++) {
            if (String.valueOf(items.get(i).getId()).equals(deleteMessageId)) {
                messageAdapter.remove(i);
                break;
            }
        }
        // The loading dialog is closed even when no row matches deleteMessageId, for example after
        // a refresh that no longer lists that message.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }

    @Override
    public void pushMessageDeleteFail(String message) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        showToastDelayed(message);
    }

    /**
     * 处理空值,下拉刷新完成
     */
    private void initAdapterState(BaseQuickAdapter adapter, List data) {

        // A reply for page 0 replaces the list with whatever came back. Later pages append only
        // non-empty results.
        boolean isEmpty = data == null || data.isEmpty();
        if (pager == 0) {
            //初始化
            adapter.setNewData(data);

        } else {
            if (!isEmpty) {
                adapter.addData(data);
            }
        }
        //ui回弹
        refreshLoadingFinish(false);
        // A page shorter than HttpManager.PAGE_LIMIT is taken as the last one. For example, a
        // reply with zero rows for page 2 appends nothing and stops further load-more, and pager
        // still moves to 3.
        boolean isFullScreen = isEmpty || data.size() < HttpManager.PAGE_LIMIT;
        if (isFullScreen) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
        }
        // After the first refresh pager is 1, so the next load-more asks for page 1.
        pager++;
    }

    /**
     * Binds one PushMessageBean per row: the title, the creation date formatted by TimeUtils, an
     * optional picture and the content.
     */
    private class MessageAdapters extends BaseQuickAdapter<PushMessageBean, BaseViewHolder> {

        public MessageAdapters(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, PushMessageBean item) {

            helper.setText(R.id.msg_item_push_title,item.getTitle());
            helper.setText(R.id.msg_item_push_time, TimeUtils.getYYYYMNdd(item.getCreateTime()));
            // The picture view is shown only when the message has an image URL and hidden
            // otherwise, so a recycled row does not keep an old picture visible. Glide then loads
            // the image into it.
            helper.setGone(R.id.msg_item_push_pic, !StringUtils.isNullString(item.getImage()));
            if (!StringUtils.isNullString(item.getImage())){
                ImageView picImageView = helper.getView(R.id.msg_item_push_pic);
                GlideUtils.load(item.getImage(),picImageView);
            }
            helper.setText(R.id.msg_item_push_content,item.getContent());
        }
    }



}
