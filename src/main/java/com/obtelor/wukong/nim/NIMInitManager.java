package com.obtelor.wukong.nim;

import com.obtelor.wukong.nim.config.preference.UserPreferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * Sets up the message reminders at start.
 */
public class NIMInitManager {

    private static final NIMInitManager instance = new NIMInitManager();

    private NIMInitManager() {
    }

    public static NIMInitManager getInstance() {
        return instance;
    }

    /**
     * @param register true hands the account's saved status-bar settings to the client, saving the
     *                 default ones for a logged-in account that has none (as a login does)
     */
    public void init(boolean register) {
        if (!register) {
            return;
        }
        StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
        if (config == null) {
            config = DemoCache.getNotificationConfig();
            if (DemoCache.getAccount() != null) {
                UserPreferences.setStatusConfig(config);
            }
        }
        NIMClient.updateStatusBarNotificationConfig(config);
    }
}
