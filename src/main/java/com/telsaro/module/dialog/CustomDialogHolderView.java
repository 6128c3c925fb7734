/*
 * Holds view holders for dialog layouts; the nested warning holder looks up the title, intro,
 * confirm and cancel text views once from a view the caller has already inflated.
 */
package com.telsaro.module.dialog;

import android.view.View;
import android.widget.TextView;

import com.telsaro.module.R;

public class CustomDialogHolderView {

    public static class DialogWarningViewHolder {
        public TextView warningTitle;
        public TextView warningIntro;
        public TextView warningSure;
        public TextView warningCancel;

        /**
         * Each field is null when the given view has no child with that id.
         */
        public DialogWarningViewHolder(View view) {
            warningTitle = (TextView) view.findViewById(R.id.dialog_view_warning_title);
            warningIntro = (TextView) view.findViewById(R.id.dialog_view_warning_intro);
            warningSure = (TextView) view.findViewById(R.id.dialog_view_warning_sure);
            warningCancel = (TextView) view.findViewById(R.id.dialog_view_warning_cancel);
        }
    }

}
