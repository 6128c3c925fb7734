/*
 * Base activity that runs a fixed setup sequence. onCreate registers the activity with
 * MvpActivityManager, may add FLAG_SECURE, calls initBundle and loads the layout. onCreateActivity
 * then builds the presenter and runs the subclass hooks in a set order: the presenter is attached
 * after initImmersion and before initData, and onDestroy detaches it before removing this activity
 * from the manager. onResume and onPause keep ActivityManagerCurrent pointing at this activity
 * while it is in the foreground. The remaining methods launch activities, post toasts on the UI
 * thread and show or hide the soft keyboard.
 */
package com.king.module.frame.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.king.module.frame.utils.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * 类描述: 基础Activity默写处理 <br>
 */

public abstract class MvpActivity<T extends MvpPresenter> extends RxAppCompatActivity implements MvpActivityView {
    private static final String TAG = "MvpActivity";
    /**
     * Extra-key names for subclasses to use; INITNT_PARAMETER and INTENT_PARAMETER hold different
     * strings, so they name different extras.
     */
    protected static final String INTENT_PARAMETER = "INTENT_PARAMETER";
    protected static final String INITNT_PARAMETER = "parameter";

    protected static final String INTENT_PARAMETER_1 = "INTENT_PARAMETER_1";
    protected static final String INTENT_PARAMETER_2 = "INTENT_PARAMETER_2";
    protected static final String INTENT_PARAMETER_3 = "INTENT_PARAMETER_3";
    protected static final String INTENT_PARAMETER_BEAN = "INTENT_PARAMETER_BEAN";

    public static final String start_share_ele = "start_with_share_ele";

    /**
     * This field is static, so getHandler creates one main-looper Handler lazily and every
     * instance of every subclass shares it.
     */
    private static Handler handler;

    protected Bundle savedInstanceState;
    protected T mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored so that hooks running later in onCreate can read the saved state; it is null on a
        // fresh start.
        this.savedInstanceState = savedInstanceState;

        // The activity is registered before onCreateActivity runs, so the list size logged there
        // already includes it.
        MvpActivityManager.getInstance().add(this);
        //是否禁止截图
        if (isScreenshot()) {
            // The flag is added before setContentView and blocks screenshots and screen capture of
            // this window.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        // 初始化Bundle
        initBundle(savedInstanceState);

        loadLayout();

        onCreateActivity();
    }


    protected void loadLayout() {
        // 0 uses the resource from getLayoutId and 1 the view from getLayoutView. Any other value
        // sets no content view at all.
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
        // The default is an empty View, so a subclass that returns layoutType 1 must override this
        // method to show anything.
        return new View(this);
    }


    protected void onCreateActivity() {
        Log.i(TAG, "onCreateActivity: ----------- size = " + MvpActivityManager.getInstance().getActivities().size());
        // initInjector runs first, so every later hook can read mPresenter, though attachView only
        // runs after receiveLiveEventBus and initImmersion.
        this.mPresenter = this.initInjector();
        receiveLiveEventBus();
        initImmersion();
        // Attaching here means the presenter already holds this view when initData, bindView and
        // bindEvent run.
        attachView();
        initData();
        bindView();
        bindEvent();
    }

    /**
     * attachView
     */
    private void attachView() {
        // initInjector may return null; the activity then runs with no presenter, and attach and
        // detach are skipped.
        if (this.mPresenter != null) {
            this.mPresenter.attachView(this);
        }
    }

    /**
     * 在初始化数据之前设置沉浸式状态栏
     */
    protected abstract void initImmersion();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.detachView();
        // The manager matches entries by identity, so only this instance's entry is removed, even
        // when other instances of the same class exist.
        MvpActivityManager.getInstance().remove(this);
    }

    /**
     * detachView之前连接监听
     */
    private void detachView() {
        if (this.mPresenter != null)
            this.mPresenter.detachView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityManagerCurrent.setVisibleActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The holder is cleared on every pause, so it reads null between one activity pausing and
        // the next one resuming.
        ActivityManagerCurrent.setVisibleActivity(null);
    }

    protected boolean isScreenshot() {
        return false;
    }

    /**
     * Read once during onCreate; a later change has no effect on the loaded layout.
     */
    protected int layoutType() {
        return 0;
    }

    /**
     * 获取布局
     *
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 实例化Presenter
     *
     * @return
     */
    protected abstract T initInjector();


    /**
     * 初始化试图
     */
    protected void bindView() {
    }

    /**
     * 初始化事件监听
     */
    protected void bindEvent() {
    }

    /**
     * 初始化Bundle
     */
    protected void initBundle(Bundle bundle) {

    }

    protected void initData() {
    }

    /**
     * 注册EventBus,若需要接收EventBus，需要在子类重写此方法
     */
    protected void receiveLiveEventBus() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * startActivity
     *
     * @param clazz
     */
    protected void openActivity(Class<?> clazz) {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        startActivity(intent);
    }

    /**
     * 设置请求码
     *
     * @param clazz
     * @param requestCode
     */
    protected void openActivityResult(Class<?> clazz, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 设置请求码
     *
     * @param clazz
     * @param requestCode
     */
    protected void openActivityResult(Class<?> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 开启
     *
     * @param intent
     */
    public void openActivity(Intent intent) {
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
        intent.setClass(this, clazz);
        // A null bundle launches the target with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * startActivity 带参数传递
     *
     * @param clazz
     * @param bundle 参数Bundle
     */
    protected void initActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    protected Intent creatIntent(Context context, Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        intent.putExtras(bundle);
        return intent;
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
        // Once the activity is finishing the call returns early, so toasts requested during
        // teardown are dropped.
        if (isFinishing()) {
            return;
        }
        // runOnUiThread runs the Runnable at once on the UI thread and posts it from any other
        // thread, so callers may be on a background thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(getApplicationContext(), message);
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
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToastDelayed(getApplicationContext(), message);
            }
        });
    }

    /**
     * 设置键盘显示或隐藏
     *
     * @param show 是否显示键盘
     */
    protected void showKeyboard(boolean show) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (show) {
            // With no focused view there is nothing to pass to showSoftInput, so the keyboard is
            // toggled instead; a toggle can also hide a keyboard that is already showing.
            if (getCurrentFocus() == null) {
                imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
            } else {
                imm.showSoftInput(getCurrentFocus(), 0);
            }
        } else {
            // Hiding needs a window token, so with no focused view nothing happens.
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 获得Handler实例
     *
     * @return
     */
    protected final Handler getHandler() {
        // The Handler is built on getMainLooper, so every Runnable posted through it runs on the
        // UI thread.
        if (handler == null) {
            handler = new Handler(getMainLooper());
        }
        return handler;
    }

    /**
     * 页面加载完毕之后，显示虚拟键盘
     *
     * @param viewToFocus
     */
    protected void showKeyboardDelayed(final View viewToFocus) {
        if (viewToFocus != null) {
            // Focus is requested now so that, after the delay, isFocused can confirm the view
            // still holds it.
            viewToFocus.requestFocus();
        }

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The keyboard opens only if no view was given or the view is still focused. If
                // focus moved elsewhere during the 200 ms, nothing happens.
                if (viewToFocus == null || viewToFocus.isFocused()) {
                    showKeyboard(true);
                }
            }
        }, 200L);

    }

    /**
     * 隐藏虚拟键盘
     *
     * @param view
     */
    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // view must not be null, because its window token picks the window whose keyboard is
        // hidden.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
