// Stand-in for the app's backend (not reachable here): its state in memory, seeded from backend/seed.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Users (passwords kept apart, as salted hashes), tokens and SMS codes, plus the seeded lists.
 * "{base}" in the seed file becomes the server's own URL.
 */
class Store {
    static final String[] EXTRA_TEXTS = {"wxName", "wxAvatar", "wxAccount", "wxQrCodeUrl", "trueName",
            "trueAvatar", "sign", "jobPosition", "intro", "mobile", "birthplace", "email", "hobby", "bankNo", "alipay"};

    private final JsonObject seed;
    private final Map<Long, JsonObject> users = new LinkedHashMap<>();
    private final Map<Long, String> passwords = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Whom each user follows (user id to followed ids, in the order followed). */
    private final Map<Long, Set<Long>> follows = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId;

    Store(String baseUrl) {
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
    }

    /** A seeded list, e.g. "adverts", "courses". */
    JsonArray list(String name) {
        return seed.getAsJsonArray(name);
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
        JsonObject extra = new JsonObject();
        for (String key : EXTRA_TEXTS) {
            extra.addProperty(key, "");
        }
        extra.addProperty("jobTime", 0);
        extra.addProperty("birthday", 0);
        user.add("extra", extra);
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

    JsonObject addUser(String mobile) {
        return newUser(nextId, mobile);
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
            tokens.remove(user.get(key).getAsString());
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

    boolean follows(long userId, long targetId) {
        return follows.getOrDefault(userId, Set.of()).contains(targetId);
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

    private String randomHex(int bytes) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            hex.append(String.format("%02x", random.nextInt(256)));
        }
        return hex.toString();
    }
}
