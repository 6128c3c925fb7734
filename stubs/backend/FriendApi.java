// Stand-in for the app's backend (not reachable here): follows between users.
package backend;

import backend.BackendServer.ApiError;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

/** Who follows whom: one set per user, kept in the Store. */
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
