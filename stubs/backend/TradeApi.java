// Stand-in for the app's backend (not reachable here): the trade host (/api/order/...): purchases, consult orders and contracts.
package backend;

import backend.BackendServer.ApiError;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/** Purchases on the trade host, consult orders and contracts. */
final class TradeApi {
    private TradeApi() {
    }

    static void register(BackendServer server) {
        final Store store = server.store;
        // The consult orders (list "consultOrders", filled by consult/edit) of a customer, by
        // teacher, service and statuses, the latest first.
        server.route("/api/order/consumer/consult/list", c -> {
            c.user();
            List<String> statuses = c.texts("orderStatuses");
            statuses.addAll(c.texts("orderStatus"));
            List<JsonObject> orders = new ArrayList<>();
            for (JsonElement e : store.list("consultOrders")) {
                JsonObject order = e.getAsJsonObject();
                if (matches(c.text("customerId"), order.getAsJsonObject("customer").get("id"))
                        && matches(c.text("teacherId"), order.getAsJsonObject("teacher").get("id"))
                        && matches(c.text("serviceId"), order.get("serviceId"))
                        && (statuses.isEmpty() || statuses.contains(order.get("orderStatus").getAsString()))) {
                    orders.add(0, order.deepCopy());
                }
            }
            return c.page(orders);
        });
        // A gift given in a live room: paid from the balance (410 when short), kept in the list "liveGifts".
        server.route("/api/order/consumer/live/detail/edit", c -> {
            JsonObject user = c.user();
            Long liveId = c.number("liveId");
            Long giftId = c.number("giftId");
            Long count = c.number("rewardNumbers");
            JsonObject seeded = giftId == null ? null : store.find("gifts", giftId);
            if (liveId == null || store.find("lives", liveId) == null || seeded == null) {
                throw new ApiError(444, "直播或礼物不存在");
            }
            if (count == null || count <= 0) {
                throw new ApiError(400, "礼物数量须大于0");
            }
            long amount = seeded.get("price").getAsLong() * count;
            store.debit(user, amount, null, Store.mark("直播打赏", "liveBestow"), "直播礼物：" + seeded.get("name").getAsString());
            JsonObject gift = new JsonObject();
            gift.addProperty("id", store.serial());
            gift.addProperty("createTime", System.currentTimeMillis());
            gift.add("customerId", user.get("id"));
            gift.addProperty("liveId", liveId);
            gift.addProperty("giftId", giftId);
            gift.addProperty("rewardNumbers", count);
            gift.addProperty("rewardAmount", amount);
            store.list("liveGifts").add(gift);
            return new JsonPrimitive("赠送成功");
        });
    }

    /** An absent filter matches anything, else the value's text must equal it. */
    private static boolean matches(String filter, JsonElement value) {
        return filter == null || value != null && !value.isJsonNull() && filter.equals(value.getAsString());
    }
}
