// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): listener of user-profile changes.
package com.netease.nim.uikit.nim.api.model.user;

import java.util.List;

public interface UserInfoObserver {
    void onUserInfoChanged(List<String> accounts);
}
