// Stand-in for the app's backend (not reachable here): the consulting services and their orders.
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Services, their forms, areas and teachers; service orders (OrderItem, the store's list "serviceOrders")
 * from purchase to evaluation; the customer-service staff's evaluation requests. An order's life: bought
 * ("init", paid from the balance), a teacher assigned ("ing"), the service ended by the teacher on the
 * teacher's side ({@link BackendServer#finishService}: "evaluate"), rated by the user ("finished").
 */
final class ServiceApi {
    /** The order states an unrated order passes through; service/ing lists these. */
    private static final List<String> OPEN = Arrays.asList("init", "rejectEdit", "ing", "evaluate");

    private final Store store;
    /** The evaluations (ServiceOrderScore) of the orders. */
    private final List<JsonObject> scores = new ArrayList<>();
    /** The staff's requests for a rating (CustomerServiceAssessItem, with the user and the staff member beside). */
    final List<JsonObject> csRequests = new ArrayList<>();
    /** The days on which each teacher took an order; a teacher's dayService counts today's. */
    private final Map<Long, List<LocalDate>> taken = new HashMap<>();

    ServiceApi(Store store) {
        this.store = store;
    }

    static ServiceApi register(BackendServer server) {
        final Store store = server.store;
        final ServiceApi api = new ServiceApi(store);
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
        server.route("/api/v1/service/detail", c -> api.service(c.text("targetId")));
        // The areas of a service (targetId), by queue, each with its number of teachers.
        server.route("/api/v1/service/areas", c -> {
            String service = api.service(c.text("targetId")).get("id").getAsString();
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : store.list("serviceAreas")) {
                if (e.getAsJsonObject().get("serviceId").getAsString().equals(service)) {
                    found.add(areaItem(e.getAsJsonObject()));
                }
            }
            found.sort(Comparator.comparingInt(a -> a.get("queue").getAsInt()));
            return c.page(found);
        });
        server.route("/api/v1/service/area/teachers", c -> api.teachers(ids(api.area(c.text("targetId")), "teacherIds")));
        server.route("/api/v1/service/teachers", c -> api.teachers(ids(api.service(c.text("targetId")), "teacherIds")));
        // Pays the service (less the coupon) from the balance, 410 when short; the values must fill the service's form.
        server.route("/api/v1/service/buy", c -> {
            JsonObject user = c.user();
            JsonObject service = api.service(c.text("serviceId"));
            JsonObject values = c.body.get("values") != null && c.body.get("values").isJsonObject()
                    ? c.body.getAsJsonObject("values") : new JsonObject();
            JsonObject filled = api.formValues(service, values, true);
            JsonObject teacher = c.text("teacherId") == null ? null : api.teacherFor(c.text("teacherId"), api.teacherIds(service));
            long price = service.get("price").getAsLong();
            store.debit(user, price, store.userCoupon(user, c.text("couponOfUserId"), price),
                    Store.mark("购买服务", "serviceBuy"), "购买服务：" + service.get("name").getAsString());
            JsonObject order = api.newOrder(user, service, filled);
            if (teacher != null) {
                api.assign(order, teacher);
            }
            return order.deepCopy();
        });
        // The caller's orders (targetUserId is the caller), newest first; statuses ([{text, value}]), serviceId, teacherId filter.
        server.route("/api/v1/service/buys", c -> {
            Set<String> statuses = new LinkedHashSet<>();
            if (c.body.get("statuses") != null && c.body.get("statuses").isJsonArray()) {
                for (JsonElement status : c.body.getAsJsonArray("statuses")) {
                    statuses.add(status.isJsonObject() ? status.getAsJsonObject().get("value").getAsString() : status.getAsString());
                }
            }
            return c.page(api.ordersOf(c.user(), order -> (statuses.isEmpty() || statuses.contains(status(order)))
                    && matches(c.text("serviceId"), order.get("serviceId")) && matches(c.text("teacherId"), order.get("teacherId"))));
        });
        server.route("/api/v1/service/buyDetail", c -> api.order(c.user(), c.text("orderId")).deepCopy());
        // An order without a teacher gets one of its service's teachers (or of its areas') who is not full today.
        server.textRoute("/api/v1/service/assignTeacher", c -> {
            JsonObject order = api.order(c.user(), c.text("orderId"));
            if (!"init".equals(status(order))) {
                throw new ApiError(444, "该订单已有服务老师");
            }
            api.assign(order, api.teacherFor(c.text("teacherId"), api.teacherIds(api.service(order.get("serviceId").getAsString()))));
            return new JsonPrimitive("已为订单指定老师");
        });
        // New form values for an unfinished order: orderId is the order's id, or (as the form's reset sends it) its service's.
        server.textRoute("/api/v1/service/orderEdit", c -> {
            JsonObject user = c.user();
            String id = c.text("orderId");
            List<JsonObject> found = api.ordersOf(user, order -> order.get("id").getAsString().equals(id));
            if (found.isEmpty()) {
                found = api.ordersOf(user, order -> order.get("serviceId").getAsString().equals(id) && OPEN.contains(status(order)));
            }
            if (found.isEmpty() || !OPEN.subList(0, 3).contains(status(found.get(0)))) {
                throw new ApiError(444, "没有可以修改的订单");
            }
            JsonObject order = found.get(0);
            JsonObject values = order.getAsJsonObject("extra").getAsJsonObject("values");
            api.formValues(api.service(order.get("serviceId").getAsString()), c.body, false).entrySet()
                    .forEach(e -> values.add(e.getKey(), e.getValue()));
            api.log(order, "修改了需求");
            return new JsonPrimitive("需求已修改");
        });
        // The caller's unrated orders with that teacher (teacherId: the teacher's IM account), newest first.
        server.route("/api/v1/service/ing", c -> {
            String teacher = c.text("teacherId");
            JsonArray found = new JsonArray();
            api.ordersOf(c.user(), order -> OPEN.contains(status(order)) && order.get("teacherId").getAsString().equals(teacher))
                    .forEach(order -> found.add(order.deepCopy()));
            return found;
        });
        // Rates an order in "evaluate": three A/B/C marks (3/2/1), a score, and gifts paid from the balance (410 when short).
        server.textRoute("/api/v1/service/evaluate", c -> {
            JsonObject user = c.user();
            JsonObject order = api.order(user, c.text("orderId"));
            if (!"evaluate".equals(status(order))) {
                throw new ApiError(444, "该订单现在不能评价");
            }
            JsonObject score = api.rating(c, "teacher");
            score.addProperty("bestow", api.payGifts(user, c.body.get("items"), score,
                    Store.mark("服务打赏", "serviceBestow"), "打赏老师：" + order.get("teacherName").getAsString()));
            for (String key : new String[]{"teacherId", "teacherName", "userId", "userName"}) {
                score.add(key, order.get(key));
            }
            score.addProperty("teacherAvatar", api.teacher(order.get("teacherId").getAsLong()).get("avatar").getAsString());
            score.add("userMobile", order.get("mobile"));
            score.add("userAvatar", order.get("userAvatar"));
            score.add("orderId", order.get("id"));
            api.scores.add(score);
            order.add("status", Store.mark("已完成", "finished"));
            api.log(order, "已评价");
            return new JsonPrimitive("评价成功");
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
        // The ratings of a teacher, a user or an order, the latest first, and beside data their average score, rounded.
        server.textRoute("/api/v1/service/evaluates", c -> {
            c.user();
            List<JsonObject> found = new ArrayList<>();
            long sum = 0;
            for (JsonObject score : api.scores) {
                if (matches(c.text("teacherId"), score.get("teacherId")) && matches(c.text("userId"), score.get("userId"))
                        && matches(c.text("orderId"), score.get("orderId"))) {
                    found.add(0, score);
                    sum += Long.parseLong(score.get("score").getAsString());
                }
            }
            c.besideData.addProperty("avg", found.isEmpty() ? 0 : Math.round((double) sum / found.size()));
            return c.page(found);
        });
        return api;
    }

    /** An absent filter matches anything, else the value's text must equal it. */
    private static boolean matches(String filter, JsonElement value) {
        return filter == null || filter.equals(value.getAsString());
    }

    /** The teacher has ended the service: the order waits for the user's rating. */
    void finish(long orderId) {
        for (JsonElement e : store.list("serviceOrders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("id").getAsLong() == orderId && "ing".equals(status(order))) {
                order.add("status", Store.mark("待评价", "evaluate"));
                order.getAsJsonObject("extra").addProperty("requireEvaluateTime", System.currentTimeMillis());
                log(order, "服务已结束，等待评价");
                return;
            }
        }
        throw new IllegalArgumentException("no order in service: " + orderId);
    }

    /** A staff member asks the user to rate the chat: a pending request (handleTime 0); returns its id. */
    long requestCsEvaluation(long userId, long csId) {
        JsonObject request = new JsonObject();
        request.addProperty("id", store.serial());
        request.addProperty("handleTime", 0);
        request.addProperty("userId", userId);
        request.addProperty("csId", csId);
        csRequests.add(0, request);
        return request.get("id").getAsLong();
    }

    /** A seeded service with every ServiceItem field set, or 444. */
    JsonObject service(String id) {
        for (JsonElement e : store.list("services")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                JsonObject item = serviceItem(e.getAsJsonObject());
                item.add("teachers", teachers(ids(item, "teacherIds")));
                return item;
            }
        }
        throw new ApiError(444, "服务不存在");
    }

    JsonObject area(String id) {
        for (JsonElement e : store.list("serviceAreas")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(444, "服务领域不存在");
    }

    /** The teachers of a service and of its areas. */
    private Set<Long> teacherIds(JsonObject service) {
        Set<Long> found = new LinkedHashSet<>(ids(service, "teacherIds"));
        for (JsonElement e : store.list("serviceAreas")) {
            if (e.getAsJsonObject().get("serviceId").equals(service.get("id"))) {
                found.addAll(ids(e.getAsJsonObject(), "teacherIds"));
            }
        }
        return found;
    }

    /** A seeded teacher as TeacherDetail, with today's number of orders, or null. */
    JsonObject teacher(long id) {
        for (JsonElement e : store.list("teachers")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                JsonObject teacher = e.getAsJsonObject().deepCopy();
                LocalDate today = LocalDate.now();
                teacher.addProperty("dayService", taken.getOrDefault(id, new ArrayList<>()).stream().filter(today::equals).count());
                return teacher;
            }
        }
        return null;
    }

    private JsonArray teachers(Collection<Long> ids) {
        JsonArray found = new JsonArray();
        for (long id : ids) {
            found.add(teacher(id));
        }
        return found;
    }

    /** The teacher (by id text) if one of those allowed and not full today, else 444. */
    JsonObject teacherFor(String id, Collection<Long> allowed) {
        JsonObject teacher = id == null || !id.matches("\\d{1,18}") || !allowed.contains(Long.parseLong(id)) ? null : teacher(Long.parseLong(id));
        if (teacher == null) {
            throw new ApiError(444, "这位老师不提供该服务");
        }
        if (teacher.get("dayService").getAsLong() >= teacher.get("dayMaxService").getAsLong()) {
            throw new ApiError(444, "这位老师今日服务已满");
        }
        return teacher;
    }

    /** Counts an order taken today to the teacher. */
    void take(JsonObject teacher) {
        taken.computeIfAbsent(teacher.get("id").getAsLong(), t -> new ArrayList<>()).add(LocalDate.now());
    }

    /**
     * The service's form values from the given ones: a select value must be one of its options. Complete:
     * every field must be filled, else 444 naming the missing ones; otherwise the given fields only.
     */
    private JsonObject formValues(JsonObject service, JsonObject given, boolean complete) {
        JsonObject values = new JsonObject();
        StringBuilder missing = new StringBuilder();
        for (JsonElement e : service.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            String name = item.get("name").getAsString();
            JsonElement value = given.get(name);
            String text = value == null || !value.isJsonPrimitive() ? "" : value.getAsString().trim();
            if (text.isEmpty()) {
                missing.append(complete ? " " + name : "");
                continue;
            }
            if ("select".equals(item.getAsJsonObject("type").get("value").getAsString()) && !item.getAsJsonArray("options").contains(new JsonPrimitive(text))) {
                throw new ApiError(444, name + "没有这个选项：" + text);
            }
            values.addProperty(name, text);
        }
        if (missing.length() > 0) {
            throw new ApiError(444, "还有选项未填写:" + missing);
        }
        return values;
    }

    private JsonObject newOrder(JsonObject user, JsonObject service, JsonObject values) {
        long now = System.currentTimeMillis();
        long id = store.serial();
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("number", Long.parseLong(LocalDate.now().toString().replace("-", "") + String.format("%06d", id)));
        order.addProperty("createTime", now);
        order.add("userId", user.get("id"));
        order.add("userName", user.getAsJsonObject("extra").get("trueName"));
        order.add("userAvatar", user.getAsJsonObject("extra").get("trueAvatar"));
        order.add("mobile", user.get("mobile"));
        order.addProperty("teacherId", 0);
        order.addProperty("teacherName", "");
        order.add("serviceId", service.get("id"));
        order.add("serviceName", service.get("name"));
        order.add("serviceIntro", service.get("intro"));
        order.add("price", service.get("price"));
        JsonObject extra = new JsonObject();
        extra.addProperty("confirmTime", 0);
        extra.add("values", values);
        extra.add("logs", new JsonArray());
        extra.addProperty("rejectReason", "");
        extra.addProperty("remark", "");
        extra.addProperty("requireEvaluateTime", 0);
        order.add("extra", extra);
        order.addProperty("subsidy", 0);
        order.add("status", Store.mark("待选老师", "init"));
        order.addProperty("updateTime", now);
        log(order, "已付款");
        store.list("serviceOrders").add(order);
        return order;
    }

    private void assign(JsonObject order, JsonObject teacher) {
        take(teacher);
        order.add("teacherId", teacher.get("id"));
        order.add("teacherName", teacher.get("name"));
        order.add("status", Store.mark("服务中", "ing"));
        log(order, "老师" + teacher.get("name").getAsString() + "开始服务");
    }

    private void log(JsonObject order, String text) {
        order.addProperty("updateTime", System.currentTimeMillis());
        order.getAsJsonObject("extra").getAsJsonArray("logs").add(text);
    }

    /** The user's orders that pass, newest first. */
    private List<JsonObject> ordersOf(JsonObject user, Predicate<JsonObject> keep) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("serviceOrders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("userId").equals(user.get("id")) && keep.test(order)) {
                found.add(0, order);
            }
        }
        return found;
    }

    private JsonObject order(JsonObject user, String id) {
        List<JsonObject> found = ordersOf(user, order -> order.get("id").getAsString().equals(id));
        if (found.isEmpty()) {
            throw new ApiError(444, "订单不存在");
        }
        return found.get(0);
    }

    /**
     * A rating (ServiceOrderScore) from the request: profession, speed and service are marks 1-3 (the
     * form's labels for the role as their texts), score 0-5 stars; else 400.
     */
    JsonObject rating(Call c, String role) {
        JsonObject type = null;
        for (JsonElement e : store.list("evaluateTypes")) {
            if (e.getAsJsonObject().getAsJsonObject("role").get("value").getAsString().equals(role)) {
                type = e.getAsJsonObject();
            }
        }
        JsonObject score = new JsonObject();
        score.addProperty("id", store.serial());
        score.addProperty("createTime", System.currentTimeMillis());
        for (String key : new String[]{"profession", "speed", "service"}) {
            long mark = c.id(key);
            if (mark < 1 || mark > 3) {
                throw new ApiError(400, "评价无效");
            }
            score.addProperty(key, mark);
            JsonObject labels = type.getAsJsonObject(key);
            score.add(key + "Text", labels.get(mark == 3 ? "perfect" : mark == 2 ? "good" : "poor"));
        }
        long stars = c.id("score");
        if (stars < 0 || stars > 5) {
            throw new ApiError(400, "评分无效");
        }
        score.addProperty("score", String.valueOf(stars));
        return score;
    }

    /**
     * Pays the tipped gifts ([{giftId, amount}], priced from the seed's service gifts) from the balance
     * (410 when short) and keeps them in the rating's items; returns the sum (0: no bill).
     */
    long payGifts(JsonObject user, JsonElement items, JsonObject score, JsonObject operateType, String detail) {
        JsonArray kept = new JsonArray();
        long total = 0;
        for (JsonElement e : items != null && items.isJsonArray() ? items.getAsJsonArray() : new JsonArray()) {
            JsonObject item = e.getAsJsonObject();
            JsonObject gift = null;
            for (JsonElement g : store.list("gifts")) {
                if (g.getAsJsonObject().get("id").equals(item.get("giftId")) && "service".equals(g.getAsJsonObject().get("type").getAsString())) {
                    gift = g.getAsJsonObject();
                }
            }
            long amount = item.get("amount") == null ? 0 : item.get("amount").getAsLong();
            if (gift == null || amount < 1) {
                throw new ApiError(400, "礼物无效");
            }
            JsonObject annex = new JsonObject();
            annex.add("giftId", gift.get("id"));
            annex.addProperty("amount", amount);
            annex.add("name", gift.get("name"));
            annex.add("price", gift.get("price"));
            kept.add(annex);
            total += amount * gift.get("price").getAsLong();
        }
        if (total > 0) {
            store.debit(user, total, null, operateType, detail);
        }
        score.add("items", kept);
        return total;
    }

    private static String status(JsonObject order) {
        return order.getAsJsonObject("status").get("value").getAsString();
    }

    static List<Long> ids(JsonObject seeded, String key) {
        List<Long> ids = new ArrayList<>();
        if (seeded.get(key) != null) {
            seeded.getAsJsonArray(key).forEach(id -> ids.add(id.getAsLong()));
        }
        return ids;
    }

    /** A seeded area as ServiceAreaItem. */
    private static JsonObject areaItem(JsonObject seeded) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"id", "name", "detail", "queue"}) {
            item.add(key, seeded.get(key));
        }
        item.addProperty("createTime", 0);
        item.addProperty("teacherCount", ids(seeded, "teacherIds").size());
        item.addProperty("choice", false);
        return item;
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
