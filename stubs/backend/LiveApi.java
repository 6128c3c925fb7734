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
        // type: live (live-room gifts) | service (tips with a rating); gift_count is the client's counter.
        server.route("/api/v1/gift/all", c -> {
            JsonArray answer = new JsonArray();
            for (JsonElement e : store.list("gifts")) {
                JsonObject gift = e.getAsJsonObject().deepCopy();
                if (c.text("type") == null || gift.remove("type").getAsString().equals(c.text("type"))) {
                    gift.addProperty("gift_count", 0);
                    answer.add(gift);
                }
            }
            return answer;
        });
    }
}
