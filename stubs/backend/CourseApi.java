// Stand-in for the app's backend (not reachable here): the home and college lists and the courses.
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/** Home index, college sections, course types and course lists, course details and likes, lives and activities, the caller's bookings and favourite courses. */
final class CourseApi {
    /** Bean fields the seed leaves out, with their defaults; counts and the caller's flags are set per answer. */
    private static final JsonObject COURSE_DEFAULTS = JsonParser.parseString("{\"saleTotal\":0,\"saleMoney\":0,"
            + "\"remark\":\"\",\"fav\":false,\"favCount\":0,\"liked\":false,\"visit\":0,\"awesome\":0,\"ratio\":0}")
            .getAsJsonObject();
    private static final JsonObject LIVE_DEFAULTS = JsonParser.parseString("{\"version\":0,\"removed\":0,"
            + "\"inviteUsers\":[],\"sinaChannel\":{\"chatRoomId\":0,\"pushUrl\":\"\",\"rtmpPullUrl\":\"\","
            + "\"hlsPullUrl\":\"\",\"httpPullUrl\":\"\"},\"joinUser\":0,\"rewardUser\":0,\"dating\":false}")
            .getAsJsonObject();
    private static final JsonObject ACTIVITY_DEFAULTS = JsonParser.parseString("{\"cancel\":false,\"fav\":false,"
            + "\"companies\":[],\"teachers\":[],\"itemType\":0,\"spanSize\":0}").getAsJsonObject();

    private final Store store;
    /** Per user: the courses they like (course/awesome). */
    private final Map<Long, Set<Long>> likes = new HashMap<>();
    /** Visits counted by course/visit, per course. */
    private final Map<Long, Long> visits = new HashMap<>();

    private CourseApi(Store store) {
        this.store = store;
    }

