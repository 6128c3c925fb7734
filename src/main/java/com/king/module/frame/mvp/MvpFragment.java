/*
 * Base fragment that keeps one inflated root view and ties its presenter to the view lifecycle.
 * onCreate stores the saved state, then runs receiveLiveEventBus and initBundle. onViewCreated
 * builds the presenter once, runs initConfig, initView and initData, and only then attaches the
 * presenter; onDestroyView detaches it. The other methods launch activities, show toasts and
 * control the keyboard through the host activity. The string toast and keyboard helpers return
 * early when the fragment has no activity.
 */
package com.king.module.frame.mvp;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.king.module.frame.utils.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 *  基础Fragment默写处理 <br>
 */

public abstract class MvpFragment<T extends MvpPresenter> extends RxFragment implements MvpFragmentView {
    private static final String TAG = "MvpFragment_";
    protected static final String ARG_PARAMETER = "ARG_PARAMETER";

    protected static final String ARG_PARAMETER_1 = "ARG_PARAMETER_1";
    protected static final String ARG_PARAMETER_2 = "ARG_PARAMETER_2";
    protected static final String ARG_PARAMETER_3 = "ARG_PARAMETER_3";
    protected static final String ARG_PARAMETER_BEAN = "ARG_PARAMETER_BEAN";

    protected Bundle savedInstanceState;
    protected T mPresenter;
    protected View mRootView;


    /**
     * This overload calls onAttachToContext on all API levels.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttachToContext is called from onAttach(Context), which the support library always invokes.
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored for subclass hooks; it is null when the fragment is created fresh.
        this.savedInstanceState = savedInstanceState;

        // Both hooks run before onCreateView has built any view.
        receiveLiveEventBus();
        initBundle(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The root is inflated once per instance, and later calls hand back the same View.
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        if (this.mRootView == null) {
            this.mRootView = inflater.inflate(this.getLayoutId(), container, false);
        }
        return this.mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter is created only when missing, so a recreated view reuses the same
        // presenter object.
        if (this.mPresenter == null)
            this.mPresenter = this.initInjector();

        initConfig();
        initView(view);
        initData(view);

        // The presenter is attached only after initConfig, initView and initData have run. This is
        // the reverse of MvpActivity, which attaches before initData.
        this.attachView();
    }

    /**
     * Empty default for the MvpFragmentView refresh method; subclasses override it.
     */
    @Override
    public void refreshContainer() {

    }

    /**
     * attachView
     */
    private void attachView() {
        // Each onViewCreated attaches and each onDestroyView detaches, so the two calls alternate
        // over view recreations while one presenter object stays in place.
        if (this.mPresenter != null) {
            this.mPresenter.attachView(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is detached but kept in mPresenter, so onViewCreated reuses it when the
        // view comes back.
        this.detachView();
    }

    /**
     * detachView之前连接监听
     */
    private void detachView() {
        if (this.mPresenter != null)
            this.mPresenter.detachView();
    }

    /**
     * 注册EventBus,若需要接收EventBus，需要在子类重写此方法
     */
    protected void receiveLiveEventBus() {

    }

    /**
     * 做一些前期配置
     */
    protected void initConfig() {

    }

    /**
     * onAttach 回调,子类要使用Activity，可以再此重写方法
     *
     * @param context
     */
    protected void onAttachToContext(Context context) {
    }

    /**
     * 初始化Bundle
     */
    protected void initBundle(Bundle bundle) {

    }

    @Override
    public MvpFragment getFragmentContext() {
        // Returning the fragment itself meets the interface's Fragment return type, since this
        // class extends it through RxFragment.
        return this;
    }

    /**
     * 获取layout布局
     */
    protected abstract int getLayoutId();

    /**
     * 初始化布局
     *
     * @param view
     */
    protected abstract void initView(View view);

    /**
     * 初始化数据
     *
     * @param view
     */
    protected void initData(View view) {
    }


    protected abstract String getFragmentName();

    /**
     * 绑定 Presenter
     *
     * @return
     */
    protected abstract T initInjector();



    /**
     * startActivity
     *
     * @param clazz
     */
    protected void openActivity(Class<?> clazz) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clazz);
        startActivity(intent);
    }

    /**
     * startActivity 带参数传递
     *
     * @param clazz
     * @param bundle 参数Bundle
     */
    public void openActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void openActivity(Intent intent) {
        startActivity(intent);
    }


    /**
     * Toast提示
     *
     * @param resId
     */
    public void showToast(int resId) {
        showToast(getString(resId));
    }

    /**
     * Toast提示
     *
     * @param message
     */
    public void showToast(final String message) {
        // The host is read once into a final local, so the Runnable uses the activity that passed
        // the null check.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(activity.getApplicationContext(), message);
            }
        });

    }

    /**
     * Toast提示
     *
     * @param resId
     */
    public void showToastDelayed(int resId) {
        showToastDelayed(getString(resId));
    }

    /**
     * Toast提示
     *
     * @param message
     */
    public void showToastDelayed(final String message) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // getActivity is called again inside the Runnable, so it reads the host at run
                // time rather than the one checked above.
                ToastUtils.showToastDelayed(getActivity().getApplicationContext(), message);
            }
        });
    }


    /**
     * 设置键盘显示或隐藏
     *
     * @param show 是否显示键盘
     */
    protected void showKeyboard(boolean show) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (show) {
            // With no focused view there is nothing for showSoftInput to target, so the keyboard
            // is toggled instead.
            if (activity.getCurrentFocus() == null) {
                imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
            } else {
                imm.showSoftInput(activity.getCurrentFocus(), 0);
            }
        } else {
            if (activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 隐藏虚拟键盘
     *
     * @param view
     */
    protected void hideKeyboard(View view) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // view must not be null, because its window token picks the window whose keyboard is
        // hidden.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
