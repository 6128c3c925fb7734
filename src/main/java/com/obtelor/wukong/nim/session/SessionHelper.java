/*
 * Installs the app's chat hooks in the UI kit and opens chats. init maps two custom attachment
 * types to their row views and sets one listener that sends the chat bar's remark, report and
 * order actions to the matching screens, each keyed by the peer's account. One-to-one chats are
 * handed to the kit, and a group chat request only shows a toast.
 */
package com.obtelor.wukong.nim.session;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.obtelor.wukong.activity.ReportActivity;
import com.obtelor.wukong.activity.ServiceDemandFormActivity;
import com.obtelor.wukong.activity.TeacherRemarkChangeActivity;
import com.obtelor.wukong.nim.session.viewholder.MsgViewHolderServiceTip;
import com.obtelor.wukong.nim.session.viewholder.MsgViewHolderShare;
import com.netease.nim.uikit.communal.extension.ImShareAttachment;
import com.netease.nim.uikit.communal.extension.ServiceTipAttachment;
import com.netease.nim.uikit.nim.api.NimUIKit;
import com.netease.nim.uikit.nim.api.model.session.SessionBarEventListener;

/**
 * Opens chats, and hooks the app's message rows and chat-menu actions into the UI kit.
 */
public class SessionHelper {

    /**
     * Each attachment class is mapped to the holder class that draws it, so a message carrying
     * either attachment is shown by the app's own row.
     */
    public static void init() {
        NimUIKit.registerMsgItemViewHolder(ServiceTipAttachment.class, MsgViewHolderServiceTip.class);
        NimUIKit.registerMsgItemViewHolder(ImShareAttachment.class, MsgViewHolderShare.class);
        // Only one listener is set, and each callback passes the activity and peer account
        // straight to the target screen's start method.
        NimUIKit.setSessionBarEventListener(new SessionBarEventListener() {
            @Override
            public void onChangeRemark(Activity activity, String account) {
                TeacherRemarkChangeActivity.start(activity, account);
            }

            @Override
            public void onReport(Activity activity, String account) {
                ReportActivity.start(activity, account);
            }

            @Override
            public void onNeedsOrder(Activity activity, String account) {
                ServiceDemandFormActivity.start(activity, account);
            }
        });
    }

    /**
     * Delegates to the UI kit with no check on the account.
     */
    public static void startP2PSession(Context context, String account) {
        NimUIKit.startP2PSession(context, account);
    }

    /**
     * The app has no group chat screen.
     */
    public static void startTeamSession(Context context, String teamId) {
        Toast.makeText(context, "暂不支持群聊", Toast.LENGTH_SHORT).show();
    }
}
