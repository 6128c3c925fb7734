/*
 * Shows a paged list of the signed-in user's service orders: either old purchases (OrderItem) or
 * current consult orders (OrderItem_Consult), chosen by the category passed to newInstance.
 * Refresh and load-more gestures call the presenter with the account id and a page index. The
 * presenter's callbacks feed initAdapterState, which replaces or appends rows and closes the
 * indicator for the gesture recorded in mRefreshLoading. Row taps open a detail screen or show a
 * cancelled toast. The chat button opens an IM session, adding the teacher as a friend first if
 * needed. The teacher button fetches service info behind a cancellable loading dialog, then opens
 * the teacher-choice screen.
 */
package com.obtelor.wukong.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.king.module.frame.SpanTextUtils.SpanUtil;
import com.king.module.frame.SpanTextUtils.TextTypeSpan;
import com.king.module.frame.ui.BaseFragment;
import com.king.module.frame.utils.CustomDecoration;
import com.king.module.frame.utils.SingleClickUtil;
import com.king.module.frame.utils.StringUtils;
import com.king.module.frame.utils.TimeUtils;
import com.king.unit.plugin.smartrefresh.RefreshLoading;
import com.module.resource.base.QuickUtil.FickleMultiItemEntity;
import com.module.resource.base.dialog.CustomOnDismissListener;
import com.module.resource.base.dialog.LoadingDialog;
import com.module.resource.base.utils.ReckonUtils;
import com.obtelor.wukong.R;
import com.obtelor.wukong.activity.ServiceChoiceActivity;
import com.obtelor.wukong.activity.ServiceOrderDetailActivity;
import com.obtelor.wukong.activity.UserBaseDetail;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.bean.OrderItem;
import com.obtelor.wukong.bean.OrderItem_Consult;
import com.obtelor.wukong.bean.ServiceItem;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.mPresenter.ServiceOrdersArrayPresenter;
import com.obtelor.wukong.mPresenter.impl.ServiceOrdersArrayPresenterImpl;
import com.obtelor.wukong.mView.ServiceOrdersArrayView;
import com.obtelor.wukong.nim.DemoCache;
import com.obtelor.wukong.nim.session.SessionHelper;
import com.obtelor.wukong.orderState.ConsultOrdersCategory;
import com.obtelor.wukong.orderState.OrderConsumerConsultOrderState;
import com.netease.nim.uikit.nim.common.ToastHelper;
import com.netease.nim.uikit.nim.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.disposables.Disposable;

import java.util.LinkedList;
import java.util.List;

public class ServiceOrdersArrayTypeFragment extends BaseFragment<ServiceOrdersArrayPresenter> implements ServiceOrdersArrayView {

    private static final String TAG = "ServiceOrdersArrayTypeF";

    /**
     * Holds the in-flight service-info request that the presenter hands over, so the loading
     * dialog's dismiss listener can cancel it.
     */
    private Disposable mDisposable;
    private LoadingDialog loadingDialog;
    /**
     * Replaced from the arguments in initBundle. It selects which presenter call loads pages, and
     * which bean class every click handler and callback casts list items to.
     */
    private ConsultOrdersCategory mOrderCat = ConsultOrdersCategory.ORDER_OLD;
    private ServiceOrdersArrayTypeAdapter ordersArrayTypeAdapter;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Records which gesture started the current request, so refreshLoadingFinish closes the
     * matching indicator. While still Init, it closes none.
     */
    private RefreshLoading mRefreshLoading = RefreshLoading.Init;
    /**
     * Zero-based page index sent to the presenter. A refresh resets it to 0, and every successful
     * response, even an empty one, advances it by one.
     */
    private int pager = 0;
    //用户相关
    private AccountInfo accountInfo;

