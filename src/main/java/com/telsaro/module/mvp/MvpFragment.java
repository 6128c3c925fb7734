/*
 * Base fragment for the MVP screens. onCreate stores the saved state and calls initBundle.
 * onCreateView inflates the layout only once and caches it in mRootView, so later views for the
 * same fragment reuse that tree. onViewCreated builds the presenter only if none exists, then runs
 * initConfig, initView and initData before attaching it, so unlike in MvpActivity the presenter is
 * not yet attached while those hooks run. onDestroyView detaches it again, giving one attach and
 * detach per view lifecycle while the presenter object itself is kept. The toast and keyboard
 * helpers return early when the fragment has no host activity.
 */
package com.telsaro.module.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.telsaro.module.utils.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxFragment;

public abstract class MvpFragment<T extends MvpPresenter>
        extends RxFragment implements MvpFragmentView {

    /**
     * 传参的字符串参数，不限定类型
     */
    protected static final String ARG_PARAMETER = "ARG_PARAMETER";
    /**
     * 传参的字符串参数1
     */
    protected static final String ARG_PARAMETER_1 = "ARG_PARAMETER_1";
    /**
     * 传参的字符串参数2
     */
    protected static final String ARG_PARAMETER_2 = "ARG_PARAMETER_2";
    /**
     * 传参的字符串参数3
     */
    protected static final String ARG_PARAMETER_3 = "ARG_PARAMETER_3";

    /**
     * 传参的BEAN参数，均不限定类型
     */
    protected static final String ARG_PARAMETER_BEAN = "ARG_PARAMETER_BEAN";

    /**
     * 当前fragment对应的视图
     */
    protected View mRootView;

    /**
     * presenter层对象
     */
    protected T mPresenter;

    protected Bundle savedInstanceState;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that later hooks, such as initData, can read the restored state without it being
        // passed in.
        this.savedInstanceState = savedInstanceState;
        initBundle(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later calls return the cached root as it is, so the layout is inflated at most once per
        // fragment instance. attachToRoot is false because the framework adds the returned view to
        // the container.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept across view recreation, so initInjector runs once per fragment instance.
        if (mPresenter == null) {
            mPresenter = initInjector();
        }
        initConfig();
        initView(view);
        initData(view);
        // Attached last, after initView and initData have run against the new root view.
        attachView();
    }

    private void attachView() {
        if (null != mPresenter) mPresenter.attachView(this);
    }


    // --------------------------------- MVP -----------------------------------------------------
    /**
     * 初始化presenter
     *
     * @return presenter对象
     */
    protected abstract T initInjector();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here, rather than in onDestroy, pairs with the attach in onViewCreated.
        detachView();
    }

    private void detachView() {
        if (null != mPresenter) mPresenter.detachView();
    }

    /**
     * 获取当前的fragment名
     *
     * @return fragment名
     */
    protected abstract String getFragmentName();

    /**
     * 获取当前Fragment对应的布局id。
     *
     * @return 布局id
     */
    protected abstract int getLayoutId();

    /**
     * 从xml布局中获取对应的view。
     *
     * @param rootView 承载view的容器。
     */
    protected abstract void initView(View rootView);

    /**
     * 初始参数。
     *
     * @param savedInstanceState 获取到bundle
     */
    protected void initBundle(Bundle savedInstanceState) {

    }

    /**
     * 初始化数据。
     */
    protected void initData(View rootView) {

    }

    /**
     * 初始化配置。
     */
    protected void initConfig() {

    }

    /**
     * 刷新容器页。
     */
    @Override
    public void refreshContainer() {

    }

    /**
     * activtiy跳转的方法。
     *
     * @param classz 想要跳转到的activity
     */
    protected void openActivity(Class<?> classz) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), classz);
        startActivity(intent);
    }

    /**
     * 带bundle的跳转。
     *
     * @param classz 跳转的activity
     * @param bundle bundle
     */
    public void openActivity(Class<?> classz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), classz);
        // Unlike MvpActivity's overload, the bundle is passed straight to putExtras with no null
        // check.
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * activtiy跳转的方法。
     *
     * @param intent 传入intent
     */
    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    /**
     * 默认toast功能。
     *
     * @param strid 资源id
     */
    public void showToast(int strid) {
        showToast(getString(strid));
    }

    /**
     * 默认toast功能。
     *
     * @param message 字符串文本
     */
    public void showToast(final String message) {
        // The host is read once into a final local, so the runnable uses that same activity even
        // if the fragment detaches before it runs.
        final Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(activity.getApplicationContext(), message);
            }
        });
    }

    /**
     * 默认showDelayedToast功能。
     *
     * @param strid 资源id
     */
    public void showToastDelayed(int strid) {
        showToastDelayed(getString(strid));
    }

    /**
     * 默认showDelayedToast功能。
     *
     * @param message 字符串文本
     */
    public void showToastDelayed(final String message) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // getActivity() is read again inside the runnable, so it is evaluated when the
                // runnable runs, not when the null check above was made.
                ToastUtils.showToastDelayed(getActivity().getApplicationContext(), message);
            }
        });
    }

    /**
     * 显示键盘
     *
     * @param show
     */
    protected void showKeyboard(boolean show) {
        // Mirrors MvpActivity.showKeyboard, but works through the host activity and returns when
        // the fragment is detached.
        Activity activity = getActivity();
        if (activity == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        if (show) {
            if (activity.getCurrentFocus() == null)
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            else imm.showSoftInput(activity.getCurrentFocus(), 0);
        } else {
            if (activity.getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * 隐藏键盘
     */
    protected void hideKeyboard(View v) {
        Activity activity = getActivity();
        if (activity == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // v must be non-null, since its window token is read without a check.
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public MvpFragment getFragmentContext() {
        // Returns this fragment itself, which satisfies the Fragment return type of
        // MvpFragmentView.
        return this;
    }
}
