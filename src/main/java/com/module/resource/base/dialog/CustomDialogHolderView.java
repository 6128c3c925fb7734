/*
 * Groups view holders that look up a dialog layout's widgets once, so a converter can use them as
 * fields.
 */
package com.module.resource.base.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.resource.base.R;

public class CustomDialogHolderView {


    /**
     * Binds the title, intro, confirm and cancel text views of the warning layout; any id absent
     * from the given view leaves its field null, as findViewById returns null.
     */
    public static class DialogWarningViewHolder {
        public TextView warningTitle;
        public TextView warningIntro;
        public TextView warningSure;
        public TextView warningCancel;
        public DialogWarningViewHolder( View view) {
            warningTitle = view.findViewById(R.id.dialog_view_warning_title);
            warningIntro = view.findViewById(R.id.dialog_view_warning_intro);
            warningSure = view.findViewById(R.id.dialog_view_warning_sure);
            warningCancel = view.findViewById(R.id.dialog_view_warning_cancel);
        }
    }

    /**
     * Binds the name and id-card texts, the two id-card images and the cancel and next buttons of
     * the chat contract layout; ids missing from the view leave null fields.
     */
    public static class ViewHolderContract {
        public TextView user_name;
        public TextView user_idcard;
        public ImageView idcard_aview;
        public ImageView idcard_bview;
        public TextView dialog_cancel;
        public TextView dialog_next;

        public ViewHolderContract( View view) {
            user_name = view.findViewById(R.id.dialog_view_chat_contract_user_name);
            user_idcard = view.findViewById(R.id.dialog_view_chat_contract_user_idcard);
            idcard_aview = view.findViewById(R.id.dialog_view_chat_contract_user_idcard_aview);
            idcard_bview = view.findViewById(R.id.dialog_view_chat_contract_user_idcard_bview);
            dialog_cancel = view.findViewById(R.id.dialog_view_chat_contract_cancel);
            dialog_next = view.findViewById(R.id.dialog_view_chat_contract_next);
        }
    }
}
