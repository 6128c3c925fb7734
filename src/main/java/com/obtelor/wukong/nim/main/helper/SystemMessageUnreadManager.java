/*
 * A single process-wide unread counter. Its setter is synchronized, and LogoutHelper resets the
 * count to zero at logout.
 */
package com.obtelor.wukong.nim.main.helper;

/**
 * The number of unread IM system messages.
 */
public class SystemMessageUnreadManager {

    private static final SystemMessageUnreadManager instance = new SystemMessageUnreadManager();

    private int sysMsgUnreadCount;

    public static SystemMessageUnreadManager getInstance() {
        return instance;
    }

    public synchronized void setSysMsgUnreadCount(int unreadCount) {
        sysMsgUnreadCount = unreadCount;
    }
}
