package com.obtelor.wukong.nim.login;

import com.obtelor.wukong.nim.DemoCache;
import com.obtelor.wukong.nim.main.helper.CustomNotificationCache;
import com.obtelor.wukong.nim.main.helper.SystemMessageUnreadManager;
import com.netease.nim.uikit.nim.api.NimUIKit;

/**
 * Forgets the IM state of the account that logs out; callers clear the saved tokens and log out of the client.
 */
public class LogoutHelper {
    public static void logout() {
        DemoCache.clear();
        NimUIKit.setCustomerServiceAccount(null);
        NimUIKit.setMineInviteAccount(null);
        CustomNotificationCache.getInstance().clear();
        SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(0);
    }
}
