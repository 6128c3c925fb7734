// Stand-in for the app's backend (not reachable here): live rooms and gifts.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Live details, purchases and reservations, gifts. */
final class LiveApi {
    private LiveApi() {
    }

    static void register(BackendServer server) {
        final Store store = server.store;
        // The gifts of a kind (type: live or service), each as GiftItem with its counter at 0.
        server.route("/api/v1/gift/all", c -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : store.list("gifts")) {
                if (e.getAsJsonObject().get("type").getAsString().equals(c.text("type"))) {
                    JsonObject gift = e.getAsJsonObject().deepCopy();
                    gift.addProperty("gift_count", 0);
                    found.add(gift);
                }
            }
            return found;
        });
    }
}
