// Stand-in for the app's backend (not reachable here): its state in memory, seeded from backend/seed.json.
package backend;

import backend.BackendServer.ApiError;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Users (passwords kept apart, as salted hashes), tokens and SMS codes, the wallet (balance, bills,
 * user coupons), plus the seeded lists.
 * "{base}" in the seed file becomes the server's own URL.
 */
class Store {
    static final String[] EXTRA_TEXTS = {"wxName", "wxAvatar", "wxAccount", "wxQrCodeUrl", "trueName",
            "trueAvatar", "sign", "jobPosition", "intro", "mobile", "birthplace", "email", "hobby", "bankNo", "alipay"};

    /** The server's own URL, which "{base}" in the seed stands for. */
    final String baseUrl;
    private final JsonObject seed;
    private final Map<Long, JsonObject> users = new LinkedHashMap<>();
    private final Map<Long, String> passwords = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    /** Tokens that a later login of the same user replaced. */
    private final Set<String> replacedTokens = new HashSet<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Whom each user follows (user id to followed ids, in the order followed). */
    private final Map<Long, Set<Long>> follows = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId;
    private final List<JsonObject> bills = new ArrayList<>();
    private final List<JsonObject> coupons = new ArrayList<>();
    private long nextSerial = 1;

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", baseUrl);
            seed = JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement e : list("users")) {
            JsonObject given = e.getAsJsonObject();
            JsonObject user = newUser(given.get("id").getAsLong(), given.get("mobile").getAsString());
            merge(user, given);
            setPassword(user, user.remove("password").getAsString());
        }
        for (JsonElement e : list("teachers")) {
            nextId = Math.max(nextId, e.getAsJsonObject().get("id").getAsLong() + 1);
        }
        // Every IM account it knows is registered with the IM service under its name: users, teachers, customer service.
        for (JsonObject user : users.values()) {
            registerIm(user);
        }
        for (String people : new String[]{"teachers", "customerServices"}) {
            for (JsonElement e : list(people)) {
                UserService.register(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject().get("name").getAsString());
            }
        }
        // The app's placeholder chat with customer service, before staff are matched.
        UserService.register("-7777", "官方客服");
    }

    /** Registers the user's IM account (its id) under the name others see. */
    private void registerIm(JsonObject user) {
        UserService.register(user.get("id").getAsString(), person(user.get("id").getAsLong()).get("name").getAsString());
    }

    /** A seeded list, e.g. "adverts", "courses"; a list the seed lacks starts empty, for endpoints to fill. */
    JsonArray list(String name) {
        if (!seed.has(name)) {
            seed.add(name, new JsonArray());
        }
        return seed.getAsJsonArray(name);
    }

    /** A seeded text, e.g. "noticeBg". */
    String text(String name) {
        return seed.get(name).getAsString();
    }

    /** The list's entry with that id, or null. */
    JsonObject find(String list, long id) {
        for (JsonElement e : list(list)) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The ids of what the user bought of that kind, the latest purchase first. Purchases are the
     * list "purchases" of {kind: "course" | "live" | "activity" | "reservation" (a live reserved),
     * userId, itemId, createTime}: seeded, and appended to by the buying endpoints.
     */
    List<Long> bought(long userId, String kind) {
        List<Long> ids = new ArrayList<>();
        for (JsonElement e : list("purchases")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("kind").getAsString().equals(kind) && p.get("userId").getAsLong() == userId) {
                ids.add(0, p.get("itemId").getAsLong());
            }
        }
        return ids;
    }

    /** Records the user's purchase of the item. */
    void purchase(long userId, String kind, long itemId) {
        JsonObject p = new JsonObject();
        p.addProperty("kind", kind);
        p.addProperty("userId", userId);
        p.addProperty("itemId", itemId);
        p.addProperty("createTime", System.currentTimeMillis());
        list("purchases").add(p);
    }

    /** How many purchases of that item there are. */
    long buyers(String kind, long itemId) {
        long count = 0;
        for (JsonElement e : list("purchases")) {
            JsonObject p = e.getAsJsonObject();
            count += p.get("kind").getAsString().equals(kind) && p.get("itemId").getAsLong() == itemId ? 1 : 0;
        }
        return count;
    }

    /** A stored user with every AccountInfo field set; new ids go on from the seed's highest. */
    private JsonObject newUser(long id, String mobile) {
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("createTime", System.currentTimeMillis());
        user.addProperty("mobile", mobile);
        user.add("role", mark("用户", "user"));
        user.add("gender", mark("男", "male"));
        user.addProperty("province", "");
        user.addProperty("city", "");
        user.add("extra", emptyExtra());
        for (String key : new String[]{"surplus", "recharge", "fav", "question", "inviteUserId"}) {
            user.addProperty(key, 0);
        }
        for (String key : new String[]{"inviteUserName", "token", "jwtToken", "imToken"}) {
            user.addProperty(key, "");
        }
        users.put(id, user);
        nextId = Math.max(nextId, id + 1);
        return user;
    }

    /** A UserWeChatInfo with every field empty. */
    static JsonObject emptyExtra() {
        JsonObject extra = new JsonObject();
        for (String key : EXTRA_TEXTS) {
            extra.addProperty(key, "");
        }
        extra.addProperty("jobTime", 0);
        extra.addProperty("birthday", 0);
        return extra;
    }

    /** A user or a seeded teacher as others see them: id, name (a user's mobile until they have one), avatar and role (a mark); null for no one. */
    JsonObject person(long id) {
        JsonObject user = users.get(id);
        JsonObject teacher = find("teachers", id);
        if (user == null && teacher == null) {
            return null;
        }
        JsonObject person = new JsonObject();
        person.addProperty("id", id);
        String name = user == null ? teacher.get("name").getAsString() : user.getAsJsonObject("extra").get("trueName").getAsString();
        person.addProperty("name", name.isEmpty() ? user.get("mobile").getAsString() : name); // no name yet: the mobile
        person.add("avatar", user == null ? teacher.get("avatar") : user.getAsJsonObject("extra").get("trueAvatar"));
        person.add("role", (user == null ? teacher : user).get("role"));
        return person;
    }

    JsonObject addUser(String mobile) {
        JsonObject user = newUser(nextId, mobile);
        registerIm(user);
        return user;
    }

    /** Forgets the user, its password and its tokens. */
    void removeUser(JsonObject user) {
        long id = user.get("id").getAsLong();
        users.remove(id);
        passwords.remove(id);
        tokens.values().removeIf(owner -> owner == id);
    }

    JsonObject user(long id) {
        return users.get(id);
    }

    JsonObject userByMobile(String mobile) {
        for (JsonObject user : users.values()) {
            if (user.get("mobile").getAsString().equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    JsonObject userByToken(String token) {
        Long id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** Whether a later login (on another device) replaced this token. */
    boolean replaced(String token) {
        return replacedTokens.contains(token);
    }

    void setPassword(JsonObject user, String password) {
        passwords.put(user.get("id").getAsLong(), hash(user, password));
    }

    boolean passwordMatches(JsonObject user, String password) {
        return password != null && hash(user, password).equals(passwords.get(user.get("id").getAsLong()));
    }

    /** New token, jwtToken and imToken for the user; the previous ones stop working. */
    void issueTokens(JsonObject user) {
        long id = user.get("id").getAsLong();
        for (String key : new String[]{"token", "jwtToken", "imToken"}) {
            if (tokens.remove(user.get(key).getAsString()) != null) {
                replacedTokens.add(user.get(key).getAsString());
            }
            String token = randomHex(16);
            user.addProperty(key, token);
            if (!key.equals("imToken")) {
                tokens.put(token, id);
            }
        }
    }

    /** A fresh 6-digit code for the mobile, kept until the next one. */
    String newSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        return code;
    }

    String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    void dropSmsCode(String mobile) {
        smsCodes.remove(mobile);
    }

    /** A new record with the fields each stored bean starts with: version and removed 0, a new id, createTime now. */
    JsonObject record() {
        JsonObject record = new JsonObject();
        record.addProperty("version", 0);
        record.addProperty("removed", 0);
        record.addProperty("id", serial());
        record.addProperty("createTime", System.currentTimeMillis());
        return record;
    }

    boolean follows(long userId, long targetId) {
        return follows.getOrDefault(userId, Set.of()).contains(targetId);
    }

    /** Whom the user follows, in the order followed. */
    List<Long> followed(long userId) {
        return new ArrayList<>(follows.getOrDefault(userId, Set.of()));
    }

    /** Starts or stops the user following the target. */
    void follow(long userId, long targetId, boolean on) {
        Set<Long> followed = follows.computeIfAbsent(userId, id -> new LinkedHashSet<>());
        if (on) {
            followed.add(targetId);
        } else {
            followed.remove(targetId);
        }
    }

    /** Who follows the target, in the order of their ids. */
    List<Long> followers(long targetId) {
        List<Long> found = new ArrayList<>();
        follows.forEach((user, followed) -> {
            if (followed.contains(targetId)) {
                found.add(user);
            }
        });
        found.sort(null);
        return found;
    }

    /** A new id for a bill, coupon, order or other record. */
    long serial() {
        return nextSerial++;
    }

    // The wallet, shared by every purchase: the balance is the user's "surplus" (fen); each change is a bill.

    long surplus(JsonObject user) {
        return user.get("surplus").getAsLong();
    }

    /**
     * Pays a price from the balance, less the coupon's value when one is given (see {@link #userCoupon}):
     * refuses with 410 when the balance is short, else marks the coupon used and returns the bill.
     */
    JsonObject debit(JsonObject user, long price, JsonObject coupon, JsonObject operateType, String detail) {
        long due = Math.max(0, price - (coupon == null ? 0 : coupon.get("value").getAsLong()));
        if (surplus(user) < due) {
            throw new ApiError(410, "余额不足，请先充值");
        }
        if (coupon != null) {
            coupon.addProperty("used", true);
        }
        return addBill(user, -due, operateType, detail);
    }

    /** Adds the amount to the balance and returns the bill. */
    JsonObject credit(JsonObject user, long amount, JsonObject operateType, String detail) {
        return addBill(user, amount, operateType, detail);
    }

    private JsonObject addBill(JsonObject user, long offset, JsonObject operateType, String detail) {
        long surplus = surplus(user) + offset;
        user.addProperty("surplus", surplus);
        JsonObject extra = user.getAsJsonObject("extra");
        JsonObject bill = new JsonObject();
        bill.addProperty("id", serial());
        bill.addProperty("createTime", System.currentTimeMillis());
        bill.add("userId", user.get("id"));
        bill.add("userName", extra.get("trueName"));
        bill.add("userAccount", user.get("mobile"));
        bill.add("userAvatar", extra.get("trueAvatar"));
        bill.addProperty("inviteUserId", user.get("inviteUserId").getAsString());
        bill.add("inviteUserName", user.get("inviteUserName"));
        bill.add("recharge", user.get("recharge"));
        bill.add("operateType", operateType);
        bill.addProperty("offset", offset);
        bill.addProperty("surplus", surplus);
        bill.add("payType", mark("余额", "surplus"));
        bill.add("flowStatus", mark("已完成", "success"));
        bill.add("unionType", mark("", ""));
        bill.addProperty("unionId", 0);
        bill.addProperty("ip", 0);
        bill.addProperty("detail", detail);
        bills.add(bill);
        return bill;
    }

    /** The user's bills, newest first. */
    List<JsonObject> bills(JsonObject user) {
        return ownedBy(bills, user);
    }

    /** The records whose userId is the user's, newest first. */
    private static List<JsonObject> ownedBy(List<JsonObject> records, JsonObject user) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : records) {
            if (record.get("userId").equals(user.get("id"))) {
                found.add(0, record);
            }
        }
        return found;
    }

    // User coupons: each is a copy of a seeded template ("couponTemplates"), kept with its owner.

    JsonObject couponTemplate(long id) {
        for (JsonElement e : list("couponTemplates")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A new coupon of the template for the user. */
    JsonObject grantCoupon(JsonObject user, JsonObject template) {
        JsonObject coupon = new JsonObject();
        coupon.addProperty("id", serial());
        coupon.addProperty("createTime", System.currentTimeMillis());
        for (String key : new String[]{"expiredTime", "name", "value", "suffice"}) {
            coupon.add(key, template.get(key));
        }
        coupon.addProperty("used", false);
        coupon.addProperty("select", false);
        coupon.add("userId", user.get("id"));
        coupon.add("templateId", template.get("id"));
        coupons.add(coupon);
        return coupon;
    }

    /** The user's coupons, newest first. */
    List<JsonObject> coupons(JsonObject user) {
        return ownedBy(coupons, user);
    }

    /** An expiry time of 0 is "never". */
    static boolean expired(JsonObject coupon) {
        long at = coupon.get("expiredTime").getAsLong();
        return at != 0 && at < System.currentTimeMillis();
    }

    /**
     * The user's coupon by id (a number or numeric text) for a purchase of that price: it must be theirs,
     * unused, unexpired and the price must reach its threshold ("suffice"), else 444. No id: null.
     */
    JsonObject userCoupon(JsonObject user, String id, long price) {
        if (id == null) {
            return null;
        }
        for (JsonObject coupon : coupons(user)) {
            if (coupon.get("id").getAsString().equals(id)) {
                if (coupon.get("used").getAsBoolean() || expired(coupon)) {
                    throw new ApiError(444, "优惠券已使用或已过期");
                }
                if (price < coupon.get("suffice").getAsLong()) {
                    throw new ApiError(444, "未达到优惠券的使用门槛");
                }
                return coupon;
            }
        }
        throw new ApiError(444, "优惠券不存在");
    }

    /** A coupon as the app's CouponBean, without the owner and template kept beside it. */
    static JsonObject couponBean(JsonObject coupon) {
        JsonObject bean = coupon.deepCopy();
        bean.remove("userId");
        bean.remove("templateId");
        return bean;
    }

    static JsonObject mark(String text, String value) {
        JsonObject mark = new JsonObject();
        mark.addProperty("text", text);
        mark.addProperty("value", value);
        return mark;
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            JsonElement old = into.get(e.getKey());
            if (old != null && old.isJsonObject() && e.getValue().isJsonObject()) {
                merge(old.getAsJsonObject(), e.getValue().getAsJsonObject());
            } else {
                into.add(e.getKey(), e.getValue());
            }
        }
    }

    private static String hash(JsonObject user, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((user.get("id") + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    String randomHex(int bytes) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            hex.append(String.format("%02x", random.nextInt(256)));
        }
        return hex.toString();
    }
}
