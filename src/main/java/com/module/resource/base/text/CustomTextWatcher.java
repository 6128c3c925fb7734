package com.module.resource.base.text;

import android.text.Editable;
import android.text.TextWatcher;

import com.king.module.frame.listener.NormalListener;

/**
 * A TextWatcher whose callbacks do nothing unless overridden. Built with a limit, it cuts the
 * text to {@code maxLength} characters and reports the length after each change.
 */
public class CustomTextWatcher implements TextWatcher {
    private final int maxLength;
    private final NormalListener<Integer> lengthListener;

    public CustomTextWatcher() {
        this(-1, null);
    }

    public CustomTextWatcher(int maxLength, NormalListener<Integer> lengthListener) {
        this.maxLength = maxLength;
        this.lengthListener = lengthListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (maxLength >= 0 && s.length() > maxLength) {
            s.delete(maxLength, s.length());
            return;
        }
        if (lengthListener != null) lengthListener.Result(s.length());
    }
}
