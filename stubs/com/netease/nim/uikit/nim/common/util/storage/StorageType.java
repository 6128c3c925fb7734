// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): the kit's storage directory kinds.
package com.netease.nim.uikit.nim.common.util.storage;

public class StorageType {
    public static final String TYPE_LOG = "log";
}
