// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): the text that shows a contact's online state.
package com.netease.nim.uikit.nim.api.model.main;

public interface OnlineStateContentProvider {
    String getDetailDisplay(String account);
}
