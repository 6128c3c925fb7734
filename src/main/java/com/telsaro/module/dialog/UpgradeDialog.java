/*
 * Shows a dialog with a caller-chosen layout that an UpgradeDialogConvert fills and that stays
 * open when the back and menu keys are pressed. The factories store bean data, the layout id and,
 * optionally, a cancel flag in the arguments Bundle, and keep the converter in a field.
 * onCreateDialog applies the cancel flag, onCreateView inflates the layout, lets the converter
 * fill it and installs the key listener, and onResume sizes the window. A back-key press goes to
 * the converter's exit instead of closing the dialog.
 */
package com.telsaro.module.dialog;

import android.annotation.SuppressLint;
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

import com.telsaro.module.R;

@SuppressLint("ValidFragment")
public class UpgradeDialog extends DialogFragment {

    private static final String BUNDLE_CANCEL = "BUNDLE_CANCEL";
    /**
     * Held only in memory; an instance made by the no-argument constructor has none, so both
     * convert and exit are skipped.
     */
    private UpgradeDialogConvert viewConvert;

    /**
     * Stores no cancel flag, so onCreateDialog reads it as true.
     */
    public static UpgradeDialog newInstance(String beanData, int containerView, UpgradeDialogConvert viewConvert) {

        UpgradeDialog customDialog = new UpgradeDialog(viewConvert);

        Bundle bundle = new Bundle();
        bundle.putString("bean_data",beanData);
        bundle.putInt("containerView", containerView);
        customDialog.setArguments(bundle);

        return customDialog;
    }

    public static UpgradeDialog newInstance(String beanData, int containerView,boolean keyCancel,UpgradeDialogConvert viewConvert) {

        UpgradeDialog customDialog = new UpgradeDialog(viewConvert);

        Bundle bundle = new Bundle();
        bundle.putString("bean_data",beanData);
        bundle.putInt("containerView", containerView);
        bundle.putBoolean(BUNDLE_CANCEL,keyCancel);
        customDialog.setArguments(bundle);

        return customDialog;
    }

    public UpgradeDialog() {
    }

    public UpgradeDialog(UpgradeDialogConvert viewConvert) {
        this.viewConvert = viewConvert;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Always ShowDialogTheme; no theme is read from the arguments here.
        int themeId = R.style.ShowDialogTheme;

        setStyle(DialogFragment.STYLE_NO_TITLE, themeId);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        String beanData = null;
        int containerViewId = R.layout.dialog_def_layout;
        Bundle args = getArguments();

        if (args != null) {
            containerViewId = args.getInt("containerView", containerViewId);

            beanData = args.getString("bean_data");
        }

        // 初始化
        View view = inflater.inflate(containerViewId, container, false);

        if (viewConvert != null) viewConvert.convert(beanData,view);
        // The dialog already exists here because DialogFragment builds it through onCreateDialog
        // before inflating the view; this listener replaces any key listener set on it earlier.
        getDialog().setOnKeyListener(keyListener);

        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The arguments are used without a null check, so the dialog must be built through one of
        // the factories.
        boolean cancel = getArguments().getBoolean(BUNDLE_CANCEL, true);
        dialog.setCancelable(cancel);
        dialog.setCanceledOnTouchOutside(cancel);

        return dialog;
    }

    @Override
    public void onResume() {
        // 设置Dialog的大小
        transparentDialog();

        super.onResume();
    }

    // 设置Dialog的大小
    private void transparentDialog() {
        Bundle args = getArguments();
        float ratio = 0.8f; // 比例, 默认0.8f
        if (args != null) {
            // Neither factory stores a ratio, so the 0.8 default applies, giving 864 pixels on a
            // 1080-pixel-wide screen.
            ratio = args.getFloat("ratio", ratio);
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * ratio);
        // The height wraps the content, and the window keeps its theme's gravity since none is set
        // here.
        window.setAttributes(params);
    }

    // 返回键通知退出, 菜单键被拦截
    private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
            // exit() runs only for the up event of one press. Returning true keeps the dialog
            // from cancelling itself.
            if(keyCode == KeyEvent.KEYCODE_BACK ){
                if (event.getAction() == KeyEvent.ACTION_UP && viewConvert != null) viewConvert.exit();
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_MENU){
                return true;
            }else return false;
        }
    };


}
