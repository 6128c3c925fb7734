// Stand-in/replacement for LoadingLayout (library not served): shows either its content or a loading, empty, error or no-network page, the last two with a retry that calls the reload listener.
package com.weavey.loading.lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingLayout extends FrameLayout {

    public static final int Success = 0;
    public static final int Empty = 1;
    public static final int Error = 2;
    public static final int No_Network = 3;
    public static final int Loading = 4;

    public interface OnReloadListener {
        void onReload(View v);
    }

    private int status = Success;
    private OnReloadListener onReloadListener;
    private View loadingPage;
    private View emptyPage;
    private View errorPage;
    private View noNetworkPage;
    private TextView errorText;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Context context = getContext();
        ProgressBar progress = new ProgressBar(context);
        loadingPage = page(progress);
        emptyPage = page(message("暂无数据"));
        errorText = message("加载失败，请稍后重试");
        errorPage = page(errorText, retry());
        noNetworkPage = page(message("无网络连接，请检查您的网络"), retry());
        setStatus(status);
    }

    public int getStatus() {
        return status;
    }

    /** Shows the content for {@link #Success}, otherwise the page of that status over it. */
    public void setStatus(int status) {
        this.status = status;
        if (loadingPage == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean page = child == loadingPage || child == emptyPage || child == errorPage || child == noNetworkPage;
            child.setVisibility(page ? GONE : (status == Success ? VISIBLE : GONE));
        }
        switch (status) {
            case Loading:
                loadingPage.setVisibility(VISIBLE);
                break;
            case Empty:
                emptyPage.setVisibility(VISIBLE);
                break;
            case Error:
                errorPage.setVisibility(VISIBLE);
                break;
            case No_Network:
                noNetworkPage.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    public void setErrorText(String text) {
        if (errorText != null) {
            errorText.setText(text);
        }
    }

    public void setOnReloadListener(OnReloadListener listener) {
        onReloadListener = listener;
    }

    private View page(View... views) {
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setClickable(true);
        for (View view : views) {
            page.addView(view);
        }
        page.setVisibility(GONE);
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return page;
    }

    private TextView message(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.GRAY);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private View retry() {
        TextView button = message("点击重试");
        button.setTextColor(Color.rgb(0x21, 0x96, 0xF3));
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReloadListener != null) {
                    onReloadListener.onReload(v);
                }
            }
        });
        return button;
    }
}
