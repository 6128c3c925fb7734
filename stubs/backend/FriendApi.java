// Stand-in for the app's backend (not reachable here): follows between users.
package backend;

import backend.BackendServer.ApiError;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/** Who follows whom: one set per user, kept in the Store; the people one follows. */
final class FriendApi {
    private FriendApi() {
    }

    static void register(BackendServer server) {
        final Store store = server.store;
        // cancel true stops following; the target is a user or a seeded teacher, never oneself.
        server.route("/api/v1/friend/follow", c -> {
            long userId = c.user().get("id").getAsLong();
            long targetId = QaApi.id(c, "targetId");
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
        // Whom userId (0: the caller) follows, the latest first; mutual 1 keeps those who follow back.
        server.route("/api/v1/friend/follows", c -> {
            Long asked = c.number("userId");
            long userId = asked == null || asked == 0 ? c.user().get("id").getAsLong() : asked;
            List<JsonObject> found = new ArrayList<>();
            for (long targetId : store.followed(userId)) {
                JsonObject person = new JsonObject();
                person.addProperty("userId", targetId);
                JsonObject user = store.user(targetId);
                JsonObject teacher = user == null ? store.find("teachers", targetId) : null;
                if (user == null && teacher == null) {
                    continue;
                }
                String name = user == null ? teacher.get("name").getAsString() : user.getAsJsonObject("extra").get("trueName").getAsString();
                person.addProperty("name", name.isEmpty() ? user.get("mobile").getAsString() : name);
                person.add("avatar", user == null ? teacher.get("avatar") : user.getAsJsonObject("extra").get("trueAvatar"));
                person.add("role", (user == null ? teacher : user).getAsJsonObject("role").get("text"));
                person.addProperty("mutual", store.follows(targetId, userId));
                person.addProperty("change", false);
                if (!"1".equals(c.text("mutual")) || store.follows(targetId, userId)) {
                    found.add(0, person);
                }
            }
            return c.page(found);
        });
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
