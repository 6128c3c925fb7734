/*
 * Shows a web page in a dialog-style screen with a title and one confirm button, which returns
 * RESULT_OK to the caller and closes it. The URL, an optional title and a transparent-bar flag
 * arrive as intent extras, and initBundle copies them into fields before the views are bound. The
 * loading layout starts in its loading state. The WebViewClient set in initWebView moves it to
 * success when a page becomes visible while online, or to no-network after a load error while
 * offline.
 */
package com.obtelor.wukong.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.king.module.frame.immersionbar.ImmersionBarEvent;
import com.king.module.frame.mvp.MvpPresenter;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.StringUtils;
import com.obtelor.wukong.R;
import com.obtelor.wukong.WKApplication;
import com.obtelor.wukong.web.JsApi;
import com.weavey.loading.lib.LoadingLayout;
import com.zhouyou.http.utils.Utils;

import wendu.dsbridge.DWebView;

public class WebDialogActivity extends BaseActivity {

    public static final String DIALOG_TITLE="DIALOG_TITLE";
    public static final String TREATY_WEB_URL="TREATY_WEB_URL";
    public static final String IS_TRANSPARENT="IS_TRANSPARENT";

    @Override
    protected ImmersionBarEvent ImmersionBarStates() {
        // Reads transparent_full, so the bar style is right only after initBundle has run; an
        // absent IS_TRANSPARENT extra gives false and the common bar.
        return transparent_full?ImmersionBarEvent.bar_transparent:ImmersionBarEvent.common;
    }

    private boolean transparent_full;

    private String fromUrl;

    private String dialogTitle;

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
        fromUrl=getIntent().getStringExtra(TREATY_WEB_URL);
        transparent_full=getIntent().getBooleanExtra(IS_TRANSPARENT,false);
        dialogTitle=getIntent().getStringExtra(DIALOG_TITLE);
    }

    @Override
    protected MvpPresenter initInjector() {
        // Returning null means no presenter backs this screen.
        return null;
    }

    private LoadingLayout mLoadingLayout;

    private TextView agreementTitle;

    private DWebView mDWebView;

    private TextView agreementConfirm;

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void bindView() {
        super.bindView();
        mLoadingLayout=(LoadingLayout)findViewById(R.id.common_loading_layout);
        mLoadingLayout.setStatus(LoadingLayout.Loading);

        agreementTitle=(TextView)findViewById(R.id.agreement_title) ;

        mDWebView=(DWebView)findViewById(R.id.agreement_dwebview) ;

        agreementConfirm=(TextView)findViewById(R.id.agreement_confirm);

    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        // Relies on mDWebView having been found in bindView and on fromUrl having been read in
        // initBundle.
        initWebView();
        // A null or empty title falls back to the app name.
        agreementTitle.setText(StringUtils.isNullOrEmpty(dialogTitle)? getString(R.string.app_name) :dialogTitle );
        agreementConfirm.setText(R.string.confirm);
        agreementConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Callers that started this screen for a result get RESULT_OK from this button.
                setResult(RESULT_OK);
                finish();
            }
        });
 }

    private void initWebView() {
        DWebView.setWebContentsDebuggingEnabled(WKApplication.getInstance().getResources().getBoolean(R.bool.debug_type));
        WebSettings webSettings = mDWebView.getSettings();
        // Fixing text zoom at 100 keeps page text from scaling with the system font size setting.
        webSettings.setTextZoom(100);
        // Wide viewport together with overview mode lays the page out at its declared width and
        // zooms out to fit the screen.
        webSettings.setUseWideViewPort(true);//关键点
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);//开启DOM storage 缓存
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAppCacheEnabled(true);
        webSettings.setGeolocationEnabled(true);

        // Exposes the JsApi methods to page scripts through DSBridge without a namespace, using a
        // JsApi built with this activity.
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
                // The switch to success happens only while the network is available; when offline,
                // the loading state is left for onReceivedError to handle.
                if (Utils.isNetworkAvailable(getContext())) {
                    mDWebView.setVisibility(View.VISIBLE);
                    if (mLoadingLayout!=null){
                        mLoadingLayout.setStatus(LoadingLayout.Success);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors while online change nothing here; only an offline error hides the page.
                if (!Utils.isNetworkAvailable(getContext())) {
                    mDWebView.setVisibility(View.GONE);//无网
                    // The status check keeps repeated resource errors from setting No_Network
                    // again.
                    if (mLoadingLayout.getStatus()!= LoadingLayout.No_Network) {
                        mLoadingLayout.setStatus(LoadingLayout.No_Network);
                    }
                }
                super.onReceivedError(view, request, error);
            }
        });

    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_web_layout;
    }
}
