// Stand-in for the app's backend (not reachable here): the trade host (/api/order/...): purchases, consult orders and contracts.
package backend;

import backend.BackendServer.ApiError;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Purchases on the trade host, consult orders and contracts. A consult order (OrderItem_Consult) is
 * paid from the balance for a service, in one of its areas, with one of that area's teachers: it is
 * then "SERVING" ("TO_BE_SERVE" while it has no teacher). Its contract goes in for review
 * ("AUDITING"); the order's contractStatus follows it.
 */
final class TradeApi {
    private TradeApi() {
    }

    static void register(BackendServer server) {
        final Store store = server.store;
        final ServiceApi services = server.service;
        // The contracts by consult order id; the consult orders are the store's list "consultOrders", oldest first.
        final Map<String, JsonObject> contracts = new HashMap<>();

        // The caller buys a service's consultation with a teacher of the area (teacherId may be absent): the service's price less the coupon.
        server.textRoute("/api/order/consumer/consult/edit", c -> {
            JsonObject user = c.user();
            JsonObject service = services.service(c.text("serviceId"));
            JsonObject area = services.area(c.text("serviceAreaId"));
            if (!area.get("serviceId").equals(service.get("id"))) {
                throw new ApiError(444, "服务领域不属于该服务");
            }
            JsonObject teacher = c.text("teacherId") == null ? null : services.teacherFor(c.text("teacherId"), ServiceApi.ids(area, "teacherIds"));
            long price = service.get("price").getAsLong();
            JsonObject coupon = store.userCoupon(user, c.text("discountId"), price);
            store.debit(user, price, coupon, Store.mark("咨询服务", "consult"), "咨询服务：" + service.get("name").getAsString());
            long id = store.serial();
            long now = System.currentTimeMillis();
            JsonObject order = new JsonObject();
            order.addProperty("version", 0);
            order.addProperty("deleted", 0);
            order.addProperty("id", id);
            order.addProperty("createTime", now);
            JsonObject extra = user.getAsJsonObject("extra");
            order.add("customer", person(user.get("id").getAsLong(), user.get("mobile").getAsString(), extra.get("trueName").getAsString(),
                    extra.get("trueAvatar").getAsString(), user.get("province").getAsString(), user.get("city").getAsString()));
            order.addProperty("orderNo", "ZX" + LocalDate.now().toString().replace("-", "") + String.format("%06d", id));
            order.addProperty("orderTime", now);
            order.addProperty("note", "");
            order.add("salesman", person(0, "", "", "", "", ""));
            order.add("consultProduct", service.get("name"));
            order.add("serviceId", service.get("id"));
            order.addProperty("discountId", coupon == null ? 0 : coupon.get("id").getAsLong());
            order.addProperty("amount", price);
            order.addProperty("deductAmount", coupon == null ? 0 : Math.min(price, coupon.get("value").getAsLong()));
            order.add("teacher", person(0, "", "", "", "", ""));
            order.add("serviceAreaId", area.get("id"));
            order.addProperty("dockedTime", 0);
            order.addProperty("orderStatus", "TO_BE_SERVE");
            order.addProperty("contractStatus", "");
            if (teacher != null) {
                dock(services, order, teacher);
            }
            store.list("consultOrders").add(order);
            return new JsonPrimitive(order.get("orderNo").getAsString());
        });
        // The caller's consult orders, newest first; orderStatus / orderStatuses, teacherId and serviceId filter.
        server.route("/api/order/consumer/consult/list", c -> {
            List<String> statuses = c.texts("orderStatuses");
            statuses.addAll(c.texts("orderStatus"));
            JsonObject user = c.user();
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : store.list("consultOrders")) {
                JsonObject order = e.getAsJsonObject();
                if (order.getAsJsonObject("customer").get("id").equals(user.get("id"))
                        && (statuses.isEmpty() || statuses.contains(order.get("orderStatus").getAsString()))
                        && (c.text("teacherId") == null || c.text("teacherId").equals(order.getAsJsonObject("teacher").get("id").getAsString()))
                        && (c.text("serviceId") == null || c.text("serviceId").equals(order.get("serviceId").getAsString()))) {
                    found.add(0, order);
                }
            }
            return c.page(found);
        });
        server.route("/api/order/consumer/consult/detail", c -> consult(store, c.user(), c.text("targetId")).deepCopy());
        // Another teacher of the (new) area of the order's service, for an order not yet ended.
        server.textRoute("/api/order/consumer/consult/reselect", c -> {
            JsonObject order = consult(store, c.user(), c.text("targetId"));
            if (!order.get("orderStatus").getAsString().matches("TO_BE_SERVE|SERVING|AFTER_SALES")) {
                throw new ApiError(444, "订单已结束");
            }
            JsonObject area = services.area(c.text("serviceAreaId"));
            if (!area.get("serviceId").equals(order.get("serviceId"))) {
                throw new ApiError(444, "服务领域不属于该服务");
            }
            if (order.getAsJsonObject("teacher").get("id").getAsString().equals(c.text("teacherId"))) {
                throw new ApiError(444, "已是这位老师为你服务");
            }
            JsonObject teacher = services.teacherFor(c.text("teacherId"), ServiceApi.ids(area, "teacherIds"));
            order.add("serviceAreaId", area.get("id"));
            dock(services, order, teacher);
            return new JsonPrimitive("已更换老师");
        });
        // The contract of one of the caller's consult orders; an empty one (no status) while none was sent.
        server.route("/api/order/contract/findByRelOrderId", c -> {
            String order = consult(store, c.user(), c.text("relOrderId")).get("id").getAsString();
            if (contracts.containsKey(order)) {
                return contracts.get(order).deepCopy();
            }
            JsonObject none = new JsonObject();
            for (String key : new String[]{"status", "typeText", "realName", "idNumber", "imgUrl"}) {
                none.addProperty(key, "");
            }
            none.add("imgUrls", new JsonArray());
            return none;
        });
        // The signed contract (real name, ID number, the signed page, the ID photos) goes in for review; again only after a rejection.
        server.route("/api/order/contract/edit", c -> {
            JsonObject order = consult(store, c.user(), c.text("relOrderId"));
            String id = order.get("id").getAsString();
            if (contracts.containsKey(id) && !"REJECT".equals(contracts.get(id).get("status").getAsString())) {
                throw new ApiError(444, "合同已提交");
            }
            JsonObject contract = new JsonObject();
            for (String key : new String[]{"realName", "idNumber", "imgUrl"}) {
                if (c.text(key) == null) {
                    throw new ApiError(444, "合同信息不完整");
                }
                contract.addProperty(key, c.text(key));
            }
            JsonElement photos = c.body.get("imgUrls");
            if (photos == null || !photos.isJsonArray() || photos.getAsJsonArray().size() < 2) {
                throw new ApiError(444, "请上传身份证正反面");
            }
            contract.add("imgUrls", photos);
            contract.addProperty("order_id", id);
            contract.addProperty("type", c.text("type") == null ? "" : c.text("type"));
            contract.addProperty("typeText", "咨询服务合同");
            contract.addProperty("status", "AUDITING");
            contracts.put(id, contract);
            order.addProperty("contractStatus", "AUDITING");
            return contract.deepCopy();
        });
        // A gift given in a live room: paid from the balance (410 when short), kept in the list "liveGifts".
        server.textRoute("/api/order/consumer/live/detail/edit", c -> {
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
        // A live bought from the balance at its price, less the caller's coupon (discountId); 410 when short.
        server.textRoute("/api/order/consumer/live/edit", c -> {
            JsonObject user = customer(c);
            long userId = user.get("id").getAsLong();
            JsonObject live = c.item("lives", "liveId", "直播不存在");
            long liveId = live.get("id").getAsLong();
            if (store.bought(userId, "live").contains(liveId)) {
                throw new ApiError(444, "您已购买过该直播");
            }
            long price = live.get("price").getAsLong();
            store.debit(user, price, store.userCoupon(user, c.text("discountId"), price), Store.mark("购买直播", "liveBuy"),
                    "购买直播：" + live.get("title").getAsString());
            return new JsonPrimitive(purchase(store, user, "live", liveId));
        });
        // A course bought by the caller at its selling price (less the coupon discountId), from the balance
        // (410 when short); a course whose VIP grade is above the caller's sells only when anyone may buy it.
        server.textRoute("/api/order/consumer/content/edit", c -> {
            JsonObject user = customer(c);
            JsonObject course = c.item("courses", "courseId", "攻略不存在");
            long courseId = course.get("id").getAsLong();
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
            JsonObject seeded = c.item("activities", "courseId", "活动不存在");
            long activityId = seeded.get("id").getAsLong();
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
        store.purchase(user.get("id").getAsLong(), kind, itemId);
        return String.valueOf(store.serial());
    }

    /** The teacher serves the order from now. */
    private static void dock(ServiceApi services, JsonObject order, JsonObject teacher) {
        services.take(teacher);
        order.add("teacher", person(teacher.get("id").getAsLong(), "", teacher.get("name").getAsString(),
                teacher.get("avatar").getAsString(), "", ""));
        order.addProperty("dockedTime", System.currentTimeMillis());
        order.addProperty("orderStatus", "SERVING");
    }

    private static JsonObject consult(Store store, JsonObject user, String id) {
        for (JsonElement e : store.list("consultOrders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("id").getAsString().equals(id) && order.getAsJsonObject("customer").get("id").equals(user.get("id"))) {
                return order;
            }
        }
        throw new ApiError(444, "订单不存在");
    }

    /** A UserBaseDetail. */
    private static JsonObject person(long id, String mobile, String name, String avatar, String province, String city) {
        JsonObject person = new JsonObject();
        person.addProperty("id", id);
        person.addProperty("mobilemobile", mobile);
        person.addProperty("name", name);
        person.addProperty("avatar", avatar);
        person.addProperty("province", province);
        person.addProperty("city", city);
        return person;
    }
}
