// Stand-in for the Netease IM SDK (needs Netease's servers): the kinds of files the client caches.
package com.netease.nimlib.sdk.misc;

public enum DirCacheFileType {
    AUDIO, THUMB, IMAGE, VIDEO, OTHER
}
