// Stand-in for the app's backend (not reachable here): system messages and customer-service chat.
package backend;

import backend.BackendServer.ApiError;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** System messages and the customer-service contacts. */
final class ImApi {
    private ImApi() {
    }

    static void register(BackendServer server) {
        final Store store = server.store;
        // The seeded system messages go to every user; a user's deletions hide them for that user only.
        final Map<Long, Set<Long>> deleted = new HashMap<>();
        // The customer-service account (an IM account of the seed's staff) assigned to each user.
        final Map<Long, JsonObject> assigned = new HashMap<>();

        server.route("/api/v1/push/list", c -> {
            Set<Long> hidden = deleted.getOrDefault(c.user().get("id").getAsLong(), new HashSet<>());
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : store.list("pushMessages")) {
                if (!hidden.contains(e.getAsJsonObject().get("id").getAsLong())) {
                    found.add(e.getAsJsonObject());
                }
            }
            found.sort(Comparator.comparingLong((JsonObject m) -> m.get("createTime").getAsLong()).reversed());
            return c.page(found);
        });
        server.route("/api/v1/push/del", c -> {
            Set<Long> hidden = deleted.computeIfAbsent(c.user().get("id").getAsLong(), id -> new HashSet<>());
            String target = c.text("targetId");
            for (JsonElement e : store.list("pushMessages")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(target) && hidden.add(Long.parseLong(target))) {
                    return new JsonPrimitive("删除成功");
                }
            }
            throw new ApiError(444, "消息不存在");
        });
        // No staff assigned yet: an empty CustomerService.
        server.route("/api/v1/chat/cs", c -> assigned.getOrDefault(c.user().get("id").getAsLong(), new JsonObject()).deepCopy());
        // Keeps the user's staff member, else assigns the one serving the fewest users.
        server.route("/api/v1/chat/csAssign", c -> {
            long user = c.user().get("id").getAsLong();
            if (!assigned.containsKey(user)) {
                JsonObject best = null;
                long bestLoad = Long.MAX_VALUE;
                for (JsonElement e : store.list("customerServices")) {
                    long load = assigned.values().stream().filter(e::equals).count();
                    if (load < bestLoad) {
                        best = e.getAsJsonObject();
                        bestLoad = load;
                    }
                }
                assigned.put(user, best);
            }
            return assigned.get(user).deepCopy();
        });
        // Whether the caller may write to that IM account: a user, a teacher or a customer-service member.
        server.route("/api/v1/chat/threshold", c -> {
            c.user();
            String target = c.text("targetId");
            boolean known = target != null && target.matches("\\d{1,18}") && store.user(Long.parseLong(target)) != null;
            for (String list : new String[]{"teachers", "customerServices"}) {
                for (JsonElement e : store.list(list)) {
                    known |= e.getAsJsonObject().get("id").getAsString().equals(target);
                }
            }
            return new JsonPrimitive(known);
        });
        // The caller's rating requests from that staff member (csId), newest first; handleTime 0 while unrated.
        server.route("/api/v1/chat/csIng", c -> {
            JsonObject user = c.user();
            JsonArray found = new JsonArray();
            for (JsonObject request : server.service.csRequests) {
                if (request.get("userId").equals(user.get("id")) && request.get("csId").getAsString().equals(c.text("csId"))) {
                    found.add(assessItem(request));
                }
            }
            return found;
        });
        // Rates the chat of a pending request (evaluateId): marks and stars as for a teacher, gifts paid from the balance.
        server.textRoute("/api/v1/chat/csEvaluate", c -> {
            JsonObject user = c.user();
            for (JsonObject request : server.service.csRequests) {
                if (request.get("id").getAsString().equals(c.text("evaluateId")) && request.get("userId").equals(user.get("id"))) {
                    if (request.get("handleTime").getAsLong() != 0) {
                        throw new ApiError(444, "已经评价过了");
                    }
                    JsonObject score = server.service.rating(c, "cs");
                    server.service.payGifts(user, c.body.get("items"), score, Store.mark("客服打赏", "csBestow"), "打赏客服");
                    request.add("score", score);
                    request.addProperty("handleTime", System.currentTimeMillis());
                    return new JsonPrimitive("评价成功");
                }
            }
            throw new ApiError(444, "评价请求不存在");
        });
    }

    /** A rating request as CustomerServiceAssessItem. */
    private static JsonObject assessItem(JsonObject request) {
        JsonObject item = new JsonObject();
        item.add("id", request.get("id"));
        item.add("handleTime", request.get("handleTime"));
        return item;
    }
}
