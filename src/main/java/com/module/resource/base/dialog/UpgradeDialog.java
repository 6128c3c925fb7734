/*
 * Shows an upgrade prompt built by an UpgradeDialogConvert. A factory stores the data string,
 * layout id and optional cancel flag, and keeps the converter in a field. onCreateView inflates
 * the layout and passes the data and view to convert, and releasing the back key calls the
 * converter's exit instead of closing. Each resume sets the window width from a ratio of the
 * screen width.
 */
package com.module.resource.base.dialog;

import android.annotation.SuppressLint;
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

import com.module.resource.base.R;

/**
 * ================================================
 * 展示 {@link #newInstance(String,  int, UpgradeDialogConvert)}的使用方式
 * <p>
 * ================================================
 */
@SuppressLint("ValidFragment")
public class UpgradeDialog extends DialogFragment {
    /**
     * Kept only in memory; the empty constructor leaves it null, and onCreate then dismisses the
     * dialog.
     */
    private UpgradeDialogConvert viewConvert;
    private static final String BUNDLE_CANCEL = "BUNDLE_CANCEL";

    public UpgradeDialog() {
    }

    public UpgradeDialog(UpgradeDialogConvert viewConvert) {
        this.viewConvert = viewConvert;
    }

    public static UpgradeDialog newInstance(String data, int containerViewLayoutId,
                                            UpgradeDialogConvert viewConvert) {

        UpgradeDialog UpgradeDialog = new UpgradeDialog(viewConvert);

        Bundle bundle = new Bundle();
        bundle.putString("bean_data",data);
        bundle.putInt("containerView", containerViewLayoutId);

        UpgradeDialog.setArguments(bundle);

        return UpgradeDialog;

    }

    /**
     * The cancel flag is read in onCreateDialog; without it the dialog stays cancelable.
     */
    public static UpgradeDialog newInstance(String data, int containerViewLayoutId, boolean cancel,
                                            UpgradeDialogConvert viewConvert) {

        UpgradeDialog UpgradeDialog = new UpgradeDialog(viewConvert);

        Bundle bundle = new Bundle();
        bundle.putString("bean_data", data);
        bundle.putInt("containerView", containerViewLayoutId);
        bundle.putBoolean(BUNDLE_CANCEL, cancel);
        UpgradeDialog.setArguments(bundle);

        return UpgradeDialog;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses ShowDialogTheme rather than a theme argument; setStyle must come before the dialog
        // is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ShowDialogTheme);
        // A dialog that the system restores has lost its converter, so nothing in it would work.
        if (viewConvert == null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        int resId = R.layout.dialog_def_layout;
        String bean = null;
        // With no arguments the default layout and a null data string are used.
        if (getArguments() != null) {
            resId = getArguments().getInt("containerView", resId);
            bean = getArguments().getString("bean_data");
        }

        View view = inflater.inflate(resId, container, false);
        if (viewConvert != null) {
            viewConvert.convert(bean,view);
        }

        // getDialog() is already set, since DialogFragment creates the dialog before requesting
        // the view.
        getDialog().setOnKeyListener(keyListener);

        return view;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Cancelable unless a factory stored false; the flag also controls outside-touch
        // dismissal.
        boolean cancel = getArguments() == null || getArguments().getBoolean(BUNDLE_CANCEL, true);
        dialog.setCancelable(cancel);
        dialog.setCanceledOnTouchOutside(cancel);
        return dialog;
    }

    @Override
    public void onResume() {
        // Runs before super.onResume so the size is applied on every return to the foreground.
        transparentDialog();
        super.onResume();
    }

    /**
     * No factory stores a ratio, so the width resolves to 0.8 of the screen, e.g. 1080 px gives
     * 864 px; height wraps the content and gravity stays as the theme sets it.
     */
    private void transparentDialog() {
        float radio = 0.8f;
        if (getArguments() != null) {
            radio = getArguments().getFloat("ratio", 0.8f);
        }

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        params.width = (int) (dm.widthPixels * radio);

        window.setAttributes(params);
    }

    private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Back is consumed and passed to exit() instead of dismissing. Both key down and
            // key up are consumed, but exit() runs only on key up.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if(viewConvert != null && event.getAction() == KeyEvent.ACTION_UP){
                    viewConvert.exit();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                // Menu is swallowed; other keys pass through to default handling.
                return true;
            }

            return false;
        }
    };
}
