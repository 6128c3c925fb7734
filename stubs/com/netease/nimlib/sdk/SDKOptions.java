// Stand-in for the Netease IM SDK (needs Netease's servers): start options (kept, the in-process client needs none of them).
package com.netease.nimlib.sdk;

public class SDKOptions {
    public String appKey;
    public String sdkStorageRootPath;
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public boolean preloadAttach;
    public int thumbnailSize;
}
