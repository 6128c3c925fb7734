// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): listener of friend-list changes.
package com.netease.nim.uikit.nim.api.model.contact;

import java.util.List;

public interface ContactChangedObserver {
    void onAddedOrUpdatedFriends(List<String> accounts);

    void onDeletedFriends(List<String> accounts);

    void onAddUserToBlackList(List<String> accounts);

    void onRemoveUserFromBlackList(List<String> accounts);
}
