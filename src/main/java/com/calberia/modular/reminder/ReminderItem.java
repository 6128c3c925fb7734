package com.calberia.modular.reminder;

/**
 * The unread counts shown on the message tab: chat sessions and contact (system) messages.
 */
public class ReminderItem {
    int sessionUnread;
    int contactUnread;

    public int unread() {
        return sessionUnread + contactUnread;
    }
}
