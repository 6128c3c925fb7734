/*
 * Shows a spinner with an optional tip while work runs, then lets the caller turn it into a
 * success or failure screen. Factories store only the tip text and the cancel flag in the
 * arguments; onCreateView inflates the spinner layout, caches the spinner, end image and tip
 * views, and sets the tip. loadingSuccess and loadingFail hide the spinner and show an image and
 * styled text in those cached views. Each resume sizes the window to 45 percent of the screen
 * width, and a dismiss is forwarded to one optional listener.
 */
package com.module.resource.base.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.king.module.frame.SpanTextUtils.SpanUtil;
import com.king.module.frame.SpanTextUtils.TextSpan;
import com.king.module.frame.utils.StringUtils;
import com.module.resource.base.R;

public class LoadingDialog extends DialogFragment implements LoadingAction {

    private static final String BUNDLE_TIP        = "BUNDLE_TIP";
    private static final String BUNDLE_LAYOUT        = "BUNDLE_LAYOUT";
    private static final String BUNDLE_CANCEL = "BUNDLE_CANCEL";
    private boolean canceled = true;
    /**
     * Only one listener is kept; addCustomOnDismissListener replaces any earlier one.
     */
    private CustomOnDismissListener customOnDismissListener;
    /**
     * These three views are set in onCreateView, so the loading methods must not be called before
     * the view exists.
     */
    private SpinKitView mSpinKitView;
    private ImageView   loadingSuccess;
    private TextView loadingTip;

    /**
     * Empty arguments give the default layout, no tip and a cancelable dialog.
     */
    public static LoadingDialog newInstance() {

        LoadingDialog CustomDialog = new LoadingDialog();

        Bundle bundle = new Bundle();

        CustomDialog.setArguments(bundle);

        return CustomDialog;

    }

    public static LoadingDialog newInstance(boolean cancel) {

        LoadingDialog CustomDialog = new LoadingDialog();

        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_CANCEL,cancel);
        CustomDialog.setArguments(bundle);

        return CustomDialog;

    }

    public static LoadingDialog newInstance(String loadTip) {

        LoadingDialog CustomDialog = new LoadingDialog();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_TIP, loadTip);
        CustomDialog.setArguments(bundle);

        return CustomDialog;

    }

    public static LoadingDialog newInstance(boolean cancel,String loadTip) {

        LoadingDialog CustomDialog = new LoadingDialog();

        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_CANCEL,cancel);
        bundle.putString(BUNDLE_TIP, loadTip);

        CustomDialog.setArguments(bundle);

        return CustomDialog;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // Every factory sets a bundle, which this method and onCreateDialog read directly; no
        // factory stores a layout id, so the spinner layout is the one inflated.
        int resId = getArguments().getInt(BUNDLE_LAYOUT,R.layout.dialog_spinkit_layout);

        View view = inflater.inflate(resId, container, false);
            mSpinKitView = view.findViewById(R.id.loading_spinkit);
        loadingSuccess = view.findViewById(R.id.loading_end);
        loadingTip  = view.findViewById(R.id.loading_tip);
        String mBundleTip = getArguments().getString(BUNDLE_TIP);
        // A null or empty tip leaves the layout's own text in place.
        if (!StringUtils.isNullOrEmpty(mBundleTip)) {
            loadingTip.setText(mBundleTip);
        }

        getDialog().setOnKeyListener(keyListener);
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Defaults to true; only the boolean factories can make the dialog ignore outside touches.
        boolean cancel = getArguments().getBoolean(BUNDLE_CANCEL,true);
        dialog.setCancelable(cancel);
        dialog.setCanceledOnTouchOutside(cancel);
        return dialog;
    }

    public void addCustomOnDismissListener(CustomOnDismissListener listener) {
        customOnDismissListener = listener;
    }

   

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs after the fragment's own dismiss handling, on every dismiss, including
        // one from an outside touch.
        super.onDismiss(dialog);
        if (customOnDismissListener != null) {
            customOnDismissListener.dismiss();
        }
    }

    @Override
    public void onResume() {
        transparentDialog();
        super.onResume();
    }

    /**
     * Height wraps the content and width is 45 percent of the screen, e.g. 1080 px × 0.45 = 486
     * px; gravity is left as the theme sets it.
     */
    private void transparentDialog(){

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        DisplayMetrics dm =  getResources().getDisplayMetrics();
        params.width = (int) ( dm.widthPixels *  0.45f);
        window.setAttributes(params);
    }

    /**
     * Consuming back and menu means neither key closes the loading dialog, whatever the cancel
     * flag says.
     */
    private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                return true;
            }

            return false;
        }
    };

    /**
     * Hides the spinner, shows the given image and makes the tip visible with styled text; a null
     * or empty tip falls back to a built-in success message. Font type, colour and bold flag go
     * into the TextSpan.
     */
    @Override
    public void loadingSuccess(int imgResId,String loadingTip,int color,String fontType,boolean isBolder) {


        mSpinKitView.setVisibility(View.GONE);

        loadingSuccess.setImageResource(imgResId);
        loadingSuccess.setVisibility(View.VISIBLE);
        this.loadingTip.setVisibility(View.VISIBLE);
        TextSpan textSpan = new TextSpan(getContext(),StringUtils.isNullOrEmpty(loadingTip) ? "请求成功":loadingTip,
                fontType,color,isBolder);
        SpanUtil.SpanSimple(this.loadingTip,textSpan);


    }

    /**
     * Same steps as loadingSuccess, but a null or empty tip falls back to a built-in failure
     * message.
     */
    @Override
    public void loadingFail(int imgResId,String loadingTip,int color,String fontType,boolean isBolder) {
        mSpinKitView.setVisibility(View.GONE);

        loadingSuccess.setImageResource(imgResId);
        loadingSuccess.setVisibility(View.VISIBLE);
        this.loadingTip.setVisibility(View.VISIBLE);
        TextSpan textSpan = new TextSpan(getContext(),StringUtils.isNullOrEmpty(loadingTip) ? "请求失败":loadingTip,
                fontType,color,isBolder);
        SpanUtil.SpanSimple(this.loadingTip,textSpan);
    }
}