    static CourseApi register(BackendServer server) {
        final Store store = server.store;
        final CourseApi api = new CourseApi(store);
        server.route("/api/v1/app/index", c -> {
            JsonObject home = new JsonObject();
            home.add("carousels", ContentApi.adverts(store, "index", "1"));
            home.add("serviceAds", ContentApi.adverts(store, "service", "1"));
            JsonArray menus = new JsonArray();
            sorted(store.list("homeMenus"), m -> m.get("enable").getAsBoolean(), byInt("queue"))
                    .forEach(m -> menus.add(m.deepCopy()));
            home.add("menus", menus);
            home.add("notices", store.list("notices").deepCopy());
            home.addProperty("noticeBg", store.text("noticeBg"));
            home.add("lives", lives(store, c.with(query("statuses", "ok", "statuses", "ing", "limit", "4"))));
            home.add("courses", api.courses(c.with(query("recommend", "1", "orderBy", "1", "limit", "6"))));
            return home;
        });
        server.route("/api/v1/app/college", c -> {
            JsonObject college = new JsonObject();
            college.add("books", api.courses(c.with(query("type", "book", "limit", "6"))));
            college.add("lives", lives(store, c.with(query("statuses", "ok", "statuses", "ing", "limit", "4"))));
            college.add("prefers", api.courses(c.with(query("prefer", "1", "limit", "3"))));
            college.add("activities", activities(store, c.with(query("limit", "3"))));
            college.add("frees", api.courses(c.with(query("free", "1", "limit", "6"))));
            return college;
        });
        // type: courseBook | courseNews | courseTech; the top categories by queue, each with its children.
        server.route("/api/v1/type/types", c -> {
            String type = c.text("type");
            JsonArray answer = new JsonArray();
            for (JsonObject top : sorted(store.list("courseTypes"), t -> t.get("enable").getAsBoolean()
                    && t.get("parentId").getAsLong() == 0 && value(t, "type").equals(type), byInt("queue"))) {
                JsonObject item = top.deepCopy();
                JsonArray children = new JsonArray();
                sorted(store.list("courseTypes"), t -> t.get("enable").getAsBoolean()
                        && t.get("parentId").getAsLong() == top.get("typeId").getAsLong(), byInt("queue"))
                        .forEach(child -> children.add(child.deepCopy()));
                item.add("children", children);
                answer.add(item);
            }
            return answer;
        });
        server.route("/api/v1/course/list", c -> api.courses(c));
        server.route("/api/v1/course/boughts", c -> {
            long userId = c.user().get("id").getAsLong();
            List<JsonObject> bought = new ArrayList<>();
            for (long id : store.bought(userId, "course")) {
                bought.add(api.course(store.find("courses", id), userId));
            }
            return c.page(bought);
        });
        server.route("/api/v1/live/list", c -> lives(store, c));
        server.route("/api/v1/activity/list", c -> activities(store, c));
        server.route("/api/v1/course/detail", c -> api.course(seeded(c), c.user().get("id").getAsLong()));
        server.textRoute("/api/v1/course/visit", c -> {
            c.user();
            long id = seeded(c).get("id").getAsLong();
            api.visits.merge(id, 1L, Long::sum);
            return new JsonPrimitive(api.visits.get(id));
        });
        // cancel true: the caller no longer likes the course; the answer is its new like count.
        server.route("/api/v1/course/awesome", c -> {
            long userId = c.user().get("id").getAsLong();
            JsonObject course = seeded(c);
            Set<Long> liked = api.likes.computeIfAbsent(userId, user -> new HashSet<>());
            if (Boolean.parseBoolean(c.text("cancel"))) {
                liked.remove(course.get("id").getAsLong());
            } else {
                liked.add(course.get("id").getAsLong());
            }
            return api.course(course, userId).get("awesome");
        });
        // The caller's bookings: the activities it enrolled in and the lives it bought or reserved, soonest first.
        server.route("/api/v1/app/dating", c -> {
            JsonObject booked = new JsonObject();
            booked.add("activities", activities(store, c.with(query("dating", "1", "limit", "100"))));
            JsonArray lives = new JsonArray();
            lives(store, c.with(query("limit", "100"))).forEach(live -> {
                if (live.getAsJsonObject().get("bought").getAsBoolean() || live.getAsJsonObject().get("dating").getAsBoolean()) {
                    lives.add(live);
                }
            });
            booked.add("lives", lives);
            return booked;
        });
        // Favourites, the list "favourites" of {favType, userId, unionId, createTime}: fav/fav adds or
        // drops one of the caller's courses and keeps the caller's "fav" count; fav/list gives them, the latest first.
        server.route("/api/v1/fav/fav", c -> {
            JsonObject user = c.user();
            long userId = user.get("id").getAsLong();
            Long courseId = c.number("unionId");
            if (!"course".equals(c.text("favType")) || courseId == null || store.find("courses", courseId) == null) {
                throw new ApiError(444, "收藏的课程不存在");
            }
            boolean fav = !"false".equals(c.text("fav"));
            for (Iterator<JsonElement> it = store.list("favourites").iterator(); it.hasNext(); ) {
                JsonObject f = it.next().getAsJsonObject();
                if (f.get("userId").getAsLong() == userId && f.get("unionId").getAsLong() == courseId) {
                    it.remove();
                }
            }
            if (fav) {
                JsonObject f = new JsonObject();
                f.addProperty("favType", "course");
                f.addProperty("userId", userId);
                f.addProperty("unionId", courseId);
                f.addProperty("createTime", System.currentTimeMillis());
                store.list("favourites").add(f);
            }
            user.addProperty("fav", favourites(store, userId).size());
            return new JsonPrimitive(fav ? "收藏成功" : "已取消收藏");
        });
        server.route("/api/v1/fav/list", c -> {
            long userId = c.user().get("id").getAsLong();
            List<JsonObject> found = new ArrayList<>();
            if ("course".equals(c.text("favType"))) {
                favourites(store, userId).forEach(id -> found.add(api.course(store.find("courses", id), userId)));
            }
            return c.page(found);
        });
        server.route("/api/v1/activity/detail", c -> activity(store, c.item("activities", "targetId", "活动不存在"), c.user().get("id").getAsLong()));
        server.route("/api/v1/activity/bought", c -> activity(store, c.item("activities", "targetId", "活动不存在"), c.user().get("id").getAsLong()).get("bought"));
        return api;
    }

    /** The seeded course of the request's targetId, else 444. */
    private static JsonObject seeded(Call c) {
        return c.item("courses", "targetId", "攻略不存在");
    }

    /** The ids of the courses the user keeps as favourites, the latest first. */
    private static List<Long> favourites(Store store, long userId) {
        List<Long> ids = new ArrayList<>();
        for (JsonElement e : store.list("favourites")) {
            if (e.getAsJsonObject().get("userId").getAsLong() == userId) {
                ids.add(0, e.getAsJsonObject().get("unionId").getAsLong());
            }
        }
        return ids;
    }

