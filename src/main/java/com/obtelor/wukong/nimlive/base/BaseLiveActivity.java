/*
 * Base activity for live screens that adds a confirmation dialog showing the given title and
 * message, with OK and Cancel buttons bound to the caller's listeners.
 */
package com.obtelor.wukong.nimlive.base;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.obtelor.wukong.R;
import com.netease.nim.uikit.communal.activity.UI;

public abstract class BaseLiveActivity extends UI {

    public void showConfirmDialog(String titleResId,
                                  String message, DialogInterface.OnClickListener okListener,
                                  DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(titleResId);
        dialog.setMessage(message);

        dialog.setPositiveButton(R.string.ok, okListener);
        dialog.setNegativeButton(R.string.cancel, cancelListener);
        // show() returns at once, and the user's choice arrives later through the listeners.
        dialog.show();
    }

}
