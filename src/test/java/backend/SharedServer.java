package backend;

import com.google.gson.JsonElement;

import java.util.Iterator;

/** What a test takes back on the server that all tests share, where no route of the app can. */
public final class SharedServer {
    private SharedServer() {
    }

    /** Withdraws the published versions with that code, as an operator takes a release back. */
    public static void withdrawVersion(BackendServer server, long code) {
        for (Iterator<JsonElement> it = server.store.list("versions").iterator(); it.hasNext(); ) {
            if (it.next().getAsJsonObject().get("version").getAsLong() == code) {
                it.remove();
            }
        }
    }
}