    /**
     * course/list: filters checkStatus, createUserId, enable (1 on / 0 off), free (1 free, 2 paid),
     * keyword (in the title), prefer (1 discounted, 2 not), recommend (1 only), type, typeId (the
     * category or its children); orderBy 0 as seeded, 1 hot (sales), 2 newest, 3 price, 4 grade (VIP level).
     */
    private JsonArray courses(Call c) {
        long userId = c.user().get("id").getAsLong();
        String checkStatus = c.text("checkStatus");
        Long createUserId = c.number("createUserId");
        String enable = c.text("enable");
        String free = c.text("free");
        String keyword = c.text("keyword");
        String prefer = c.text("prefer");
        String recommend = c.text("recommend");
        String type = c.text("type");
        Long typeId = c.number("typeId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("courses")) {
            JsonObject course = course(e.getAsJsonObject(), userId);
            long price = sellingPrice(course);
            boolean discounted = course.get("preferPrice").getAsLong() >= 0;
            if ((checkStatus == null || checkStatus.equals(value(course, "checkStatus")))
                    && (createUserId == null || createUserId == course.get("createUserId").getAsLong())
                    && (enable == null || "1".equals(enable) == course.get("enable").getAsBoolean())
                    && (!"1".equals(free) || price == 0) && (!"2".equals(free) || price > 0)
                    && (keyword == null || course.get("title").getAsString().contains(keyword))
                    && (!"1".equals(prefer) || discounted) && (!"2".equals(prefer) || !discounted)
                    && (!"1".equals(recommend) || course.get("recommend").getAsBoolean())
                    && (type == null || type.equals(value(course, "type")))
                    && (typeId == null || inCategory(course, typeId))) {
                found.add(course);
            }
        }
        Long orderBy = c.number("orderBy");
        int sort = orderBy == null ? 0 : orderBy.intValue();
        if (sort == 1) {
            found.sort(byLong("sale").reversed());
        } else if (sort == 2) {
            found.sort(byLong("createTime").reversed());
        } else if (sort == 3) {
            found.sort(Comparator.comparingLong(CourseApi::sellingPrice));
        } else if (sort == 4) {
            found.sort(Comparator.comparingInt(course -> course.getAsJsonObject("vip").get("level").getAsInt()));
        }
        return c.page(found);
    }

