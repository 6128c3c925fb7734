/*
 * Shows a contract image, lets the user sign it by hand, then saves and submits the signed
 * version. start() packs a ContractInput and an edit flag into the intent, and initBundle reads
 * them back. bindEvent then loads the contract: in edit mode the presenter first fetches the
 * service detail, which supplies the image URL. Each signature returned by
 * AgreementHandwritingActivity is drawn onto the contract by the presenter, and the result is kept
 * in completeBitmap. On confirm, the view callbacks chain the steps: save the bitmap, upload it,
 * then contractEdit, with one loading dialog shown from the confirm tap until a failure or final
 * success.
 */
package com.obtelor.wukong.activity.handwriting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.gyf.immersionbar.ImmersionBar;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.immersionbar.ImmersionBarEvent;
import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.SingleClickUtil;
import com.king.module.frame.utils.StringUtils;
import com.module.resource.base.bean.ContractInput;
import com.module.resource.base.dialog.LoadingDialog;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.bean.ServiceItem;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.mPresenter.AgreementContractPresenter;
import com.obtelor.wukong.mPresenter.impl.AgreementContractPresenterImpl;
import com.obtelor.wukong.mView.AgreementContractView;
import com.obtelor.wukong.utils.AgreementContractUtil;
import com.netease.nim.uikit.communal.extension.ServiceTipAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.weavey.loading.lib.LoadingLayout;

import java.io.File;

/**
 * 文件名: AgreementContractActivity
 * 描述: 电子合同
 */
public class AgreementContractActivity extends BaseActivity<AgreementContractPresenter> implements AgreementContractView {
    /**
     * Request code used by both the reset and the sign buttons to open the handwriting screen;
     * onActivityResult acts only on results carrying this code.
     */
    public static final int AGREEMENT_REQUEST = 8542;
    /**
     * Name passed to saveContractBitmap for the signed composite.
     */
    private static final String CONTRACT_FILE = "Contract";
    private static final String TAG = "AgreementContractActivi";
    private TextView contractReset;
    private TextView contractEvent;
    private SubsamplingScaleImageView agreementContractContent;
    private ContractInput mContractInput;
    /**
     * When true, the action bar is shown and the contract URL is fetched from the service detail.
     * When false, the screen only displays the image already in mContractInput. The flag defaults
     * to false when the extra is absent.
     */
    private boolean editContract;

    @Override
    protected ImmersionBarEvent ImmersionBarStates() {
        return ImmersionBarEvent.full_screen;
    }

    @Override
    protected void ImmersionEvent() {
        super.ImmersionEvent();
        ImmersionBar.with(this).keyboardEnable(true).init();
    }

    @Override
    protected AgreementContractPresenter initInjector() {
        return new AgreementContractPresenterImpl();
    }

    /**
     * Defaults to edit mode, so callers wanting a read-only view must use the three-argument form.
     */
    public static void start(Context context, ContractInput input) {
        start(context, input, true);
    }

    public static void start(Context context, ContractInput input, boolean editContract) {
        Intent intent = new Intent();
        intent.setClass(context, AgreementContractActivity.class);
        Bundle bundle = new Bundle();
        // These keys must match the ones initBundle reads, or the input arrives null and the edit
        // flag falls back to false.
        bundle.putParcelable("INTENT_PARAMETER_BEAN", input);
        bundle.putBoolean("INTENT_PARAMETER", editContract);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mContractInput = getIntent().getParcelableExtra("INTENT_PARAMETER_BEAN");
        editContract = getIntent().getBooleanExtra("INTENT_PARAMETER", false);
    }

    @Override
    protected void initData() {
        super.initData();
        // Every launch starts in the sign state, so the event button first opens the handwriting
        // pad.
        actionEvent = ActionEvent.sign;
    }

    private LoadingLayout mLoadingLayout;

