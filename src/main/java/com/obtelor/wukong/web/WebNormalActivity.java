/*
 * Shows a single URL in a DSBridge web view, with a back button in the bar and no presenter.
 * start(), or any caller that puts a string under EXTRA_CONTENT, supplies the URL. initBundle
 * reads it, and initWebView loads it after bindView has found the views. The loading layout begins
 * in Loading and switches to Success when a page commits while online, or to No_Network when an
 * error arrives while offline.
 */
package com.obtelor.wukong.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.king.module.frame.mvp.MvpPresenter;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.R;
import com.obtelor.wukong.WKApplication;
import com.weavey.loading.lib.LoadingLayout;
import com.zhouyou.http.utils.Utils;

import wendu.dsbridge.DWebView;

public class WebNormalActivity extends BaseActivity {
    public static final String EXTRA_CONTENT = "extra_content";

    private String fromUrl;

    private DWebView mDWebView;
    private LoadingLayout loadingLayout;
    private LinearLayout barLeftBack;

    public static void start(Context context, String fromUrl) {
        Intent it = new Intent();
        it.setClass(context, WebNormalActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CONTENT, fromUrl);
        it.putExtras(bundle);
        // With SINGLE_TOP, if this activity is already at the top of the task, the existing
        // instance receives the intent and no new one is created.
        it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(it);
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // The Bundle argument is ignored; the URL comes only from the launching intent's extras.
        fromUrl = getIntent().getStringExtra(EXTRA_CONTENT);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void bindView() {
        super.bindView();
        barLeftBack = findViewById(R.id.bar_custom_icon_left_view);
        loadingLayout = findViewById(R.id.common_loading_layout);
        loadingLayout.setStatus(LoadingLayout.Loading);
        mDWebView = findViewById(R.id.normal_dwebview);
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        // initWebView uses mDWebView and loadingLayout, so bindView must have run before this.
        initWebView();

        barLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initWebView() {
        // Remote debugging follows the debug_type resource, and text zoom is fixed at 100 percent.
        DWebView.setWebContentsDebuggingEnabled(WKApplication.getInstance().getResources().getBoolean(R.bool.debug_type));
        mDWebView.getSettings().setTextZoom(100);
        // The page can call JsApi's methods through the bridge, and this activity is passed to
        // JsApi.
        mDWebView.addJavascriptObject(new JsApi(this), null);
        mDWebView.loadUrl(fromUrl);
        mDWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                // Success is set only while the network is up, and only if it is not already the
                // current status.
                if (Utils.isNetworkAvailable(getContext())) {
                    mDWebView.setVisibility(View.VISIBLE);
                    if (loadingLayout.getStatus() != LoadingLayout.Success) {
                        loadingLayout.setStatus(LoadingLayout.Success);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // An error while online does not change the loading layout; an offline error hides
                // the page and shows No_Network.
                if (!Utils.isNetworkAvailable(getContext())) {
                    mDWebView.setVisibility(View.GONE);
                    if (loadingLayout.getStatus() != LoadingLayout.No_Network) {
                        loadingLayout.setStatus(LoadingLayout.No_Network);
                    }
                }
                super.onReceivedError(view, request, error);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_normal;
    }

    @Override
    protected MvpPresenter initInjector() {
        // Returning null means this activity has no presenter.
        return null;
    }
}
