// Stand-in for the app's backend (not reachable here): the seeded content lists (adverts, ...).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Read-only lists from the seed, filtered as the request asks. */
final class ContentApi {
    private ContentApi() {
    }

    static void register(BackendServer server) {
        final Store store = server.store;
        // adType: the advert's adType.value (appGuide = the guide pages); enable 1/0: on/off only.
        server.route("/api/v1/ad/all", c -> {
            String type = c.text("adType");
            String enable = c.text("enable");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : store.list("adverts")) {
                JsonObject ad = e.getAsJsonObject();
                if ((type == null || type.equals(ad.getAsJsonObject("adType").get("value").getAsString()))
                        && (enable == null || "1".equals(enable) == ad.get("enable").getAsBoolean())) {
                    found.add(ad);
                }
            }
            found.sort(Comparator.comparingInt(ad -> ad.get("queue").getAsInt()));
            JsonArray answer = new JsonArray();
            found.forEach(ad -> answer.add(ad.deepCopy()));
            return answer;
        });
        // type: aboutUs, rechargeIntro, help or manual; the enabled introduction of that type.
        server.route("/api/v1/news/type", c -> {
            for (JsonElement e : store.list("introductions")) {
                JsonObject intro = e.getAsJsonObject();
                if (intro.getAsJsonObject("type").get("value").getAsString().equals(c.text("type"))
                        && intro.get("enable").getAsBoolean()) {
                    return intro.deepCopy();
                }
            }
            throw new BackendServer.ApiError(444, "暂无内容");
        });
    }
}
