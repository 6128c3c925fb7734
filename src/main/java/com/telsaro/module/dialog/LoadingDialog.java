/*
 * Shows a loading indicator as a DialogFragment 45% of the screen wide, with an optional tip text
 * and a choice of whether the user may cancel it. The factories store only the tip and the cancel
 * flag in the arguments Bundle. onCreateDialog reads the flag to set both back-key and
 * outside-touch cancelling, and onCreateView shows the tip when one is given. On dismissal, a
 * single listener set through addCustomOnDismissListener is told after the framework's own
 * handling.
 */
package com.telsaro.module.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telsaro.module.R;
import com.telsaro.module.utils.StringUtils;

public class LoadingDialog extends DialogFragment implements DialogInterface.OnKeyListener {

    private static final String BUNDLE_CANCEL = "BUNDLE_CANCEL";
    private static final String BUNDLE_TIP = "BUNDLE_TIP";

    /**
     * Checked by onKey before it dismisses on the back key.
     */
    private boolean canceled = true;

    private TextView loadingTip;

    /**
     * Only one listener is kept; a later addCustomOnDismissListener call replaces it, and null
     * clears it.
     */
    private CustomOnDismissListener customOnDismissListener;

    /**
     * An empty Bundle is still set because onCreateView and onCreateDialog call getArguments
     * without a null check.
     */
    public static LoadingDialog newInstance() {

        LoadingDialog dialog = new LoadingDialog();

        // 参数
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);

        return dialog;
    }

    public static LoadingDialog newInstance(boolean canceled) {

        LoadingDialog dialog = new LoadingDialog();
        // 参数
        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_CANCEL, canceled);
        dialog.setArguments(bundle);

        return dialog;
    }

    public static LoadingDialog newInstance(String tip) {

        LoadingDialog dialog = new LoadingDialog();

        // 参数
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_TIP, tip);
        dialog.setArguments(bundle);

        return dialog;
    }

    public static LoadingDialog newInstance(boolean canceled, String tip) {

        LoadingDialog dialog = new LoadingDialog();

        // 参数
        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_CANCEL, canceled);
        bundle.putString(BUNDLE_TIP, tip);
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTheme);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // 初始化
        View view = inflater.inflate(R.layout.dialog_spinkit_layout, container, false);

        TextView loadingTip = (TextView) view.findViewById(R.id.loading_tip);
        // When no tip was stored, or StringUtils.isNullOrEmpty accepts it, the text defined in the
        // layout stays.
        String tip = getArguments().getString(BUNDLE_TIP);

        if (!StringUtils.isNullOrEmpty(tip)) {
            loadingTip.setText(tip);
        }

        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // A missing flag reads as true, so the no-argument and tip-only factories give a
        // cancelable dialog; false blocks both the back key and outside touches.
        boolean cancel = getArguments().getBoolean(BUNDLE_CANCEL, true);

        dialog.setCancelable(cancel);
        dialog.setCanceledOnTouchOutside(cancel);

        return dialog;
    }

    public void addCustomOnDismissListener(CustomOnDismissListener customOnDismissListener) {
        this.customOnDismissListener = customOnDismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Also reached when the user cancels, so the listener hears of every dismissal.
        super.onDismiss(dialog);
        if (this.customOnDismissListener != null) {
            customOnDismissListener.dismiss();
        }
    }

    @Override
    public void onResume() {

        // 设置Dialog的大小
        transparentDialog();
        super.onResume();
    }

    // 设置Dialog的大小
    private void transparentDialog() {

        float ratio = 0.45f;

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // For example, a 1080-pixel-wide screen gives a width of 486 pixels.
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * ratio);

        window.setAttributes(params);
    }


    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consumes the back key and dismisses only while canceled is true; every other case
        // returns false so normal key handling goes on.
        if (keyCode == KeyEvent.KEYCODE_BACK && canceled) {
            dismiss();
            return true;
        } else {
            return false;
        }
    }
}
