// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): a dialog with a title, one text field and two buttons.
package com.netease.nim.uikit.nim.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.R;

/**
 * A dialog with a title, one text field and two buttons; the constructor finds all four views
 * once, and the caller sets the title, the length limit and each button's text and click listener.
 */
public class EasyEditDialog extends Dialog {
    private final TextView title;
    private final EditText edit;
    private final Button negative, positive;

    public EasyEditDialog(Context context) {
        super(context);
        setContentView(R.layout.nim_easy_edit_dialog);
        title = findViewById(R.id.nim_edit_dialog_title);
        edit = findViewById(R.id.nim_edit_dialog_input);
        negative = findViewById(R.id.nim_edit_dialog_negative);
        positive = findViewById(R.id.nim_edit_dialog_positive);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setEditTextMaxLength(int length) {
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public String getEditMessage() {
        return edit.getText().toString();
    }

    public void addNegativeButtonListener(int textId, View.OnClickListener listener) {
        negative.setText(textId);
        negative.setOnClickListener(listener);
    }

    public void addPositiveButtonListener(int textId, View.OnClickListener listener) {
        positive.setText(textId);
        positive.setOnClickListener(listener);
    }
}
