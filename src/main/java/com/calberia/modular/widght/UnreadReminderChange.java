package com.calberia.modular.widght;

import com.calberia.modular.reminder.ReminderItem;

public interface UnreadReminderChange {
    /**
     * Shows the item's unread count, or only a dot when dotOnly is true; hides at zero.
     */
    void UnreadReminder(ReminderItem item, boolean dotOnly);
}
