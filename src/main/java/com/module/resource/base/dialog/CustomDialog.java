/*
 * Shows a dialog whose UI is built by the caller. A factory packs the label, data string, theme,
 * width ratio, layout id and optional cancel flag into the fragment arguments, and keeps a
 * CustomDialogConvert in a field. On creation the theme is applied, the layout is inflated and
 * handed with the label and data to the converter, which fills it in. Each resume resizes the
 * window to a share of the screen width and places it by gravity. Back and menu keys are
 * swallowed, so only the converter's own controls, or an outside touch when cancelable, close it.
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.module.resource.base.R;

/**
 * ================================================
 * 展示 {@link #newInstance(int, int, CustomDialogConvert)} 、
 * {@link #newInstance(CustomDialogLabel, String, int, CustomDialogConvert)}的使用方式
 * <p>
 * ================================================
 */
@SuppressLint("ValidFragment")
public class CustomDialog extends DialogFragment {
    /**
     * Held only in memory, not in the arguments, so it is present only when a factory or the
     * one-argument constructor built this instance.
     */
    private CustomDialogConvert viewConvert;
    private static final String EVENT_CANCEL = "BUNDLE_CANCEL";
    /**
     * Read on every resume by transparentDialog, so a change made through setGravity after showing
     * takes effect at the next resume; defaults to Gravity.CENTER.
     */
    public int gravity;//弹框位置

    public CustomDialog() {
        // The no-argument form leaves the converter null, which makes onCreate dismiss the dialog
        // at once.
        this(null);
    }

    public CustomDialog(CustomDialogConvert viewConvert) {
        this.viewConvert = viewConvert;
        gravity = Gravity.CENTER;
    }

    public static CustomDialog newInstance(CustomDialogLabel label, String data,float ratio, int containerViewLayoutId,
                                           CustomDialogConvert viewConvert) {

        return newInstance(label,data, R.style.DialogTheme, ratio,containerViewLayoutId, viewConvert);
    }

    public static CustomDialog newInstance(CustomDialogLabel label, String data,int containerViewLayoutId,
                                           CustomDialogConvert viewConvert) {

        return newInstance(label,data, R.style.DialogTheme, 0.8f,containerViewLayoutId, viewConvert);
    }
    /**
     * Passes no data, so the converter receives a null data string.
     */
    public static CustomDialog newInstanceLabel(CustomDialogLabel label, int containerViewLayoutId,
             CustomDialogConvert viewConvert) {

        return newInstance(label, R.style.DialogTheme, 0.8f,containerViewLayoutId, viewConvert);
    }

    public static CustomDialog newInstanceLabel(CustomDialogLabel label,float radio , int containerViewLayoutId,
                                                CustomDialogConvert viewConvert) {

        return newInstance(label, R.style.DialogTheme, radio,containerViewLayoutId, viewConvert);
    }

    public static CustomDialog newInstance(int theme, int containerViewLayoutId,
                                           CustomDialogConvert viewConvert) {
        return newInstance(CustomDialogLabel.normal, theme, 0.8f,containerViewLayoutId, viewConvert);
    }
    public static CustomDialog newInstance(CustomDialogLabel label, int theme, int containerViewLayoutId,
                                           CustomDialogConvert viewConvert) {
        return newInstance(label, theme,0.8f, containerViewLayoutId, viewConvert);
    }
    public static CustomDialog newInstance(CustomDialogLabel label,int theme,float ratio, int containerViewLayoutId,
                                           CustomDialogConvert viewConvert) {
        return newInstance(label,null, theme, ratio,containerViewLayoutId, viewConvert);
    }

    /**
     * Every overload without a cancel flag ends here; no cancel entry is stored, so the dialog
     * stays cancelable.
     */
    public static CustomDialog newInstance(CustomDialogLabel label, String data,int theme,float ratio, int containerViewLayoutId,
                                           CustomDialogConvert viewConvert) {

        CustomDialog CustomDialog = new CustomDialog(viewConvert);

        Bundle bundle = new Bundle();
        // Enum constants are Serializable, and onCreateView casts this back; a null label is
        // stored as null and reaches the converter as null.
        bundle.putSerializable("label", label);
        bundle.putInt("theme", theme);
        bundle.putString("bean_data",data);
        bundle.putFloat("ratio",ratio);
        bundle.putInt("containerView", containerViewLayoutId);

        CustomDialog.setArguments(bundle);

        return CustomDialog;

    }

