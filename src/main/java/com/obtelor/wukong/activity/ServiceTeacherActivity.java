/*
 * Lets the user pick a teacher for the order passed in the intent and then opens a chat with that
 * teacher. Pull-to-refresh asks the presenter for the service's teachers, and
 * getTeacherArraySuccess or getUerArrayFail closes the refresh animation that mRefreshLoading
 * records. Tapping a row opens teacher details with a key made per instance in initData. The
 * observer registered on that key in bindEvent, and removed in onDestroy, opens
 * UserTeacherActivity with whatever detail is posted back. Tapping the choice button shows a
 * loading dialog and asks the presenter to assign the teacher. On success the screen posts a bus
 * event, adds the teacher as a NIM friend directly, opens a one-to-one session and finishes.
 */
package com.obtelor.wukong.activity;

import android.arch.lifecycle.Observer;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.CustomDecoration;
import com.king.module.frame.utils.DensityUtil;
import com.king.module.frame.utils.SingleClickUtil;
import com.king.unit.plugin.smartrefresh.RefreshLoading;
import com.module.resource.base.dialog.CustomOnDismissListener;
import com.module.resource.base.dialog.LoadingDialog;
import com.module.resource.base.widget.CirclePhotoView;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.OrderItem;
import com.obtelor.wukong.bean.TeacherDetail;
import com.obtelor.wukong.mPresenter.ServiceTeacherPresenter;
import com.obtelor.wukong.mPresenter.impl.ServiceTeacherPresenterImpl;
import com.obtelor.wukong.mView.ServiceTeacherView;
import com.obtelor.wukong.nim.DemoCache;
import com.obtelor.wukong.nim.session.SessionHelper;
import com.obtelor.wukong.utils.GlideUtils;
import com.netease.nim.uikit.nim.common.ToastHelper;
import com.netease.nim.uikit.nim.common.ui.dialog.EasyEditDialog;
import com.netease.nim.uikit.nim.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhouyou.http.CheckClassIsNull;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class ServiceTeacherActivity extends BaseActivity<ServiceTeacherPresenter> implements ServiceTeacherView {

    private static final String TAG_ = "ServiceTeacherActivity";
    /**********************
     * view
     *****************/

    private TextView eventTitle;
    private LoadingDialog loadingDialog;
    /**
     * Handle of the in-flight assign request, handed back through the presenter's listener. It is
     * disposed when the loading dialog is dismissed.
     */
    private Disposable mDisposable;
    /*****************
     * RecyclerView
     *********************/
    private RecyclerView mRecyclerView;
    //teacher
    private TeacherAdapter mTeacherAdapter;
    /*************
     * smart-refresh
     *************/
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Records which gesture started the current load so refreshLoadingFinish closes the matching
     * animation. Init means no animation is running.
     */
    private RefreshLoading mRefreshLoading = RefreshLoading.Init;
    /**
     * Set to 0 on each refresh and increased by one in refreshComplete.
     */
    private int pager = 0;
    /**
     * INTENT_SERVICE_INFO and INTENT_EXTRAS_ORDER hold the same string, so either names the order
     * extra.
     */
    public static final String INTENT_SERVICE_INFO = "intent_extras_order"; //服务详情
    private OrderItem currentOrder;
    /**
     * Also the bus key that ServiceOrdersArrayActivity observes to close itself.
     */
    public static final String INTENT_EXTRAS_SUCCESS = "intent_extras_success"; //委托老师
    public static final String INTENT_EXTRAS_ORDER = "intent_extras_order";
    private String loadUserInfoKey; //老师详情返回 userinfo

    @Override
    protected ServiceTeacherPresenter initInjector() {
        return new ServiceTeacherPresenterImpl();
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
        // The order read here supplies getServiceId for loading teachers and getId for assigning
        // one, so the intent must carry it.
        currentOrder = getIntent().getParcelableExtra(INTENT_EXTRAS_ORDER);
    }

    @Override
    protected void initData() {
        super.initData();
        mRefreshLoading = RefreshLoading.Init;
        pager = 0;

        //老师详情回调
        loadUserInfoKey = String.valueOf(System.currentTimeMillis());
        Log.i(TAG_, "initData: loadUserInfoKey = " + loadUserInfoKey);
    }

    /**
     * Receives the TeacherDetail posted under loadUserInfoKey and forwards it to the teacher page.
     * It is registered in bindEvent and removed in onDestroy.
     */
    private Observer observer = new Observer<TeacherDetail>() {
        @Override
        public void onChanged(@Nullable TeacherDetail teacherDetail) {
            Log.i(TAG_, " loadUserInfoKey  LiveEventBus = " + loadUserInfoKey);
            openTeachActivity(teacherDetail);
        }
    };


    /**
     * An argument of true marks the finishing refresh or load-more as failed, and false marks it
     * as successful. For example, autoRefresh sets Refresh through onRefresh, so a failed first
     * load calls finishRefresh(false).
     */
    private void refreshLoadingFinish(boolean loading) {
        switch (mRefreshLoading) {
            case Refresh:
                if (loading) {
                    mSmartRefreshLayout.finishRefresh(false);
                } else {
                    mSmartRefreshLayout.finishRefresh();
                }
                break;
            case LoadMore:
                if (loading) {
                    mSmartRefreshLayout.finishLoadMore(false);
                } else {
                    mSmartRefreshLayout.finishLoadMore();
                }

                break;
            case Init:

                break;
        }
    }

    /**
     * Closes the running animation as successful. When hasMore is true the footer is set to
     * no-more-data, and then pager advances.
     */
    private void refreshComplete(boolean hasMore) {
        refreshLoadingFinish(false);
        if (hasMore) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        pager++;
    }

    @Override
    protected void bindView() {
        super.bindView();
        findViewById(R.id.bar_custom_icon_left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        eventTitle = findViewById(R.id.group_title_16_inset15_name);
        //smartRefresh
        initRefreshLayout();
        //recyclerView
        mRecyclerView = (RecyclerView) findViewById(R.id.refresh_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Spaces rows with the 12-unit spacing drawable.
        CustomDecoration divider = new CustomDecoration(getContext(), 1);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_spacing_height12));
        mRecyclerView.addItemDecoration(divider);
        mTeacherAdapter = new TeacherAdapter(R.layout.view_main_interact_fragment_teacher_normal);
        mTeacherAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mRecyclerView.setAdapter(mTeacherAdapter);
        // A row tap passes loadUserInfoKey to the detail screen, so the detail it sends back
        // arrives on this instance's observer.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!SingleClickUtil.isSingleClick(view)) {
                    return;
                }
                TeacherDetail teacherDetail = mTeacherAdapter.getItem(position);
                Intent intent = LoadUserInfoActivity.createTeacherIntent(ServiceTeacherActivity.this, teacherDetail.getId(),
                        loadUserInfoKey);
                openActivity(intent);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (!SingleClickUtil.isSingleClick(view)) {
                    return;
                }
                TeacherDetail teacherDetail = mTeacherAdapter.getItem(position);
                //指定老师
                if (view.getId() == R.id.teacher_choice) {
                    if (null != mPresenter) {
                        // The dialog is created once and reused for later taps.
                        if (null == loadingDialog) {
                            loadingDialog = LoadingDialog.newInstance();
                        }
                        // Dismissing the dialog disposes the pending assign request, so closing
                        // the spinner also abandons the call.
                        loadingDialog.addCustomOnDismissListener(new CustomOnDismissListener() {
                            @Override
                            public void dismiss() {
                                if (null != mDisposable) {
                                    if (!mDisposable.isDisposed()) {
                                        mDisposable.dispose();
                                    }
                                }
                            }
                        });
                        loadingDialog.show(getSupportFragmentManager(), "loading");
                        // The presenter returns the request's Disposable through this listener. It
                        // is kept in mDisposable so the dismiss listener can cancel the request.
                        mPresenter.serviceAssignTeacher(currentOrder.getId(), teacherDetail.getId(), new NormalListener<Disposable>() {
                            @Override
                            public void Result(Disposable disposable) {
                                Log.i(TAG_, "Result: disposable---------------------" + (disposable != null));
                                mDisposable = disposable;
                            }
                        });
                    }
                    Log.i(TAG_, "onItemChildClick: ------------------------" + position);
                }
            }
        });
    }

    private void openTeachActivity(@Nullable TeacherDetail teacherDetail) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_extras_detail", teacherDetail);
        openActivity(UserTeacherActivity.class, bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // observeForever is not tied to the lifecycle, so the observer must be removed here or it
        // would outlive the activity.
        LiveEventBus.get(loadUserInfoKey).removeObserver(observer); //不同的key 分开注册.
    }


    private void initRefreshLayout() {
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.view_smart_refresh);
        mSmartRefreshLayout.setEnableRefresh(true);
        // Only pull-to-refresh is enabled, and a load-more gesture cannot start from the UI.
        mSmartRefreshLayout.setEnableLoadMore(false);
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
                // A refresh starts over from page 0 before it requests teachers again.
                pager = 0;
                initLoading();
            }
        });
    }

    private void initLoading() {
        if (null != mPresenter) {
            // The request uses only the order's service id.
            mPresenter.getServiceTeachers(currentOrder.getServiceId());
        }
    }


    @Override
    protected void bindEvent() {
        super.bindEvent();
        eventTitle.setText("选择老师");
        // autoRefresh triggers onRefresh, so the first load follows the Refresh path and its
        // result closes the refresh animation.
        mSmartRefreshLayout.autoRefresh();
        // observeForever keeps delivering while this screen is behind the detail screen, where a
        // lifecycle-bound observer would stop receiving.
        LiveEventBus.get(loadUserInfoKey,TeacherDetail.class).observeForever(observer); //注册在 得到key之后

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_teacher;
    }

    @Override
    public void getTeacherArraySuccess(List<TeacherDetail> detailList) {
        // When isAllFieldNull reports true for the list, a maintenance toast is shown and the
        // refresh still closes as successful.
        if (CheckClassIsNull.isAllFieldNull(detailList)) {
            showToast("服务维护中...");
            refreshLoadingFinish(false);
        } else {
            //头部view.
            mTeacherAdapter.removeAllHeaderView();
            View headerView = LayoutInflater.from(ServiceTeacherActivity.this).inflate(R.layout.view_main_interact_fragment_teacher_header, null);
            // A width of -1 is MATCH_PARENT, and the height is 110dp converted to pixels.
            headerView.setLayoutParams(new ViewGroup.LayoutParams(-1, DensityUtil.dp2px(ServiceTeacherActivity.this, 110f)));
            mTeacherAdapter.addHeaderView(headerView);
            mTeacherAdapter.setNewData(detailList);
            refreshComplete(true);
        }
    }

    @Override
    public void getUerArrayFail(String tip) {
        // A failed load closes the current animation in its failed state.
        refreshLoadingFinish(true);
    }

    @Override
    public void serviceAssignTeacherSuccess(String userName, Long id) {
        // Posting this key makes ServiceOrdersArrayActivity finish. The loading dialog stays up
        // until doAddFriend dismisses it.
        LiveEventBus.get(INTENT_EXTRAS_SUCCESS).post("");
        doAddFriend(String.valueOf(id), null, true);
    }

    @Override
    public void serviceAssignTeacherFail(String tip) {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }

        showToast(tip);
    }

    private void doAddFriend(final String account, String msg, boolean directAdd) {
        // Without a network connection no friend request is sent, and the dialog is dismissed and
        // a toast shown instead.
        if (!NetworkUtil.isNetAvailable(this)) {
            if (null != loadingDialog) {
                loadingDialog.dismiss();
            }
            ToastHelper.showToast(this, R.string.network_is_not_available);
            return;
        }

        // Refuses to add the current NIM account as its own friend.
        if (!TextUtils.isEmpty(account) && account.equals(DemoCache.getAccount())) {
            ToastHelper.showToast(this, "不能加自己为好友");
            return;
        }

        // Assignment always passes directAdd as true, which adds the friend with no verification
        // step. false sends a request that the other side must verify.
        final VerifyType verifyType = directAdd ? VerifyType.DIRECT_ADD : VerifyType.VERIFY_REQUEST;
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData(account, verifyType, msg))
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        if (null != loadingDialog) {
                            loadingDialog.dismiss();
                        }
                        if (VerifyType.DIRECT_ADD == verifyType) {
                            ToastHelper.showToast(ServiceTeacherActivity.this, "添加好友成功");
                        } else {
                            ToastHelper.showToast(ServiceTeacherActivity.this, "添加好友请求发送成功");
                        }
                        // Only a successful add opens the chat, so failure paths leave the user on
                        // this screen.
                        onChat(account);
                    }

                    @Override
                    public void onFailed(int code) {
                        if (null != loadingDialog) {
                            loadingDialog.dismiss();
                        }
                        // Code 408 shows the no-network message. Any other code shows its raw
                        // value.
                        if (code == 408) {
                            ToastHelper.showToast(ServiceTeacherActivity.this, R.string.network_is_not_available);
                        } else {
                            ToastHelper.showToast(ServiceTeacherActivity.this, "on failed:" + code);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // An exception only dismisses the dialog, with no toast.
                        if (null != loadingDialog) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Asks for a verification message of up to 32 characters, then sends a friend request that
     * needs verification.
     */
    private void onAddFriendByVerify(final String account) {
        final EasyEditDialog requestDialog = new EasyEditDialog(this);
        requestDialog.setEditTextMaxLength(32);
        requestDialog.setTitle(getString(R.string.add_friend_verify_tip));

        requestDialog.addNegativeButtonListener(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDialog.dismiss();
            }
        });

        requestDialog.addPositiveButtonListener(R.string.send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDialog.dismiss();
                String msg = requestDialog.getEditMessage();
                doAddFriend(account, msg, false);
            }
        });

        requestDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        requestDialog.show();
    }

    /**
     * 稍后打开与该账号的会话并关闭本页面
     */
    private void onChat(final String account) {
        // The session opens and this screen finishes 50 ms later on the main thread. The bus post
        // below runs first, so the order list starts closing before the chat opens.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                SessionHelper.startP2PSession(ServiceTeacherActivity.this, account);
                finish();
            }
        }, 50);
        //通知其它页面已选择老师
        LiveEventBus.get("MAIN_INTERACT_ORDER_SELECT_TEACHER").post("");
    }

    /**
     * Binds each teacher row and registers teacher_choice as a child-click view, which is what
     * makes onItemChildClick fire for the choice button.
     */
    private class TeacherAdapter extends BaseQuickAdapter<TeacherDetail, BaseViewHolder> {

        public TeacherAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, TeacherDetail item) {
            CirclePhotoView circlePhotoView = (CirclePhotoView) helper.getView(R.id.teacher_avatar);
            // The avatar loads through GlideUtils into the circular view, using this activity as
            // the context.
            GlideUtils.loadAvatar(ServiceTeacherActivity.this, item.getAvatar(), circlePhotoView);
            helper.setText(R.id.teacher_name, item.getName());
            helper.setText(R.id.teacher_intro, item.getIntro());
            helper.setText(R.id.teacher_job, item.getJobPosition());
            helper.addOnClickListener(R.id.teacher_choice);
        }
    }

}
