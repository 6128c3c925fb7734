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
        // A course bought by the caller at its selling price (less the coupon discountId), from the balance
        // (410 when short); a course whose VIP grade is above the caller's sells only when anyone may buy it.
        server.textRoute("/api/order/consumer/content/edit", c -> {
            JsonObject user = customer(c);
            Long courseId = c.number("courseId");
            JsonObject course = courseId == null ? null : store.find("courses", courseId);
            if (course == null) {
                throw new ApiError(444, "攻略不存在");
            }
            if (store.bought(user.get("id").getAsLong(), "course").contains(courseId)) {
                throw new ApiError(444, "已购买过该攻略");
            }
            JsonObject vip = course.getAsJsonObject("vip");
            if (!vip.get("anyoneBuy").getAsBoolean()
                    && server.wealth.grade(user).get("level").getAsInt() < vip.get("level").getAsInt()) {
                throw new ApiError(444, "您的vip等级过低，无法购买此攻略");
            }
            long price = CourseApi.sellingPrice(course);
            if (c.number("amount") == null || c.number("amount") != price) {
                throw new ApiError(444, "订单金额与攻略价格不符");
            }
            String title = course.get("title").getAsString();
            store.debit(user, price, store.userCoupon(user, c.text("discountId"), price), Store.mark("购买攻略", "course"), "购买攻略：" + title);
            return new JsonPrimitive(purchase(store, user, "course", courseId));
        });
        // The caller enrols in an activity open for enrolment (status 0) with a name and a phone number, paying its
        // price (less the coupon discountId) from the balance (410 when short), while places remain.
        server.textRoute("/api/order/consumer/businessSchool/edit", c -> {
            JsonObject user = customer(c);
            Long activityId = c.number("courseId");
            JsonObject seeded = activityId == null ? null : store.find("activities", activityId);
            if (seeded == null) {
                throw new ApiError(444, "活动不存在");
            }
            JsonObject activity = CourseApi.activity(store, seeded, user.get("id").getAsLong());
            if (activity.get("bought").getAsBoolean()) {
                throw new ApiError(444, "您已报名该活动");
            }
            if (activity.get("status").getAsInt() != 0) {
                throw new ApiError(444, "该活动不在报名中");
            }
            if (activity.get("datingUser").getAsLong() >= activity.get("totalUser").getAsLong()) {
                throw new ApiError(444, "名额已满");
            }
            if (c.text("customerRealName") == null || c.text("contactNumber") == null) {
                throw new ApiError(444, "请填写姓名和电话");
            }
            long price = activity.get("price").getAsLong();
            String title = activity.get("title").getAsString();
            store.debit(user, price, store.userCoupon(user, c.text("discountId"), price), Store.mark("活动报名", "activity"), "活动报名：" + title);
            return new JsonPrimitive(purchase(store, user, "activity", activityId));
        });
    }

    /** The caller, who must be the order's customer (customerId). */
    private static JsonObject customer(BackendServer.Call c) {
        JsonObject user = c.user();
        if (!user.get("id").getAsString().equals(c.text("customerId"))) {
            throw new ApiError(444, "下单用户与登录用户不符");
        }
        return user;
    }

    /** Records the purchase (list "purchases") and returns its order number. */
    private static String purchase(Store store, JsonObject user, String kind, long itemId) {
        JsonObject purchase = new JsonObject();
        purchase.addProperty("kind", kind);
        purchase.add("userId", user.get("id"));
        purchase.addProperty("itemId", itemId);
        purchase.addProperty("createTime", System.currentTimeMillis());
        store.list("purchases").add(purchase);
        return String.valueOf(store.serial());
    }

    /** An absent filter matches anything, else the value's text must equal it. */
    private static boolean matches(String filter, JsonElement value) {
        return filter == null || value != null && !value.isJsonNull() && filter.equals(value.getAsString());
    }
}
