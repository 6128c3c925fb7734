/*
 * Shows a tool or guide page in a DSBridge web view. Once the presenter returns a related
 * ToolBean, a bar button appears that opens that bean's URL in WebNormalActivity. The launching
 * intent must carry a ToolBean under EXTRA_CONTENT and a ToolType under EXTRA_TOOL_TYPE.
 * initBundle stores these, bindView uses the type to set the bar title and icon, and bindEvent
 * loads the bean's URL and asks the presenter for the related entry by the bean's id. The loading
 * layout starts in Loading and moves to Success or No_Network from the web view callbacks.
 */
package com.obtelor.wukong.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.R;
import com.obtelor.wukong.WKApplication;
import com.obtelor.wukong.activity.AuxiliaryTools;
import com.obtelor.wukong.bean.ToolBean;
import com.obtelor.wukong.mPresenter.WebAuxiliaryToolPresenter;
import com.obtelor.wukong.mPresenter.impl.WebAuxiliaryToolPresenterImpl;
import com.obtelor.wukong.mView.WebAuxiliaryToolView;
import com.weavey.loading.lib.LoadingLayout;
import com.zhouyou.http.utils.Utils;

import wendu.dsbridge.DWebView;

public class WebAuxiliaryToolActivity extends BaseActivity<WebAuxiliaryToolPresenter> implements WebAuxiliaryToolView {
    public static final String EXTRA_TOOL_TYPE = "extra_type";
    public static final String EXTRA_CONTENT = "extra_content";

    private DWebView mDWebView;
    private LoadingLayout loadingLayout;
    private LinearLayout barLeftBack;
    private TextView barTitle;
    private LinearLayout rightView;
    private ImageView rightIcon;

    private ToolBean mToolBean;
    private AuxiliaryTools.ToolType toolType;


    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // The bundle argument is not read; both values come from the launching intent. Without a
        // ToolBean, bindEvent throws on getId().
        mToolBean = (ToolBean) getIntent().getParcelableExtra(EXTRA_CONTENT);
        toolType = (AuxiliaryTools.ToolType) getIntent().getSerializableExtra(EXTRA_TOOL_TYPE);
    }

    @Override
    protected WebAuxiliaryToolPresenter initInjector() {
        return new WebAuxiliaryToolPresenterImpl();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void bindView() {
        super.bindView();
        initBar();
        loadingLayout = findViewById(R.id.common_loading_layout);
        // The layout stays in Loading until a page commits while online, or until an error arrives
        // while offline and replaces it with No_Network.
        loadingLayout.setStatus(LoadingLayout.Loading);
        mDWebView = findViewById(R.id.normal_dwebview);
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        initWebView();
        // This runs after initWebView has started the page load, and the answer is reported
        // through getToolUnionSuccess or getToolUnionFail.
        mPresenter.getToolUnion(mToolBean.getId());
    }

    private void initBar() {
        barLeftBack = findViewById(R.id.bar_custom_icon_left_view);
        rightView = findViewById(R.id.bar_custom_icon_right_view);
        rightIcon = findViewById(R.id.bar_custom_icon_right);
        barTitle = findViewById(R.id.bar_custom_title);

        // Switching on a null enum throws NullPointerException, so EXTRA_TOOL_TYPE is required.
        // The tool type gets the guide icon and the guide type gets the tool icon.
        switch (toolType) {
            case tool:
                barTitle.setText("工具详情");
                rightIcon.setImageResource(R.mipmap.icon_bar_guidel);
                break;
            case guide:
                barTitle.setText("攻略详情");
                rightIcon.setImageResource(R.mipmap.icon_bar_tool);
                break;
        }
        barTitle.setVisibility(View.VISIBLE);
        barLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initWebView() {
        // Remote debugging of the web contents follows the debug_type boolean resource.
        DWebView.setWebContentsDebuggingEnabled(WKApplication.getInstance().getResources().getBoolean(R.bool.debug_type));
        // Fixing text zoom at 100 percent keeps the page at its own font sizes.
        mDWebView.getSettings().setTextZoom(100);
        // JsApi is registered with a null namespace, so page scripts call its methods by plain
        // name through the bridge.
        mDWebView.addJavascriptObject(new JsApi(this), null);
        mDWebView.loadUrl(mToolBean.getUrl());
        mDWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                // The page is shown only while the network is up, and the status check avoids
                // setting Success again on later commits.
                if (Utils.isNetworkAvailable(getContext())) {
                    mDWebView.setVisibility(View.VISIBLE);
                    if (loadingLayout.getStatus() != LoadingLayout.Success) {
                        loadingLayout.setStatus(LoadingLayout.Success);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only an error that arrives while offline hides the page and shows No_Network.
                // Errors while online leave the current status unchanged.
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
    public void getToolUnionSuccess(final ToolBean toolBean) {
        // A null result leaves the right bar button without a listener, and this method does not
        // make it visible.
        if (toolBean != null) {
            rightView.setVisibility(View.VISIBLE);
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    // The related entry's URL goes under EXTRA_CONTENT, which both activities
                    // define as "extra_content". WebNormalActivity reads that key as its start
                    // URL.
                    b.putString(EXTRA_CONTENT, toolBean.getUrl());
                    openActivity(WebNormalActivity.class, b);
                }
            });
        }
    }

    /**
     * A failure is ignored, so the right bar button is not made visible here.
     */
    @Override
    public void getToolUnionFail(String message) {

    }

    @Override
    protected int getLayoutId() {
        // This is the same layout WebNormalActivity uses, so the ids looked up in bindView and
        // initBar come from it.
        return R.layout.activity_web_normal;
    }
}
