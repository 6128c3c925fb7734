/*
 * Base activity for the MVP screens. onCreate stores the saved state, registers the activity with
 * MvpActivityManager, lets the subclass read its arguments, sets the layout and then runs a fixed
 * chain of hooks. That chain builds the presenter through initInjector, applies immersion and
 * attaches the view, and only then calls initData, bindView and bindEvent, so those hooks see a
 * presenter that is set and attached. onDestroy detaches the presenter and unregisters the
 * activity, while onResume and onPause point ActivityManagerCurrent at this activity only while it
 * is in the foreground. The remaining helpers start activities, show toasts on the UI thread and
 * show or hide the soft keyboard.
 */
package com.telsaro.module.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.telsaro.module.utils.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public abstract class MvpActivity<T extends MvpPresenter> extends RxAppCompatActivity
        implements MvpActivityView {

    private static final String TAG = "MvpActivity";
    /**
     * 传参的字符串参数
     */
    protected static final String INITNT_PARAMETER = "parameter";
    public static final String start_share_ele = "start_with_share_ele";

    /**
     * presenter层对象
     */
    protected T mPresenter;

    /**
     * Static, so one Handler serves every MvpActivity; getHandler creates it on the main looper,
     * so anything posted to it runs on the UI thread.
     */
    private static Handler handler;

    /**
     * Kept so that hooks running later, such as initData, can read the restored state without it
     * being passed to them.
     */
    protected Bundle savedInstanceState;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        // Registration comes before the layout and hooks, so the count logged in onCreateActivity
        // already includes this activity.
        MvpActivityManager.getInstance().add(this);
        // Runs before loadLayout, so a subclass can read its arguments before any view exists.
        initBundle(savedInstanceState);
        loadLayout();
        onCreateActivity();
    }

    protected void loadLayout() {
        // A value other than 0 or 1 matches no case and sets no content view, leaving the window
        // empty.
        switch (layoutType()) {
            case 0:
                setContentView(getLayoutId());
                break;
            case 1:
                setContentView(getLayoutView());
                break;
        }
    }

    protected View getLayoutView() {
        // Default for layoutType 1: an empty View, so a subclass that picks 1 without overriding
        // this gets a blank screen.
        return new View(this);
    }

    protected void onCreateActivity() {
        Log.i(TAG, "onCreateActivity: ----------- size = " +
                MvpActivityManager.getInstance().getActivities().size());
        // Must come before attachView, because attachView silently skips a null presenter.
        mPresenter = initInjector();
        initImmersion();
        attachView();
        initData();
        bindView();
        bindEvent();
    }

    // --------------------------------------- MVP ---------------------------------------
    /**
     * MVP交互的初始化
     */
    private void attachView() {
        if (null != mPresenter) mPresenter.attachView(this);
    }

    /**
     * 初始化presenter
     *
     * @return presenter对象
     */
    protected abstract T initInjector();

    @Override
    protected void onDestroy() {
        // Order: the framework teardown runs first, then the presenter is detached, then the
        // manager drops this activity by identity.
        super.onDestroy();
        detachView();
        MvpActivityManager.getInstance().remove(this);
    }

    private void detachView() {
        if (null != mPresenter) mPresenter.detachView();
    }

    // --------------------------------------- EVENT ---------------------------------------

    @Override
    protected void onResume() {
        super.onResume();
        ActivityManagerCurrent.setVisibleActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared unconditionally, so between one activity's onPause and the next one's onResume,
        // getVisibleActivity returns null.
        ActivityManagerCurrent.setVisibleActivity(null);
    }

    /**
     * 获得传参的bundle
     */
    protected void initBundle(Bundle savedInstanceState) {

    }

    /**
     * activtiy跳转的方法。
     *
     * @param classz 想要跳转到的activity
     */
    protected void openActivity(Class<?> classz) {
        Intent intent = new Intent();
        intent.setClass(this, classz);
        startActivity(intent);
    }

    /**
     * activtiy跳转的方法。
     *
     * @param classz
     * @param requestCode
     */
    protected void openActivityResult(Class<?> classz, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, classz);
        startActivityForResult(intent, requestCode);
    }

    /**
     * activtiy跳转的方法。
     *
     * @param classz
     * @param bundle
     * @param requestCode
     */
    protected void openActivityResult(Class<?> classz, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, classz);
        // The bundle goes straight to putExtras with no null check, unlike openActivity(Class,
        // Bundle).
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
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
     * 带bundle的跳转。
     *
     * @param classz 跳转的activity
     * @param bundle bundle
     */
    public void openActivity(Class<?> classz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, classz);
        // A null bundle is allowed here; the activity is then started with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 绑定一个activity和上传bundle来进行跳转。
     */
    protected void initActivity(Class<?> activity, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, activity);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 绑定多个view，用于处理各种事务。
     */
    protected void bindView() {
    }

    /**
     * 绑定各种事件，如点击事件等。
     */
    protected void bindEvent() {
    }

    /**
     * 返回当前activity作为context。
     */
    @Override
    public Context getContext() {
        return this;
    }

    /**
     * 创建一个intent。
     *
     * @param context  传入context。
     * @param classz   跳转的activity
     * @param extra_in bundle
     * @return 返回带bundle的intent
     */
    protected Intent creatIntent(Context context, Class<?> classz, Bundle extra_in) {
        Intent intent = new Intent(context, classz);
        // As in openActivityResult, extra_in is passed to putExtras without a null check.
        intent.putExtras(extra_in);
        return intent;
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
        // A finishing activity skips the toast. Otherwise the message is posted with
        // runOnUiThread, so background threads can call this, and it is shown with the application
        // context rather than the activity.
        if (isFinishing()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(getApplicationContext(), message);
            }
        });
    }

    /**
     * 默认toast功能。
     *
     * @param strid 资源id
     */
    public void showToastDelayed(int strid) {
        showToastDelayed(getString(strid));
    }

    /**
     * 默认toast功能。
     *
     * @param message 字符串文本
     */
    public void showToastDelayed(final String message) {
        // Same guard and thread hop as showToast, but it delegates to ToastUtils.showToastDelayed.
        if (isFinishing()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToastDelayed(getApplicationContext(), message);
            }
        });
    }

    /**
     * 显示键盘
     *
     * @param show
     */
    protected void showKeyboard(boolean show) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        if (imm == null) return;
        if (show) {
            // With no focused view, toggleSoftInput forces the keyboard; otherwise it is shown for
            // the focused view. Hiding needs a window token, so when nothing has focus, nothing is
            // hidden.
            if (getCurrentFocus() == null)
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            else imm.showSoftInput(getCurrentFocus(), 0);
        } else {
            if (getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected final Handler getHandler() {
        // Created on first use without locking; the first activity that calls this creates the
        // single Handler that all instances then share.
        if (handler == null) {
            handler = new Handler(getMainLooper());
        }
        return handler;
    }

    /**
     * 延迟200ms显示键盘
     * @param viewToFocus 输入框
     */
    protected void showKeyboardDelayed(final View viewToFocus) {
        // Focus is requested first. After 200 ms the keyboard is shown only if that view still has
        // focus, or in every case when no view was given.
        if (viewToFocus != null)
            viewToFocus.requestFocus();
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (viewToFocus == null || viewToFocus.isFocused()) {
                    showKeyboard(true);
                }
            }
        }, 200);
    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // v must be non-null, since its window token is read without a check.
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    // --------------------------------------- CHILD ---------------------------------------
    /**
     * 获取到对应的布局Id
     *
     * @return 布局id
     */
    protected abstract int getLayoutId();

    /**
     * 布局加载方式
     *
     * @return 0 使用布局id，1 使用getLayoutView()的视图
     */
    protected int layoutType() {
        // Default 0 means setContentView(getLayoutId()) in loadLayout; return 1 to use
        // getLayoutView instead.
        return 0;
    }

    /**
     * 初始化沉浸式
     */
    protected abstract void initImmersion();

    /**
     * 初始化数据
     */
    protected void initData() {

    }

}
