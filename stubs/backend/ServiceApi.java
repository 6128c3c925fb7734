// Stand-in for the app's backend (not reachable here): the consulting services and their orders.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Services, their forms and orders, teachers and evaluations. */
final class ServiceApi {
    private ServiceApi() {
    }

    static void register(BackendServer server) {
        final Store store = server.store;
        // The remark each user gave to an order or a teacher's account.
        final Map<Long, Map<String, String>> remarks = new HashMap<>();

        // enable 1/0: on/off only; keyword: in the name or intro; by queue.
        server.route("/api/v1/service/list", c -> {
            String enable = c.text("enable");
            String keyword = c.text("keyword");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : store.list("services")) {
                JsonObject service = serviceItem(e.getAsJsonObject());
                if ((enable == null || "1".equals(enable) == service.get("enable").getAsBoolean())
                        && (keyword == null || (service.get("name").getAsString() + service.get("intro").getAsString()).contains(keyword))) {
                    found.add(service);
                }
            }
            found.sort(Comparator.comparingInt(s -> s.get("queue").getAsInt()));
            return c.page(found);
        });
        server.route("/api/v1/service/remark", c -> {
            String remark = c.text("remark");
            if (remark == null) {
                throw new BackendServer.ApiError(444, "备注不能为空");
            }
            remarks.computeIfAbsent(c.user().get("id").getAsLong(), id -> new HashMap<>()).put(c.text("orderId"), remark);
            return new JsonPrimitive(remark);
        });
        // role: teacher | cs; the texts the rating screen shows for each score.
        server.route("/api/v1/evaluate/type", c -> {
            for (JsonElement e : store.list("evaluateTypes")) {
                if (e.getAsJsonObject().getAsJsonObject("role").get("value").getAsString().equals(c.text("role"))) {
                    return e.deepCopy();
                }
            }
            throw new BackendServer.ApiError(444, "评价类型不存在");
        });
        // The user's orders (list "serviceOrders", filled by service/buy) with that teacher, the latest first.
        server.route("/api/v1/service/ing", c -> {
            c.user();
            List<JsonObject> orders = new ArrayList<>();
            for (JsonElement e : store.list("serviceOrders")) {
                JsonObject order = e.getAsJsonObject();
                if (order.get("teacherId").getAsString().equals(c.text("teacherId"))
                        && order.get("userId").getAsString().equals(c.text("userId"))) {
                    orders.add(0, order);
                }
            }
            return c.page(orders);
        });
    }

    /** A seeded service with every ServiceItem field set. */
    private static JsonObject serviceItem(JsonObject seeded) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"version", "removed", "createTime", "ratio", "price", "sale", "saleMoney", "queue", "staffRatio"}) {
            item.addProperty(key, 0);
        }
        for (String key : new String[]{"name", "coverImage", "bigImage", "contractImage", "intro"}) {
            item.addProperty(key, "");
        }
        item.addProperty("enable", false);
        item.add("items", new JsonArray());
        item.add("teachers", new JsonArray());
        for (Map.Entry<String, JsonElement> e : seeded.entrySet()) {
            item.add(e.getKey(), e.getValue());
        }
        return item;
    }
}
