// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): an applause in the live room.
package com.netease.nim.uikit.communal.extension;

public class ApplaudAttachment extends CustomAttachment {
}
