// Stand-in for the app's backend (not reachable here): the account endpoints (register, login, profile, security).
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone check, SMS code, register, invite code and its binding, login and its history, password reset and change,
 * own profile and its update, deleting the account, others' profiles, the user agreement page.
 */
final class AccountApi {
    private static final String USER_AGREEMENT = "<html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>用户协议和隐私政策</title></head><body>"
            + "<h3>用户协议</h3><p>注册或登录即表示您同意本协议。请妥善保管账号和密码，账号下的操作由您本人负责。</p>"
            + "<p>课程、直播和咨询服务以页面说明为准，购买前请确认价格和内容。</p>"
            + "<h3>隐私政策</h3><p>我们只收集提供服务所需的信息：手机号、昵称、头像、签名、性别和所在城市。</p>"
            + "<p>位置信息仅用于填写所在城市，您可以在系统设置中关闭定位权限。未经您的同意，我们不会向第三方提供您的个人信息。</p>"
            + "</body></html>";

    private AccountApi() {
    }

    static void register(BackendServer server) {
        final Store store = server.store;
        final List<JsonObject> histories = new ArrayList<>();
        // The page WebDialogActivity shows from the login and register screens.
        server.page("/api/v1/setting/userAgreement", rest -> rest.isEmpty() ? USER_AGREEMENT : null);
        server.route("/api/v1/user/mobileCheck", c -> new JsonPrimitive(store.userByMobile(mobile(c)) != null));
        server.route("/api/v1/user/validationCode", c -> {
            String mobile = mobile(c);
            System.out.println("[backend] SMS to " + mobile + ": verification code " + store.newSmsCode(mobile));
            return new JsonPrimitive("验证码已发送");
        });
        server.route("/api/v1/user/mobileRegister", c -> {
            String mobile = mobile(c);
            if (store.userByMobile(mobile) != null) {
                throw new ApiError(444, "手机号已被注册");
            }
            JsonObject inviter = inviter(store, c.text("inviteUserId"));
            String password = newPassword(store, c, mobile, "password", "password2");
            JsonObject user = store.addUser(mobile);
            store.setPassword(user, password);
            copyTexts(c, user, "province", "city");
            if (inviter != null) {
                bindInviter(user, inviter);
            }
            store.issueTokens(user);
            return user.deepCopy();
        });
        server.route("/api/v1/user/inviteCodeCheck", c -> new JsonPrimitive(inviter(store, c.text("inviteUserId")) != null));
        // A new password by SMS code; the answer is the account, logged in.
        server.route("/api/v1/user/pwdFind", c -> {
            String mobile = mobile(c);
            JsonObject user = store.userByMobile(mobile);
            if (user == null) {
                throw new ApiError(444, "该手机号未注册");
            }
            store.setPassword(user, newPassword(store, c, mobile, "newPwd", "newPwd2"));
            store.issueTokens(user);
            return user.deepCopy();
        });
        server.route("/api/v1/user/login", c -> {
            JsonObject user = store.userByMobile(mobile(c));
            if (user == null) {
                throw new ApiError(444, "该手机号未注册");
            }
            if (!store.passwordMatches(user, c.text("password"))) {
                throw new ApiError(444, "密码错误");
            }
            store.issueTokens(user);
            histories.add(loginHistory(store, c, user));
            return user.deepCopy();
        });
        server.route("/api/v1/user/my", c -> c.user().deepCopy());
        // The caller's logins, newest first.
        server.route("/api/v1/user/loginHistories", c -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject history : histories) {
                if (history.get("userId").equals(c.user().get("id"))) {
                    mine.add(0, history);
                }
            }
            return c.page(mine);
        });
        server.route("/api/v1/user/pwdUpdate", c -> {
            JsonObject user = c.user();
            if (!store.passwordMatches(user, c.text("oldPwd"))) {
                throw new ApiError(444, "原密码错误");
            }
            String password = c.text("newPwd");
            if (password == null || !password.equals(c.text("newPwd2"))) {
                throw new ApiError(444, "两次输入的密码不一致");
            }
            store.setPassword(user, password);
            return user.deepCopy();
        });
        // Deletes the caller's own account: its login and tokens end, the mobile is free again.
        server.route("/api/v1/user/activeLogout", c -> {
            JsonObject user = c.user();
            if (!user.get("id").getAsString().equals(c.text("targetId"))) {
                throw new ApiError(444, "只能注销自己的账号");
            }
            store.removeUser(user);
            return new JsonPrimitive("注销成功");
        });
        // The inviter is bound once, and is never the caller.
        server.route("/api/v1/user/inviteCodeBind", c -> {
            JsonObject user = c.user();
            if (user.get("inviteUserId").getAsLong() > 0) {
                throw new ApiError(444, "已绑定邀请人");
            }
            JsonObject inviter = inviter(store, c.text("inviteUserId"));
            if (inviter == null || inviter == user) {
                throw new ApiError(444, "邀请码无效");
            }
            bindInviter(user, inviter);
            return new JsonPrimitive("绑定成功");
        });
        server.route("/api/v1/user/updateUserInfo", c -> {
            JsonObject user = c.user();
            copyTexts(c, user, "province", "city");
            String gender = c.text("gender");
            if ("male".equals(gender) || "female".equals(gender)) {
                user.add("gender", Store.mark("male".equals(gender) ? "男" : "女", gender));
            }
            copyTexts(c, user.getAsJsonObject("extra"), Store.EXTRA_TEXTS);
            return user.deepCopy();
        });
        // Another user's profile, without their tokens.
        server.route("/api/v1/user/detail", c -> {
            c.user();
            JsonObject user = store.user(c.id("targetId"));
            if (user == null) {
                throw new ApiError(444, "用户不存在");
            }
            JsonObject other = user.deepCopy();
            for (String key : new String[]{"token", "jwtToken", "imToken"}) {
                other.addProperty(key, "");
            }
            return other;
        });
        // A teacher's card: the counts of their courses, dynamics, lives and fans, and whether the caller follows them.
        server.route("/api/v1/user/teacher", c -> {
            long me = c.user().get("id").getAsLong();
            long id = c.id("targetId");
            JsonObject teacher = server.service.teacher(id); // with the orders taken today
            if (teacher == null) {
                throw new ApiError(444, "老师不存在");
            }
            teacher.addProperty("courseCount", count(store, "courses", "createUserId", id));
            teacher.addProperty("dynamicCount", count(store, "dynamics", "userId", id));
            teacher.addProperty("liveCount", count(store, "lives", "teacherId", id));
            teacher.addProperty("fansCount", store.followers(id).size());
            teacher.addProperty("followed", store.follows(me, id));
            return teacher;
        });
    }

    /** How many entries of the list have that id under the key. */
    private static long count(Store store, String list, String key, long id) {
        long count = 0;
        for (JsonElement e : store.list(list)) {
            count += e.getAsJsonObject().get(key).getAsLong() == id ? 1 : 0;
        }
        return count;
    }

    private static String mobile(Call c) {
        String mobile = c.text("mobile");
        if (mobile == null) {
            throw new ApiError(400, "请输入手机号");
        }
        return mobile;
    }

    private static void copyTexts(Call c, JsonObject into, String... keys) {
        for (String key : keys) {
            String value = c.text(key);
            if (value != null) {
                into.addProperty(key, value);
            }
        }
    }

    /**
     * The password of a register or reset request, once the mobile's SMS code matches and the two
     * passwords agree; the code is used up.
     */
    private static String newPassword(Store store, Call c, String mobile, String key, String repeatKey) {
        String code = c.text("validationCode");
        if (code == null || !code.equals(store.smsCode(mobile))) {
            throw new ApiError(444, "验证码错误");
        }
        String password = c.text(key);
        if (password == null) {
            throw new ApiError(444, "请输入密码");
        }
        if (!password.equals(c.text(repeatKey))) {
            throw new ApiError(444, "两次输入的密码不一致");
        }
        store.dropSmsCode(mobile);
        return password;
    }

    private static void bindInviter(JsonObject user, JsonObject inviter) {
        user.add("inviteUserId", inviter.get("id"));
        String name = inviter.getAsJsonObject("extra").get("trueName").getAsString();
        user.addProperty("inviteUserName", name.isEmpty() ? inviter.get("mobile").getAsString() : name);
    }

    /** A LoginHistory of the login: the device and the place (province, city) the request gives. */
    private static JsonObject loginHistory(Store store, Call c, JsonObject user) {
        JsonObject history = store.record();
        history.add("userId", user.get("id"));
        for (String key : new String[]{"device", "deviceName", "province", "city"}) {
            history.addProperty(key, c.text(key) == null ? "" : c.text(key));
        }
        return history;
    }

    /** The user whose id is the invite code; none for no code; an unknown code is refused. */
    private static JsonObject inviter(Store store, String code) {
        if (code == null) {
            return null;
        }
        JsonObject inviter = code.matches("\\d{1,18}") ? store.user(Long.parseLong(code)) : null;
        if (inviter == null) {
            throw new ApiError(444, "邀请码无效");
        }
        return inviter;
    }
}