    /** A course as the caller sees it: every field set, sales counted from the purchases, its categories, bought or not. */
    JsonObject course(JsonObject seeded, long userId) {
        JsonObject course = withDefaults(seeded, COURSE_DEFAULTS);
        long id = course.get("id").getAsLong();
        course.addProperty("sale", seeded.get("sale").getAsLong() + store.buyers("course", id));
        course.addProperty("bought", store.bought(userId, "course").contains(id));
        course.addProperty("liked", likes.getOrDefault(userId, new HashSet<>()).contains(id));
        course.addProperty("awesome", course.get("awesome").getAsLong() + likes.values().stream().filter(set -> set.contains(id)).count());
        course.addProperty("visit", course.get("visit").getAsLong() + visits.getOrDefault(id, 0L));
        course.addProperty("fav", favourites(store, userId).contains(id));
        long keptBy = 0;
        for (JsonElement e : store.list("favourites")) {
            keptBy += e.getAsJsonObject().get("unionId").getAsLong() == id ? 1 : 0;
        }
        course.addProperty("favCount", course.get("favCount").getAsLong() + keptBy);
        JsonArray types = new JsonArray();
        for (JsonElement typeId : course.has("typeIds") ? course.remove("typeIds").getAsJsonArray() : new JsonArray()) {
            for (JsonElement e : store.list("courseTypes")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("typeId").equals(typeId)) {
                    JsonObject type = new JsonObject();
                    type.add("id", t.get("typeId"));
                    type.add("parentId", t.get("parentId"));
                    for (String key : new String[]{"type", "logo", "name", "enable", "queue"}) {
                        type.add(key, t.get(key));
                    }
                    type.addProperty("detail", "");
                    type.addProperty("version", 0);
                    type.addProperty("removed", 0);
                    type.addProperty("createTime", course.get("createTime").getAsLong());
                    types.add(type);
                }
            }
        }
        course.add("types", types);
        return course;
    }

    /** live/list: filters liveType, statuses (any of), teacherId, keyword, startTime..endTime; soonest first. */
    private static JsonArray lives(Store store, Call c) {
        long userId = c.user().get("id").getAsLong();
        String liveType = c.text("liveType");
        List<String> statuses = c.texts("statuses");
        Long teacherId = c.number("teacherId");
        String keyword = c.text("keyword");
        Long from = c.number("startTime");
        Long to = c.number("endTime");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("lives")) {
            JsonObject live = e.getAsJsonObject();
            long start = live.get("startTime").getAsLong();
            if ((liveType == null || liveType.equals(value(live, "liveType")))
                    && (statuses.isEmpty() || statuses.contains(value(live, "status")))
                    && (teacherId == null || teacherId == live.get("teacherId").getAsLong())
                    && (keyword == null || live.get("title").getAsString().contains(keyword))
                    && (from == null || start >= from) && (to == null || start <= to)) {
                found.add(live(store, live, userId));
            }
        }
        found.sort(byLong("startTime"));
        return c.page(found);
    }

    /** A live as the caller sees it: every field set, its room, buyers counted, bought or reserved. */
    static JsonObject live(Store store, JsonObject seeded, long userId) {
        JsonObject answer = withDefaults(seeded, LIVE_DEFAULTS);
        long id = seeded.get("id").getAsLong();
        answer.add("sinaChannel", LiveApi.channel(store, id));
        answer.addProperty("buyUser", store.buyers("live", id));
        answer.addProperty("bought", store.bought(userId, "live").contains(id));
        answer.addProperty("dating", store.bought(userId, "reservation").contains(id));
        return answer;
    }

    /** activity/list: filters createUserId, keyword, dating (1 the caller's enrolled, 2 not); orderBy 0 soonest, 1 hot, 2 newest. */
    private static JsonArray activities(Store store, Call c) {
        long userId = c.user().get("id").getAsLong();
        Long createUserId = c.number("createUserId");
        String keyword = c.text("keyword");
        String dating = c.text("dating");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("activities")) {
            JsonObject activity = activity(store, e.getAsJsonObject(), userId);
            boolean bought = activity.get("bought").getAsBoolean();
            if ((createUserId == null || createUserId == activity.get("createUserId").getAsLong())
                    && (keyword == null || activity.get("title").getAsString().contains(keyword))
                    && (!"1".equals(dating) || bought) && (!"2".equals(dating) || !bought)) {
                found.add(activity);
            }
        }
        Long orderBy = c.number("orderBy");
        int sort = orderBy == null ? 0 : orderBy.intValue();
        found.sort(sort == 1 ? byLong("datingUser").reversed() : sort == 2 ? byLong("createTime").reversed() : byLong("startTime"));
        return c.page(found);
    }

    /**
     * An activity as the caller sees it: enrolled or not, with the enrolled count; while enrolment is
     * open (status 0), one the caller enrolled in has status 2 ("已报名").
     */
    static JsonObject activity(Store store, JsonObject seeded, long userId) {
        JsonObject activity = withDefaults(seeded, ACTIVITY_DEFAULTS);
        long id = activity.get("id").getAsLong();
        boolean bought = store.bought(userId, "activity").contains(id);
        activity.addProperty("bought", bought);
        activity.addProperty("datingUser", store.buyers("activity", id));
        if (bought && activity.get("status").getAsInt() == 0) {
            activity.addProperty("status", 2);
        }
        return activity;
    }

    /** What a buyer pays: the discounted price while there is one (preferPrice -1 = none). */
    static long sellingPrice(JsonObject course) {
        long prefer = course.get("preferPrice").getAsLong();
        return prefer >= 0 ? prefer : course.get("price").getAsLong();
    }

    private static boolean inCategory(JsonObject course, long typeId) {
        for (JsonElement e : course.getAsJsonArray("types")) {
            JsonObject type = e.getAsJsonObject();
            if (type.get("id").getAsLong() == typeId || type.get("parentId").getAsLong() == typeId) {
                return true;
            }
        }
        return false;
    }

    private static String value(JsonObject bean, String mark) {
        return bean.getAsJsonObject(mark).get("value").getAsString();
    }

    /** A request body from key, value pairs; a key given twice becomes a list. */
    private static JsonObject query(String... pairs) {
        JsonObject query = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            if (query.has(pairs[i])) {
                JsonArray values = new JsonArray();
                values.add(query.get(pairs[i]));
                values.add(pairs[i + 1]);
                query.add(pairs[i], values);
            } else {
                query.addProperty(pairs[i], pairs[i + 1]);
            }
        }
        return query;
    }

    private static JsonObject withDefaults(JsonObject seeded, JsonObject defaults) {
        JsonObject answer = seeded.deepCopy();
        defaults.entrySet().forEach(e -> {
            if (!answer.has(e.getKey())) {
                answer.add(e.getKey(), e.getValue().deepCopy());
            }
        });
        return answer;
    }

    private static List<JsonObject> sorted(JsonArray list, Predicate<JsonObject> keep, Comparator<JsonObject> order) {
        List<JsonObject> found = new ArrayList<>();
        list.forEach(e -> {
            if (keep.test(e.getAsJsonObject())) {
                found.add(e.getAsJsonObject());
            }
        });
        found.sort(order);
        return found;
    }

    private static Comparator<JsonObject> byInt(String key) {
        return Comparator.comparingInt(o -> o.get(key).getAsInt());
    }

    private static Comparator<JsonObject> byLong(String key) {
        return Comparator.comparingLong(o -> o.get(key).getAsLong());
    }
}