    /**
     * The category is stored as a Serializable under "ARG_PARAMETER", the same key initBundle
     * reads back.
     */
    public static ServiceOrdersArrayTypeFragment newInstance(ConsultOrdersCategory param) {
        ServiceOrdersArrayTypeFragment fragment = new ServiceOrdersArrayTypeFragment();
        Bundle args = new Bundle();
        args.putSerializable("ARG_PARAMETER", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ServiceOrdersArrayPresenter initInjector() {
        return new ServiceOrdersArrayPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_smartrefresh_recyclerview;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mOrderCat = (ConsultOrdersCategory) getArguments().getSerializable("ARG_PARAMETER");
    }

    @Override
    protected void initData(View view) {
        super.initData(view);
        // The account is read once per view setup. If it is null, initLoading ends every refresh
        // or load-more at once as a failure.
        accountInfo = AccountHolder.readCurrentAccount();
        mRefreshLoading = RefreshLoading.Init;
        pager = 0;
    }

    @Override
    protected void initView(View view) {
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.view_smart_refresh);

        SmartRefreshConfig();

        mRecyclerView = (RecyclerView) view.findViewById(R.id.refresh_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Draws a one-unit divider between rows using the indented divider drawable.
        CustomDecoration mDecoration = new CustomDecoration(getContext(), 1);
        mDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_indet15));
        mRecyclerView.addItemDecoration(mDecoration);

        // Starts with an empty list; rows arrive only through initAdapterState once a page
        // response comes back.
        ordersArrayTypeAdapter = new ServiceOrdersArrayTypeAdapter(new LinkedList<FickleMultiItemEntity>());
        ordersArrayTypeAdapter.openLoadAnimation(5);

        // Handles both whole-row taps and taps on the child views that the render methods register
        // with addOnClickListener.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, final View view, int position) {
                //连点处理
                if (!SingleClickUtil.isSingleClick(view)) return;

                // The cast below relies on mOrderCat matching the bean type the list was filled
                // with; any other category ignores the tap.
                switch (mOrderCat) {
                    case ORDER_OLD: {
                        OrderItem orderItem = (OrderItem) ordersArrayTypeAdapter.getItem(position);
                        // A status value of "abort" only shows an order-cancelled toast; any other
                        // status opens the old-order detail screen.
                        if (orderItem.getStatus().getValue().equals("abort")) {
                            showToast("订单已取消!");
                        } else {
                            ServiceOrderDetailActivity.startOrderOld(getActivity(), mOrderCat, orderItem);
                        }
                        break;
                    }
                    case ORDER_CURRENT: {
                        OrderItem_Consult orderItemConsult = (OrderItem_Consult) ordersArrayTypeAdapter.getItem(position);
                        String result = orderItemConsult.getOrderStatus();
                        // An empty status does nothing. A name that is not an
                        // OrderConsumerConsultOrderState constant makes valueOf throw
                        // IllegalArgumentException, which shows an order-data-error toast. For
                        // example, "CANCEL" shows the cancelled toast, and any other valid
                        // constant opens the detail screen.
                        if (!StringUtils.isNullOrEmpty(result))
                            try {
                                OrderConsumerConsultOrderState ocoos = OrderConsumerConsultOrderState.valueOf(result);
                                switch (ocoos) {
                                    case CANCEL:
                                        showToast("订单已取消!");
                                        break;
                                    default:
                                        ServiceOrderDetailActivity.startOrderCurrent(getActivity(), mOrderCat, orderItemConsult);
                                        break;
                                }
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                                showToast("订单数据异常!");
                            }
                        break;
                    }
                    default:
                }

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);

