// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): the name a contact shows under:
// the friend alias, else the name the account is registered under, else the account.
package com.netease.nim.uikit.nim.business.uinfo;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserService;

public class UserInfoHelper {
    public static String getUserTitleName(String account, SessionTypeEnum type) {
        String alias = NIMClient.getService(FriendService.class).getAlias(account);
        if (!TextUtils.isEmpty(alias)) {
            return alias;
        }
        String name = NIMClient.getService(UserService.class).getUserName(account);
        return TextUtils.isEmpty(name) ? account : name;
    }
}