    @Override
    protected void bindView() {
        super.bindView();
        mLoadingLayout = findViewById(R.id.agreement_contract_loading_view);
        // The layout stays in Loading until omLoadingContainer resolves it. A reload sets it back
        // to Loading and repeats the whole load.
        mLoadingLayout.setStatus(LoadingLayout.Loading);
        mLoadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                mLoadingLayout.setStatus(LoadingLayout.Loading);
                omLoadingContainer();
            }
        });
        initAgreementContractContent();
    }

    private void initAgreementContractContent() {
        agreementContractContent = findViewById(R.id.agreement_contract_content);
        findViewById(R.id.agreement_contract_action_view).setVisibility(editContract ? View.VISIBLE : View.GONE);
        contractReset = findViewById(R.id.agreement_contract_action_reset);
        contractEvent = findViewById(R.id.agreement_contract_action_event);
        contractReset.setOnClickListener(eventClicklistener);
        contractEvent.setOnClickListener(eventClicklistener);
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        // Runs after bindView, so the button exists, and after initData, so actionEvent is already
        // sign.
        contractEvent.setText(actionEvent.getEvent());
        omLoadingContainer();
    }

    private void omLoadingContainer() {
        // Edit mode waits for getServiceDemandInfoSuccess/Fail to set the layout state. Read-only
        // mode marks Success at once, before the image download finishes.
        if (editContract) mPresenter.getServiceDetail(mContractInput.getService_id());
        else {
            setContractImage(null);
            mLoadingLayout.setStatus(LoadingLayout.Success);
        }
    }

    /**
     * A null watermark_path draws the plain contract; a non-null one is the signature file path.
     * Each call downloads the image again and then hands the file to the presenter, which reports
     * through drawContractSuccess or drawContractFail.
     */
    private void setContractImage(String watermark_path) {
        AgreementContractUtil.loadWaterfallImage(mContractInput.getImgUrl(), agreementContractContent, new NormalListener<File>() {
            @Override
            public void Result(File file) {
                mPresenter.drawContract(AgreementContractActivity.this, agreementContractContent, file, mContractInput, watermark_path);
            }
        });
    }

    /**
     * Label and state of the event button: sign until a signature comes back, then confirm.
     */
    enum ActionEvent {

        /**
         * 点击事件
         */
        sign("签名"), confirm("确认");

        private String event;

        ActionEvent(String contractEvent) {
            this.event = contractEvent;
        }

        public String getEvent() {
            return event;
        }
    }

    private ActionEvent actionEvent;
    private View.OnClickListener eventClicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Repeated taps rejected by SingleClickUtil are ignored, which keeps the handwriting
            // screen from opening twice and the submit from running twice.
            if (!SingleClickUtil.isSingleClick(view))
                return;
            switch (view.getId()) {
                case R.id.agreement_contract_action_reset:
                    openActivityResult(AgreementHandwritingActivity.class, AGREEMENT_REQUEST);
                    break;
                case R.id.agreement_contract_action_event:
                    switch (actionEvent) {
                        case sign:
                            openActivityResult(AgreementHandwritingActivity.class, AGREEMENT_REQUEST);
                            break;
                        case confirm:
                            //这里进行确认提交
                            if (completeBitmap == null) {
                                showToast("签名合成中，请稍候");
                                break;
                            }
                            // The dialog is created once and reused across attempts. The failure
                            // callbacks and contractEditSuccess dismiss it.
                            if (loadingDialog == null)
                                loadingDialog = LoadingDialog.newInstance(false);
                            loadingDialog.show(getSupportFragmentManager(), "loading");
                            mPresenter.saveContractBitmap(AgreementContractActivity.this, completeBitmap, CONTRACT_FILE);
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one without extras, leaves the screen unchanged.
        if (requestCode == AGREEMENT_REQUEST && resultCode == Activity.RESULT_OK && data != null && null != data.getExtras()) {
            //执行签名操作
            actionEvent = ActionEvent.confirm;
            // actionEvent was just set to confirm, so this takes the confirm case: the reset
            // button becomes a visible re-sign button and the event button reads confirm.
            switch (actionEvent) {
                case sign:
                    contractReset.setVisibility(View.GONE);
                    contractEvent.setText(actionEvent.getEvent());
                    break;
                case confirm:
                    //确认签名
                    contractReset.setText("重签");
                    contractReset.setVisibility(View.VISIBLE);
                    contractEvent.setText(actionEvent.getEvent());
                    break;
            }
            String mPath = (String) data.getExtras().get(AgreementHandwritingActivity.SIGNATURE_PATH);
            if (!StringUtils.isNullOrEmpty(mPath)) {
                // Cleared before redrawing, so a confirm tap during the redraw cannot submit the
                // composite of the previous signature.
                completeBitmap = null;
                setContractImage(mPath);
            }
            Log.i(TAG, "onActivityResult: " + mPath);
        }
    }

    @Override
    public void getServiceDemandInfoSuccess(ServiceItem item) {
        // A missing detail or an empty contract image shows the Empty state instead of drawing.
        if (item == null || StringUtils.isNullOrEmpty(item.getContractImage())) {
            mLoadingLayout.setStatus(LoadingLayout.Empty);
        } else {
            // Stores the URL in the shared input, so later redraws with a signature use the same
            // image.
            mContractInput.setImgUrl(item.getContractImage());
            setContractImage(null);
            mLoadingLayout.setStatus(LoadingLayout.Success);
        }
    }

    @Override
    public void getServiceDemandInfoFail(String msg) {
        mLoadingLayout.setErrorText(msg);
        mLoadingLayout.setStatus(LoadingLayout.Error);
    }

    /**
     * Last composite that includes a signature; null until drawContractSuccess receives one with
     * isSignature true.
     */
    private Bitmap completeBitmap;

    @Override
    public void drawContractSuccess(Bitmap bitmap, boolean isSignature) {
        //只保留带签名的合成图，确认时再保存上传
        if (bitmap != null && isSignature) {
            completeBitmap = bitmap;
        }
    }

    @Override
    public void drawContractFail(String msg) {
        showToast(msg);
    }


    @Override
    public void pushPhotoSuccess(String imgUrl, int requestCode) {
        AccountInfo accountInfo = AccountHolder.readCurrentAccount();
        // Submits the current account id, the order and identity fields from the input, the newly
        // uploaded image URL, and the input's existing image URL list.
        mPresenter.contractEdit(accountInfo.getId(), mContractInput.getOrder_id(), mContractInput.getRealName(), mContractInput.getIdNumber(), imgUrl, mContractInput.getImgUrls());
    }

    @Override
    public void pushPhotoFail(String msg) {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        showToast(msg);
    }

    @Override
    public void saveContractBitmapSuccess(File file) {
        // Passes 0 as the request code; pushPhotoSuccess does not use it.
        mPresenter.fromOSS(this, mContractInput, file.getAbsolutePath(), 0);
    }

    @Override
    public void saveContractBitmapFail(String msg) {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        showToast(msg);
    }

    @Override
    public void contractEditSuccess(ContractInput input) {
        // Posts the updated input and a success flag on two LiveEventBus channels for observers
        // elsewhere, then closes the screen.
        LiveEventBus.get("CHAT_CHECK_CONTRACT_INPUT_REQUEST").post(input);
        LiveEventBus.get("CHAT_CHECK_CONTRACT_PUSH_SUCCESS").post(1);

        if (loadingDialog != null)
            loadingDialog.dismiss();

        showToast("提交完成!");
        finish();
    }

    private void chatMessage() {
        IMMessage message = MessageBuilder.createCustomMessage(mContractInput.getTeacher_id(), SessionTypeEnum.P2P, new ServiceTipAttachment(115));
        NIMClient.getService(MsgService.class).sendMessage(message, true);
    }

    @Override
    public void contractEditFail(String msg) {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        showToast(msg);
    }

    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement_contract;
    }

    @Override
    protected boolean isScreenshot() {
        return true;
    }
}
