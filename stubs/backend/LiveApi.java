// Stand-in for the app's backend (not reachable here): live rooms and gifts.
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Live details, purchases and reservations, the rooms' addresses, gifts and their totals. A live's
 * chat room (and stream) has the live's id; rooms the test launcher creates get ids above the lives'.
 */
final class LiveApi {
    private LiveApi() {
    }

    static void register(BackendServer server) {
        final Store store = server.store;
        // Rooms opened by an anchor through live/room/create, by id.
        final Map<Long, JsonObject> rooms = new LinkedHashMap<>();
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
        // The live as the caller sees it, and beside data its teacher (TeacherInfo).
        server.textRoute("/api/v1/live/detail", c -> {
            long me = c.user().get("id").getAsLong();
            JsonObject live = live(store, c, "targetId");
            JsonObject seeded = store.find("teachers", live.get("teacherId").getAsLong());
            JsonObject teacher = new JsonObject();
            teacher.add("id", live.get("teacherId"));
            teacher.add("name", seeded.get("name"));
            teacher.add("avatar", seeded.get("avatar"));
            JsonObject extra = Store.emptyExtra();
            extra.add("jobPosition", seeded.get("jobPosition"));
            teacher.add("extra", extra);
            c.besideData.add("teacher", teacher);
            return CourseApi.live(store, live, me);
        });
        server.route("/api/v1/live/bought", c -> {
            long me = c.user().get("id").getAsLong();
            long id = live(store, c, "targetId").get("id").getAsLong();
            JsonObject state = new JsonObject();
            state.addProperty("bought", store.bought(me, "live").contains(id));
            state.addProperty("dating", store.bought(me, "reservation").contains(id));
            return state;
        });
        // Reserves a live that has not started (status "ok"); a second reservation changes nothing.
        server.textRoute("/api/v1/live/preordain", c -> {
            long me = c.user().get("id").getAsLong();
            JsonObject live = live(store, c, "targetId");
            long id = live.get("id").getAsLong();
            if (!"ok".equals(live.getAsJsonObject("status").get("value").getAsString())) {
                throw new ApiError(444, "只能预约未开始的直播");
            }
            if (!store.bought(me, "reservation").contains(id)) {
                store.purchase(me, "reservation", id);
            }
            return new JsonPrimitive("预约成功");
        });
        // Who bought the live (userId: one buyer only), the latest first.
        server.route("/api/v1/live/buys", c -> {
            c.user();
            JsonObject live = live(store, c, "liveId");
            Long buyer = c.number("userId");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : store.list("purchases")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject person = store.person(p.get("userId").getAsLong());
                if ("live".equals(p.get("kind").getAsString()) && p.get("itemId").equals(live.get("id")) && person != null
                        && (buyer == null || buyer == p.get("userId").getAsLong())) {
                    JsonObject user = new JsonObject();
                    user.add("userAvatar", person.get("avatar"));
                    user.add("live", bought(live, p));
                    found.add(0, user);
                }
            }
            return c.page(found);
        });
        // The amount (fen) of the gifts given in a live (unionId), by one giver (userId) or all.
        server.route("/api/v1/gift/sum", c -> {
            c.user();
            Long giver = c.number("userId");
            long sum = 0;
            for (JsonObject gift : gifts(store, c, "unionId")) {
                sum += giver == null || giver == gift.get("customerId").getAsLong() ? gift.get("rewardAmount").getAsLong() : 0;
            }
            return new JsonPrimitive(sum);
        });
        // The givers of a live (targetId) by the amount they gave, the most first.
        server.route("/api/v1/gift/tops", c -> {
            c.user();
            Map<Long, JsonObject> givers = new LinkedHashMap<>();
            for (JsonObject gift : gifts(store, c, "targetId")) {
                long userId = gift.get("customerId").getAsLong();
                JsonObject top = givers.get(userId);
                if (top == null) {
                    JsonObject person = store.person(userId);
                    top = new JsonObject();
                    top.addProperty("total", 0);
                    top.add("unionId", gift.get("liveId"));
                    top.addProperty("userId", userId);
                    top.add("userName", person.get("name"));
                    top.add("userAvatar", person.get("avatar"));
                    givers.put(userId, top);
                }
                top.addProperty("total", top.get("total").getAsLong() + gift.get("rewardAmount").getAsLong());
            }
            List<JsonObject> found = new ArrayList<>(givers.values());
            found.sort((a, b) -> Long.compare(b.get("total").getAsLong(), a.get("total").getAsLong()));
            return c.page(found);
        });
        // A room by id (type 0) or by one of its pull addresses (type 1): on air (status 1) while its live is.
        server.route("/api/v1/live/room/info", c -> {
            c.user();
            String target = c.text("targetId");
            for (JsonElement e : store.list("lives")) {
                JsonObject live = e.getAsJsonObject();
                JsonObject room = room(store, live.get("id").getAsLong(), "ing".equals(live.getAsJsonObject("status").get("value").getAsString()));
                if (matches(room, c.text("type"), target)) {
                    return room;
                }
            }
            for (JsonObject room : rooms.values()) {
                if (matches(room, c.text("type"), target)) {
                    return room;
                }
            }
            throw new ApiError(444, "房间不存在");
        });
        // A new room for the caller to publish in, on air at once.
        server.route("/api/v1/live/room/create", c -> {
            c.user();
            long id = store.list("lives").size() + rooms.size() + 1000L;
            JsonObject room = room(store, id, true);
            rooms.put(id, room);
            return room;
        });
    }

    /** The addresses of the room (LiveChannel): its chat room, and the stream pushed and pulled on this server. */
    static JsonObject channel(Store store, long roomId) {
        String rtmp = store.baseUrl.replace("http://", "rtmp://") + "/live/" + roomId;
        JsonObject channel = new JsonObject();
        channel.addProperty("chatRoomId", roomId);
        channel.addProperty("pushUrl", rtmp + "?publish");
        channel.addProperty("rtmpPullUrl", rtmp);
        channel.addProperty("hlsPullUrl", store.baseUrl + "/live/" + roomId + ".m3u8");
        channel.addProperty("httpPullUrl", store.baseUrl + "/live/" + roomId + ".flv");
        return channel;
    }

    /** The room as RoomInfoEntity. */
    private static JsonObject room(Store store, long id, boolean onAir) {
        JsonObject room = channel(store, id);
        room.addProperty("roomid", id);
        room.remove("chatRoomId");
        room.addProperty("status", onAir ? 1 : 0);
        return room;
    }

    private static boolean matches(JsonObject room, String type, String target) {
        if ("1".equals(type)) {
            return target != null && (target.equals(room.get("rtmpPullUrl").getAsString())
                    || target.equals(room.get("hlsPullUrl").getAsString()) || target.equals(room.get("httpPullUrl").getAsString()));
        }
        return room.get("roomid").getAsString().equals(target);
    }

    /** The seeded live the request names under the key, else 444. */
    private static JsonObject live(Store store, Call c, String key) {
        JsonObject live = store.find("lives", c.id(key));
        if (live == null) {
            throw new ApiError(444, "直播不存在");
        }
        return live;
    }

    /** The gifts given in the live the request names under the key (the list "liveGifts", filled by the trade host). */
    private static List<JsonObject> gifts(Store store, Call c, String key) {
        long liveId = live(store, c, key).get("id").getAsLong();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("liveGifts")) {
            if (e.getAsJsonObject().get("liveId").getAsLong() == liveId) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** The live of a purchase as LivePalyUserLive. */
    private static JsonObject bought(JsonObject live, JsonObject purchase) {
        JsonObject bought = new JsonObject();
        for (String key : new String[]{"coverImage", "intro", "liveType", "price", "startTime", "teacherId", "title"}) {
            bought.add(key, live.get(key));
        }
        bought.addProperty("createTime", purchase.get("createTime").getAsString());
        bought.addProperty("expire", 0);
        bought.addProperty("key", "");
        bought.add("liveId", live.get("id"));
        bought.addProperty("redisKey", "");
        return bought;
    }
}
