/*
 * Keeps one AccountInfo in a static field for the life of the process only; nothing is persisted,
 * so the value is lost when the process ends.
 */
package com.obtelor.wukong.cache;

import com.obtelor.wukong.bean.AccountInfo;

public class TemporaryCache {

    private static AccountInfo temporaryAccountInfo;

    public static AccountInfo getTemporaryAccountInfo() {
        return temporaryAccountInfo;
    }

    public static void setTemporaryAccountInfo(AccountInfo temporaryAccountInfo) {
        TemporaryCache.temporaryAccountInfo = temporaryAccountInfo;
    }
}
