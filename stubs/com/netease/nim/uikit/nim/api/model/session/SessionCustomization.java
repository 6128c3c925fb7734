// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): per-chat options handed to the chat screen.
package com.netease.nim.uikit.nim.api.model.session;

import java.io.Serializable;

public class SessionCustomization implements Serializable {
}
