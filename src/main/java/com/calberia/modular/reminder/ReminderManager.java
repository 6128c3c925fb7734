package com.calberia.modular.reminder;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the unread counts and tells the registered callbacks whenever one changes.
 */
public class ReminderManager {
    private static final ReminderManager INSTANCE = new ReminderManager();

    private final ReminderItem mItem = new ReminderItem();
    private final List<UnreadNumChangedCallback> mCallbacks = new ArrayList<>();

    public static ReminderManager getInstance() {
        return INSTANCE;
    }

    public void registerUnreadNumChangedCallback(UnreadNumChangedCallback callback) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void unregisterUnreadNumChangedCallback(UnreadNumChangedCallback callback) {
        mCallbacks.remove(callback);
    }

    public void updateSessionUnreadNum(int unreadNum) {
        mItem.sessionUnread = unreadNum;
        notifyChanged();
    }

    public void updateContactUnreadNum(int unreadNum) {
        mItem.contactUnread = unreadNum;
        notifyChanged();
    }

    private void notifyChanged() {
        for (UnreadNumChangedCallback callback : new ArrayList<>(mCallbacks)) {
            callback.onUnreadNumChanged(mItem);
        }
    }

    public interface UnreadNumChangedCallback {
        void onUnreadNumChanged(ReminderItem item);
    }
}
