/*
 * Base fragment for live tabs, typed by its MVP presenter, offering a confirmation dialog with an
 * OK button and, only when a cancel listener is given, a Cancel button.
 */
package com.obtelor.wukong.nimlive.base;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.king.module.frame.mvp.MvpPresenter;
import com.obtelor.wukong.R;
import com.netease.nim.uikit.communal.fragment.TabFragment;

public abstract class BaseLiveFragment<M extends MvpPresenter> extends TabFragment<M> {
    protected void showConfirmDialog(String titleResId,
                                     String message, DialogInterface.OnClickListener okListener,
                                     DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle(titleResId);
        dialog.setMessage(message);

        dialog.setPositiveButton(R.string.ok, okListener);
        if (cancelListener != null)
            dialog.setNegativeButton(R.string.cancel, cancelListener);
        // Back presses and taps outside the dialog cannot dismiss it, so the user must press a
        // button.
        dialog.setCancelable(false);
        dialog.show();
    }
}
