package com.calberia.modular.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A tab title that shows "title(count)" for each count it is given.
 */
public class TextCountView extends TextView {

    public final TitleCountListener titleCountListener = new TitleCountListener() {
        @Override
        public void countListener(CountChange change) {
            setText(change.getTitle() + "(" + change.getCount() + ")");
        }
    };

    public TextCountView(Context context) {
        this(context, null);
    }

    public TextCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
