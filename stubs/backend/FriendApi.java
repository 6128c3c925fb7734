// Stand-in for the app's backend (not reachable here): follows between users.
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Who follows whom: one set per user, kept in the Store; the people one follows and those who follow one. */
final class FriendApi {
    private FriendApi() {
    }

    static void register(BackendServer server) {
        final Store store = server.store;
        // cancel true stops following; the target is a user or a seeded teacher, never oneself.
        server.route("/api/v1/friend/follow", c -> {
            long userId = c.user().get("id").getAsLong();
            long targetId = c.id("targetId");
            if (targetId == userId) {
                throw new ApiError(400, "不能关注自己");
            }
            if (store.user(targetId) == null && !isTeacher(store, targetId)) {
                throw new ApiError(404, "用户不存在");
            }
            boolean follow = !"true".equals(c.text("cancel"));
            store.follow(userId, targetId, follow);
            return new JsonPrimitive(follow ? "关注成功" : "已取消关注");
        });
        server.route("/api/v1/friend/followed", c -> new JsonPrimitive(store.follows(c.user().get("id").getAsLong(), c.id("targetId"))));
        server.route("/api/v1/friend/follows", c -> people(store, c, true));
        server.route("/api/v1/friend/followMes", c -> people(store, c, false));
    }

    /**
     * Whom the user (userId; 0 or none: the caller) follows, the latest first, or who follows them;
     * mutual 1 keeps only those who follow each other.
     */
    private static JsonArray people(Store store, Call c, boolean following) {
        long me = c.user().get("id").getAsLong();
        Long given = c.number("userId");
        long userId = given == null || given == 0 ? me : given;
        List<Long> ids = following ? store.followed(userId) : store.followers(userId);
        if (following) {
            Collections.reverse(ids);
        }
        List<JsonObject> found = new ArrayList<>();
        for (long id : ids) {
            JsonObject person = store.person(id);
            boolean mutual = store.follows(id, userId) && store.follows(userId, id);
            if (person != null && (mutual || !"1".equals(c.text("mutual")))) {
                JsonObject info = new JsonObject();
                info.addProperty("userId", id);
                info.add("name", person.get("name"));
                info.add("avatar", person.get("avatar"));
                info.add("role", person.getAsJsonObject("role").get("text"));
                info.addProperty("mutual", mutual);
                info.addProperty("change", false);
                found.add(info);
            }
        }
        return c.page(found);
    }

    private static boolean isTeacher(Store store, long id) {
        for (JsonElement e : store.list("teachers")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return true;
            }
        }
        return false;
    }
}