    public static CustomDialog newInstance(CustomDialogLabel label, String data, int containerViewLayoutId, boolean cancel,
                                           CustomDialogConvert viewConvert) {

        return newInstance(label,data, R.style.DialogTheme,0.8f, containerViewLayoutId, cancel, viewConvert);
    }
    /**
     * Same as the six-value factory but also stores the cancel flag read in onCreateDialog; false
     * stops outside touches and cancellation from closing the dialog.
     */
    public static CustomDialog newInstance(CustomDialogLabel label,String data,int theme,float ratio, int containerViewLayoutId,
                                           boolean cancel,   CustomDialogConvert viewConvert) {

        CustomDialog CustomDialog = new CustomDialog(viewConvert);

        Bundle bundle = new Bundle();
        bundle.putSerializable("label", label);
        bundle.putInt("theme", theme);
        bundle.putString("bean_data", data);
        bundle.putFloat("ratio",ratio);
        bundle.putInt("containerView", containerViewLayoutId);
        bundle.putBoolean(EVENT_CANCEL,cancel);
        CustomDialog.setArguments(bundle);

        return CustomDialog;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before onCreateDialog builds the dialog, which is why it sits here;
        // the stored theme wins, with DialogTheme as fallback.
        setStyle(DialogFragment.STYLE_NO_TITLE, getArguments()!= null ? getArguments().getInt("theme",R.style.DialogTheme):R.style.DialogTheme);
        // A dialog that the system restores has lost its converter, so nothing in it would work.
        if (viewConvert == null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        int resId = R.layout.dialog_def_layout;
        CustomDialogLabel label = CustomDialogLabel.normal;
        String bean = null;
        // Without arguments the default layout and the normal label are used; with arguments the
        // stored label replaces normal, even when it is null.
        if (getArguments() != null) {
            resId = getArguments().getInt("containerView", resId);
            label = (CustomDialogLabel) getArguments().get("label");
            bean = getArguments().getString("bean_data");

        }

        View view = inflater.inflate(resId, container, false);
        if (viewConvert != null) {
            // The converter runs once per view creation, so after the view is recreated it fills
            // the fresh view again.
            viewConvert.convert( label,bean,view);
        }

        // The dialog already exists here because DialogFragment builds it in onCreateDialog before
        // asking for the view.
        getDialog().setOnKeyListener(keyListener);

        return view;
    }

    @Override
    public void onResume() {
        // Runs before super.onResume so size and gravity are set each time the fragment returns to
        // the foreground.
        transparentDialog();
        super.onResume();
    }

    public void setGravity(int gravity){
        this.gravity = gravity;
    }

    /**
     * Height wraps the content; width is the stored ratio times the screen width, truncated to
     * int, e.g. 1080 px × 0.8 = 864 px; gravity comes from the field.
     */
    private void transparentDialog(){
        float  radio = 0.8f  ;
        if(getArguments() != null){
            radio = getArguments().getFloat("ratio",0.8f);
        }

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        DisplayMetrics dm =  getResources().getDisplayMetrics();
        params.width = (int) (dm.widthPixels * radio);
        params.gravity = gravity;
        window.setAttributes(params);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Missing arguments or a missing flag both mean cancelable; the same value drives
        // setCancelable and outside-touch dismissal.
        boolean cancel = getArguments() == null || getArguments().getBoolean(EVENT_CANCEL,true);
        dialog.setCancelable(cancel);
        dialog.setCanceledOnTouchOutside(cancel);
        return dialog;
    }

    /**
     * Returning true consumes the event, so back never closes the dialog even when it is
     * cancelable, and menu is ignored; every other key goes on to default handling.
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
    
}
