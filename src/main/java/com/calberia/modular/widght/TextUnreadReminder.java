package com.calberia.modular.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.calberia.modular.reminder.ReminderItem;

/**
 * An unread badge: hidden until a count above zero arrives, "99+" above 99.
 */
public class TextUnreadReminder extends TextView {

    public final UnreadReminderChange unreadReminderChange = new UnreadReminderChange() {
        @Override
        public void UnreadReminder(ReminderItem item, boolean dotOnly) {
            int unread = item == null ? 0 : item.unread();
            if (unread <= 0) {
                setVisibility(View.GONE);
                return;
            }
            setText(dotOnly ? "" : (unread > 99 ? "99+" : String.valueOf(unread)));
            setVisibility(View.VISIBLE);
        }
    };

    public TextUnreadReminder(Context context) {
        this(context, null);
    }

    public TextUnreadReminder(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }
}
