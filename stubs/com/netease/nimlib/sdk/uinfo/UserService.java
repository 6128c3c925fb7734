// Stand-in for the Netease IM SDK (needs Netease's servers): the IM service's accounts and their names, which the app's server
// registers (the backend replacement does, as it seeds or creates its users); kept for the whole JVM, not emptied when a client
// starts, and outside Robolectric's sandbox (AppTestRunner), so that the backend replacement and the app see the same accounts.
package com.netease.nimlib.sdk.uinfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserService {
    private static final Map<String, String> names = new ConcurrentHashMap<>();

    /** The app's server registers the account under that name, or renames it. */
    public static void register(String account, String name) {
        names.put(account, name);
    }

    /** The name the account is registered under, or null. */
    public String getUserName(String account) {
        return account == null ? null : names.get(account);
    }
}
