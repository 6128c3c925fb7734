/*
 * Holds the dialog's title, confirm and cancel views, looked up once from the inflated never-ask
 * permission layout so that callers can set text and listeners through the fields.
 */
package com.obtelor.wukong.config;

import android.view.View;
import android.widget.TextView;

import com.obtelor.wukong.R;

/**
 * 权限被永久拒绝时的提示框 (R.layout.view_dialog_permission_never_ask).
 */
public class PermissionRequestUtil {

    public static class ViewHolder {
        public TextView dialogTitle, dialogSure, dialogCancel;

        public ViewHolder(View view) {
            dialogTitle = view.findViewById(R.id.permission_never_ask_title);
            dialogSure = view.findViewById(R.id.dialog_sure);
            dialogCancel = view.findViewById(R.id.dialog_cancel);
        }
    }
}
