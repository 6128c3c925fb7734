/*
 * Shows a DialogFragment whose layout, theme, width ratio and label come from its arguments
 * Bundle, while a caller-supplied CustomDialogConvert fills the inflated view. Every static
 * factory funnels into the six-argument newInstance, which packs label, bean data, theme, ratio
 * and layout id under string keys. onCreate applies the theme, onCreateView inflates the layout
 * and hands it to the converter with the label and bean data, and onResume sizes and places the
 * window from the ratio and the gravity field. The converter lives only in a field, never in the
 * Bundle.
 */
package com.telsaro.module.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.telsaro.module.R;

@SuppressLint("ValidFragment")
public class CustomDialog extends DialogFragment {

    private CustomDialogConvert viewConvert;
    /**
     * Applied to the window in onResume and defaults to Gravity.CENTER, so a setGravity call takes
     * effect at the next resume of the dialog.
     */
    public int gravity;

    public CustomDialog() {
        this(null);
    }

    public CustomDialog(CustomDialogConvert viewConvert) {
        this.viewConvert = viewConvert;
        gravity = Gravity.CENTER;
    }

    /**
     * The shortcut factories below fill in whatever their signatures leave out: the DialogTheme
     * style, the 0.8 width ratio, the normal label or a null bean data.
     */
    public static CustomDialog newInstance(CustomDialogLabel label, String beanData, int containerView, CustomDialogConvert viewConvert) {
        return newInstance(label, beanData, R.style.DialogTheme, 0.8f, containerView, viewConvert);
    }

    public static CustomDialog newInstanceLabel(CustomDialogLabel label, int containerView, CustomDialogConvert viewConvert) {
        return newInstance(label, R.style.DialogTheme, 0.8f, containerView, viewConvert);
    }

    public static CustomDialog newInstanceLabel(CustomDialogLabel label, float ratio, int containerView, CustomDialogConvert viewConvert) {
        return newInstance(label, R.style.DialogTheme, ratio, containerView, viewConvert);
    }

    public static CustomDialog newInstance(int theme, int containerView, CustomDialogConvert viewConvert) {
        return newInstance(CustomDialogLabel.normal, theme, 0.8f, containerView, viewConvert);
    }

    public static CustomDialog newInstance(CustomDialogLabel label, int theme, int containerView, CustomDialogConvert viewConvert) {
        return newInstance(label, theme, 0.8f, containerView, viewConvert);
    }

    public static CustomDialog newInstance(CustomDialogLabel label, int theme, float ratio, int containerView, CustomDialogConvert viewConvert) {

        return newInstance(label, null, theme, ratio, containerView, viewConvert);
    }

    /**
     * The keys written here must match the ones read back in onCreate, onCreateView and
     * transparentDialog; a null label or beanData is stored as given.
     */
    public static CustomDialog newInstance(CustomDialogLabel label, String beanData, int theme, float ratio, int containerView, CustomDialogConvert viewConvert) {

        CustomDialog customDialog = new CustomDialog(viewConvert);
        Bundle bundle = new Bundle();
        bundle.putSerializable("label",label);
        bundle.putInt("theme", theme);
        bundle.putString("bean_data",beanData);
        bundle.putFloat("ratio", ratio);
        bundle.putInt("containerView", containerView);
        customDialog.setArguments(bundle);

        return customDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        int themeId = R.style.DialogTheme;

        // Without arguments, as with an instance made by a constructor alone, the theme falls back
        // to DialogTheme.
        if (args != null) themeId = args.getInt("theme", themeId);

        setStyle(DialogFragment.STYLE_NO_TITLE, themeId);
        // A dialog that the system restores has lost its converter, so nothing in it would work.
        if (viewConvert == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        CustomDialogLabel label = CustomDialogLabel.normal;
        String beanData = null;
        int containerViewId = R.layout.dialog_def_layout;
        Bundle args = getArguments();

        if (args != null) {
            // The default layout dialog_def_layout is used only when the key is absent.
            containerViewId = args.getInt("containerView", containerViewId);

            // Read with get and a cast, so a null label stored by a factory reaches the converter
            // as null; the normal default survives only when there is no arguments Bundle at all.
            label = (CustomDialogLabel) args.get("label");
            beanData = args.getString("bean_data");
        }

        // 初始化
        View view = inflater.inflate(containerViewId, container, false);

        // The converter gets the freshly inflated root, before it is attached, and must find its
        // child views itself.
        if (viewConvert != null) viewConvert.convert(label, beanData, view);

        return view;
    }

    @Override
    public void onResume() {

        // 设置Dialog的大小
        transparentDialog();

        super.onResume();
    }

    public void setGravity(int gravity){
        this.gravity = gravity;
    }

    // 设置Dialog的大小
    private void transparentDialog() {
        Bundle args = getArguments();
        float ratio = 0.8f; // 比例, 默认0.8f

        if (args != null) {
            ratio = args.getFloat("ratio", ratio);
        }

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width is a truncated fraction of the screen width in pixels: a 1080-pixel screen with
        // ratio 0.8 gives 864, while the height wraps the content.
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * ratio);
        params.gravity = gravity;

        window.setAttributes(params);
    }
}