                //连点处理
                if (!SingleClickUtil.isSingleClick(view)) return;
                // Chat and teacher are the only child views registered in both render methods.
                switch (view.getId()) {
                    case R.id.service_orders_array_item_chat: {
                        switch (mOrderCat) {
                            case ORDER_OLD: {
                                OrderItem orderItem = (OrderItem) ordersArrayTypeAdapter.getItem(position);
                                String targetId = String.valueOf(orderItem.getTeacherId());
                                // A chat opens directly with an existing friend. Otherwise the
                                // teacher is added by direct add, and the session opens from that
                                // request's success callback.
                                if (NIMClient.getService(FriendService.class).isMyFriend(targetId)) {
                                    SessionHelper.startP2PSession(getActivity(), targetId);
                                } else {
                                    //跳转到交友
                                    doAddFriend(targetId, null, true);
                                }
                                break;
                            }
                            case ORDER_CURRENT: {
                                OrderItem_Consult orderItemConsult = (OrderItem_Consult) ordersArrayTypeAdapter.getItem(position);
                                // Current orders carry the teacher as a nested object, so the id
                                // comes from getTeacher().
                                String targetId = String.valueOf(orderItemConsult.getTeacher().getId());
                                if (NIMClient.getService(FriendService.class).isMyFriend(targetId)) {
                                    SessionHelper.startP2PSession(getActivity(), targetId);
                                } else {
                                    //跳转到交友
                                    doAddFriend(targetId, null, true);
                                }
                                break;
                            }
                            default:
                        }
                        break;
                    }
                    // The render methods enable this view only when no teacher is assigned, so the
                    // tap starts the service-info lookup that leads to choosing a teacher.
                    case R.id.service_orders_array_item_teacher: {
                        switch (mOrderCat) {
                            case ORDER_OLD:
                                OrderItem orderItem = (OrderItem) ordersArrayTypeAdapter.getItem(position);
                                getServiceInfo(orderItem);
                                break;
                            case ORDER_CURRENT:
                                OrderItem_Consult orderItemConsult = (OrderItem_Consult) ordersArrayTypeAdapter.getItem(position);
                                getServiceInfo(orderItemConsult);
                                break;
                        }
                        break;
                    }
                }
            }
        });

        mRecyclerView.setAdapter(ordersArrayTypeAdapter);
    }

    /**
     * A single dialog instance is reused across calls. Each call adds a dismiss listener that
     * disposes the pending request, if still running, so closing the dialog cancels the lookup.
     */
    private void getServiceInfo(FickleMultiItemEntity entity) {
        if (loadingDialog == null) loadingDialog = LoadingDialog.newInstance();
        loadingDialog.addCustomOnDismissListener(new CustomOnDismissListener() {
            @Override
            public void dismiss() {
                if (mDisposable != null && !mDisposable.isDisposed()) {
                    mDisposable.dispose();
                }
            }
        });
        // The dialog is shown before the request starts, so it can cancel it. The success and
        // failure callbacks both dismiss it.
        loadingDialog.show(getChildFragmentManager(), "loading");
        //获取数据
        mPresenter.getServiceDemandInfo(entity);
    }

    /**
     * 属性设置
     */
    private void SmartRefreshConfig() {
        // Enables pull-to-refresh, load-more, nested scrolling and overscroll effects on the
        // refresh layout.
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setEnableNestedScroll(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(true);
        mSmartRefreshLayout.setEnableOverScrollDrag(true);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps the current pager, so it requests the page after the last one
                // received.
                mRefreshLoading = RefreshLoading.LoadMore;
                initLoading();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mRefreshLoading = RefreshLoading.Refresh;
                // Resetting to page 0 makes initAdapterState replace the list instead of appending
                // to it.
                pager = 0;
                initLoading();
            }
        });
    }

    /**
     * Picks the presenter call by category. The results come back through
     * getServiceOrdersArraySuccess/Fail or consumerConsultListSuccess/Fail.
     */
    private void initLoading() {
        if (accountInfo == null) {
            refreshLoadingFinish(true);
            return;
        }
        switch (mOrderCat) {
            case ORDER_OLD:
                mPresenter.getServiceBuys(accountInfo.getId(), pager);
                break;
            case ORDER_CURRENT:
                mPresenter.consumerConsultList(accountInfo.getId(), pager);
                break;
            default:
        }
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    protected void onFragmentFirstVisible() {
        // Loading waits until the fragment is first visible. autoRefresh fires onRefresh, which
        // sets the Refresh state and page 0 before the first request.
        super.onFragmentFirstVisible();
        //请求订单列表
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    public void getServiceOrdersArraySuccess(List<OrderItem> orderItems) {
        // Old-order pages share the same paging path as consult pages.
        initAdapterState(ordersArrayTypeAdapter, orderItems);
    }

    @Override
    public void getServiceOrdersArrayFail(String val) {
        // Closes the indicator as failed. pager is not advanced, so the next attempt asks for the
        // same page again.
        refreshLoadingFinish(true);
        showToast(val);
    }

    @Override
    public void getServiceDemandInfoDisposable(Disposable disposable) {
        // Stored so the dialog's dismiss listener can dispose this exact request.
        mDisposable = disposable;
    }

    @Override
    public void getServiceDemandInfoSuccess(ServiceItem serviceItem, FickleMultiItemEntity entity) {
        //隐藏弹框
        if (loadingDialog != null) loadingDialog.dismiss();
        // The entity is the one passed to getServiceInfo, so its class follows mOrderCat.
        switch (mOrderCat) {
            case ORDER_OLD:
                ServiceChoiceActivity.startResetTeacherOld(getActivity(), mOrderCat, serviceItem, (OrderItem) entity);
                break;
            case ORDER_CURRENT:
                ServiceChoiceActivity.startResetTeacherCurrent(getActivity(), mOrderCat, serviceItem, (OrderItem_Consult) entity);
                break;
            default:
        }
        // The hosting activity closes once the teacher-choice screen has been started.
        getActivity().finish();
    }

    @Override
    public void getServiceDemandInfoFail(String val) {
        //隐藏弹框
        if (loadingDialog != null) loadingDialog.dismiss();
        showToast(val);
    }

    @Override
    public void consumerConsultListSuccess(List<OrderItem_Consult> orderItemConsults) {
        initAdapterState(ordersArrayTypeAdapter, orderItemConsults);
    }

    @Override
    public void consumerConsultListFail(String val) {
        refreshLoadingFinish(true);
        showToast(val);
    }

    /**
     * Worked example: after a refresh (pager 0), a non-empty page replaces the data and pager
     * becomes 1. A load-more then requests page 1, and its rows are appended. An empty page leaves
     * the existing rows untouched but still advances pager.
     */
    private void initAdapterState(BaseQuickAdapter adapter, List mDatas) {
        boolean mIsEmpty = mDatas == null || mDatas.isEmpty();
        if (!mIsEmpty) {
            if (pager == 0) {
                adapter.setNewData(mDatas);
            } else {
                adapter.addData(mDatas);
            }
        }

        refreshLoadingFinish(false);
        // A page shorter than HttpManager.PAGE_LIMIT, or an empty one, is taken as the last, so
        // load-more shows no-more-data. A full page leaves load-more open.
        if (mIsEmpty || mDatas.size() < HttpManager.PAGE_LIMIT) mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        pager++;
    }

    /**
     * The boolean only picks the failed variant of the finish call. The Init state, before any
     * gesture, closes nothing.
     */
    private void refreshLoadingFinish(boolean isError) {
        switch (mRefreshLoading) {
            case Refresh:
                if (isError)
                    mSmartRefreshLayout.finishRefresh(false);
                else
                    mSmartRefreshLayout.finishRefresh();
                break;
            case LoadMore:
                if (isError)
                    mSmartRefreshLayout.finishLoadMore(false);
                else
                    mSmartRefreshLayout.finishLoadMore();
                break;
        }
    }

    /**
     * A multi-type adapter whose row type is read from each entity's getItemType.
     */
    private class ServiceOrdersArrayTypeAdapter extends BaseMultiItemQuickAdapter<FickleMultiItemEntity, BaseViewHolder> {

        public ServiceOrdersArrayTypeAdapter(List<FickleMultiItemEntity> data) {
            super(data);
            // Both row types use the same layout; only the binding in convert differs.
            addItemType(0, R.layout.view_service_orders_array_item);
            addItemType(1, R.layout.view_service_orders_array_item);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, FickleMultiItemEntity multiItem) {
            // Type 0 is bound as an OrderItem and type 1 as an OrderItem_Consult. The casts depend
            // on each entity reporting the matching type, and any other type leaves the row
            // unbound.
            switch (multiItem.getItemType()) {
                case 0:
                    initOrderOld(helper, (OrderItem) multiItem);
                    break;
                case 1:
                    initOrderCurrent(helper, (OrderItem_Consult) multiItem);
                    break;
            }
        }
    }

    /**
     * Binds an old-order row: creation time, a two-colour order-number label, teacher/chat buttons
     * set by status and teacher, a status-plus-price label, and the service name.
     */
    private void initOrderOld(BaseViewHolder helper, OrderItem item) {
        //时间
        helper.setText(R.id.service_orders_array_item_time, TimeUtils.getyyyyMMddHHmm(item.getCreateTime()));
        //订单号
        TextView content_number = helper.getView(R.id.service_orders_array_item_number);
        // Each TextTypeSpan is a text piece with its own colour; SpanDiversity joins them into one
        // styled label.
        List<TextTypeSpan> spans = new LinkedList<>();
        spans.add(new TextTypeSpan("订单号", "#999999"));
        spans.add(new TextTypeSpan(String.valueOf(item.getNumber()), "#333333"));
        SpanUtil.SpanDiversity(content_number, spans);
        //专家
        if (item.getStatus() != null) {
            // A cancelled order hides and disables both buttons. Because rows are recycled, the
            // other branch must restore visibility and enabled state explicitly.
            if (item.getStatus().getValue().equals("abort")) {
                helper.setVisible(R.id.service_orders_array_item_teacher, false);
                helper.setEnabled(R.id.service_orders_array_item_teacher, false);
                helper.setText(R.id.service_orders_array_item_chat, item.getStatus().getText());
                helper.setEnabled(R.id.service_orders_array_item_chat, false);
                helper.setVisible(R.id.service_orders_array_item_chat, false);
            } else {
                // Registering these ids is what routes their taps to onItemChildClick.
                helper.addOnClickListener(R.id.service_orders_array_item_chat);
                helper.addOnClickListener(R.id.service_orders_array_item_teacher);
                // A null or zero teacher id means no teacher yet. The row then shows an orange
                // choose-teacher prompt and enables it, while chat stays disabled until a teacher
                // exists.
                if (item.getTeacherId() != null && 0 != item.getTeacherId()) {
                    helper.setText(R.id.service_orders_array_item_teacher, item.getTeacherName());
                    helper.setTextColor(R.id.service_orders_array_item_teacher, getResources().getColor(R.color.color_333333));
                    helper.setEnabled(R.id.service_orders_array_item_teacher, false);
                    //会话
                    helper.setEnabled(R.id.service_orders_array_item_chat, true);
                } else {
                    helper.setText(R.id.service_orders_array_item_teacher, "选择老师");
                    helper.setTextColor(R.id.service_orders_array_item_teacher, getResources().getColor(R.color.color_ff9700));
                    helper.setEnabled(R.id.service_orders_array_item_teacher, true);
                    helper.setEnabled(R.id.service_orders_array_item_chat, false);
                }
                helper.setVisible(R.id.service_orders_array_item_teacher, true);
                helper.setVisible(R.id.service_orders_array_item_chat, true);
            }
        }
        //状态
        TextView state = helper.getView(R.id.service_orders_array_item_state);
        List<TextTypeSpan> textTypeSpans = new LinkedList<>();
        // A null status leaves an empty status piece, while the price is still formatted with the
        // "币" unit and shown in red.
        textTypeSpans.add(new TextTypeSpan(item.getStatus() != null ? item.getStatus().getText() : "", "#333333"));
        textTypeSpans.add(new TextTypeSpan(ReckonUtils.PriceConvert(item.getPrice(), "币"), "#ff3b32", true));
        SpanUtil.SpanDiversity(state, textTypeSpans);
        //描述
        helper.setText(R.id.service_orders_array_item_title, item.getServiceName());
    }

    /**
     * Binds a current consult row. In this layout, the time view shows the order number, the state
     * view shows the creation time, and the number view shows the status alias.
     */
    private void initOrderCurrent(BaseViewHolder helper, OrderItem_Consult outConsino) {
        //订单号
        String number = outConsino.getOrderNo();
        if (!StringUtils.isNullOrEmpty(number)) {
            // The text is set on both branches so a recycled row never keeps an earlier order's
            // number.
            helper.setText(R.id.service_orders_array_item_time, number);
        } else {
            helper.setText(R.id.service_orders_array_item_time, "");
        }
        //时间
        helper.setText(R.id.service_orders_array_item_state, TimeUtils.getyyyyMMddHHmm(outConsino.getCreateTime()));
        //描述
        TextView service_title = helper.getView(R.id.service_orders_array_item_title);
        List<TextTypeSpan> spans = new LinkedList<>();
        //咨询策划方案名
        String consultProduct = outConsino.getConsultProduct();
        if (!StringUtils.isNullOrEmpty(consultProduct))
            spans.add(new TextTypeSpan(consultProduct, 14, "#333333", true));
        //价格
        spans.add(new TextTypeSpan("(", 12, "#F34F2D", true));
        // The price appears in red parentheses after the product name; the name is omitted when
        // empty.
        spans.add(new TextTypeSpan(ReckonUtils.PriceConvert(outConsino.getAmount()), 12, "#F34F2D", true));
        spans.add(new TextTypeSpan(")", 12, "#F34F2D", true));
        SpanUtil.SpanDiversity(service_title, spans);
        //老师和状态
        helper.addOnClickListener(R.id.service_orders_array_item_chat);
        helper.addOnClickListener(R.id.service_orders_array_item_teacher);
        // These are fetched as plain views so enabled state and visibility can be set directly.
        View chatView = helper.getView(R.id.service_orders_array_item_chat);
        TextView stateView = helper.getView(R.id.service_orders_array_item_number);
        TextView teacherView = helper.getView(R.id.service_orders_array_item_teacher);
        UserBaseDetail teacherDetail = outConsino.getTeacher();
        // Only a positive teacher id counts as assigned. It enables chat and shows the teacher
        // name as a disabled label. Otherwise chat is disabled and an orange choose-teacher prompt
        // becomes clickable.
        if (teacherDetail != null && teacherDetail.getId() != null && 0 < teacherDetail.getId()) {
            chatView.setEnabled(true);
            teacherView.setText(teacherDetail.getName());
            teacherView.setEnabled(false);
        } else {
            chatView.setEnabled(false);
            List<TextTypeSpan> spans_t = new LinkedList<>();
            spans_t.add(new TextTypeSpan("选择老师", 12, "#ff9700", true));
            SpanUtil.SpanDiversity(teacherView, spans_t);
            teacherView.setEnabled(true);
        }
        // Both buttons are made visible on every bind, since current orders have no hidden-button
        // state.
        chatView.setVisibility(View.VISIBLE);
        teacherView.setVisibility(View.VISIBLE);
        String orderStatus = outConsino.getOrderStatus();
        if (!StringUtils.isNullOrEmpty(orderStatus))
            try {
                // A known status shows its alias. An unknown name shows "null" and disables the
                // teacher button even if the branch above enabled it.
                OrderConsumerConsultOrderState orderStateCurrent = OrderConsumerConsultOrderState.valueOf(orderStatus);
                stateView.setText(orderStateCurrent.getAlias());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                stateView.setText("null");
                teacherView.setEnabled(false);
            }
        else
            stateView.setText("");
    }

    /**
     * 添加好友
     */
    private void doAddFriend(final String account, String msg, boolean directAdd) {
        // Stops before any IM call when there is no network and shows the shared
        // network-unavailable message.
        if (!NetworkUtil.isNetAvailable(getActivity())) {
            ToastHelper.showToast(getActivity(), R.string.network_is_not_available);
            return;
        }

        // Compares against the IM account cached in DemoCache, so users cannot add themselves.
        if (!TextUtils.isEmpty(account) && account.equals(DemoCache.getAccount())) {
            ToastHelper.showToast(getActivity(), "不能加自己为好友");
            return;
        }

        // Every call in this fragment passes true, so requests use direct add rather than a
        // verification request.
        VerifyType verifyType = directAdd ? VerifyType.DIRECT_ADD : VerifyType.VERIFY_REQUEST;
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData(account, verifyType, msg))
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        //开启会话
                        SessionHelper.startP2PSession(getActivity(), account);
                    }

                    @Override
                    public void onFailed(int code) {
                        // Failure code 408 reuses the network-unavailable message; any other code
                        // is shown raw in the toast.
                        if (code == 408) {
                            ToastHelper.showToast(getActivity(), R.string.network_is_not_available);
                        } else {
                            ToastHelper.showToast(getActivity(), "on failed:" + code);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // Exceptions from the add-friend request are shown as a toast with the
                        // exception text, and no session is opened.
                        ToastHelper.showToast(getActivity(), "on exception:" + exception);
                    }
                });
    }
}
