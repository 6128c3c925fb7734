// Stand-in for the app's backend (not reachable here): a loopback HTTP server answering its API in the encrypted envelope.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Routes each path to a handler that computes the answer's data from the request and the store.
 * Every answer, errors and unknown paths included, is the envelope {code, message, msg, data},
 * encrypted as the app's InterfaceTranslate expects.
 */
public class BackendServer {
    public interface Handler {
        JsonElement handle(Call call);
    }

    /** A refusal: the code and the text the app shows. */
    public static class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its JSON body and the caller resolved from its token. */
    public static class Call {
        public final JsonObject body;
        /** Keys the answer carries beside data, e.g. a payment order's "extra". */
        final JsonObject besideData = new JsonObject();
        private final Headers headers;
        private final Store store;

        Call(JsonObject body, Headers headers, Store store) {
            this.body = body;
            this.headers = headers;
            this.store = store;
        }

        /** A body value as text; absent, JSON null and "null" are null. */
        public String text(String key) {
            JsonElement e = body.get(key);
            String s = e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
            return s == null || s.isEmpty() || "null".equals(s) ? null : s;
        }

        /** A body value given as a list (or as one value) as texts; empty when absent. */
        public List<String> texts(String key) {
            List<String> texts = new ArrayList<>();
            JsonElement e = body.get(key);
            if (e != null && e.isJsonArray()) {
                e.getAsJsonArray().forEach(item -> texts.add(item.getAsString()));
            } else if (text(key) != null) {
                texts.add(text(key));
            }
            return texts;
        }

        /** A body value as a number (ids come as numbers or numeric strings), or null. */
        public Long number(String key) {
            String s = text(key);
            try {
                return s == null ? null : Long.valueOf(s);
            } catch (NumberFormatException notNumber) {
                throw new ApiError(400, "参数错误: " + key);
            }
        }

        /** A body value that must be a number (an id, sent as a number or as a numeric string). */
        public long id(String key) {
            Long id = number(key);
            if (id == null) {
                throw new ApiError(400, "缺少参数 " + key);
            }
            return id;
        }

        /** The item of the store's list whose id the request gives under the key, else 444 with that message. */
        public JsonObject item(String list, String key, String missing) {
            Long id = number(key);
            JsonObject item = id == null ? null : store.find(list, id);
            if (item == null) {
                throw new ApiError(444, missing);
            }
            return item;
        }

        /** The same caller with other request values. */
        public Call with(JsonObject otherBody) {
            return new Call(otherBody, headers, store);
        }

        /** The request's page (0-based "page", "limit" items, 10 by default) of the items, as copies. */
        public JsonArray page(List<JsonObject> items) {
            return page(items, JsonObject::deepCopy);
        }

        /** The request's page of the items, each as {@code out} shows it. */
        public JsonArray page(List<JsonObject> items, Function<JsonObject, JsonObject> out) {
            int limit = text("limit") == null ? 10 : Integer.parseInt(text("limit"));
            int from = text("page") == null ? 0 : Integer.parseInt(text("page")) * limit;
            JsonArray answer = new JsonArray();
            for (int i = Math.max(from, 0); i < Math.min(from + limit, items.size()); i++) {
                answer.add(out.apply(items.get(i)));
            }
            return answer;
        }

        /** The caller, by header User-Token first, else body token; 777 when a later login replaced it, else 401 when unknown. */
        public JsonObject user() {
            String token = headers.getFirst("User-Token");
            token = token == null || token.isEmpty() ? text("token") : token;
            JsonObject user = store.userByToken(token);
            if (user == null && store.replaced(token)) {
                throw new ApiError(777, "您的账号已在其他设备登录");
            }
            if (user == null) {
                throw new ApiError(401, "登录已失效，请重新登录");
            }
            return user;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private final Map<String, Handler> routes = new HashMap<>();
    /** Objects uploaded through the OSS SDK (the setting wukong.oss.endpoint points it here): type and bytes by key. */
    private final Map<String, String> objectTypes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final HttpServer http;
    final Store store;
    private final QaApi qa;
    final WealthApi wealth;
    final ServiceApi service;
    /** The paths of routes the app types String (api.md 1.5): it reads no code there, so their refusals go out as HTTP 400 too. */
    private final Set<String> textRoutes = new HashSet<>();

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this::serve);
        http.createContext("/files/", this::file);
        store = new Store(baseUrl());
        AccountApi.register(this);
        ContentApi.register(this);
        CourseApi.register(this);
        qa = QaApi.register(this);
        FriendApi.register(this);
        wealth = WealthApi.register(this);
        ImApi.register(this);
        service = ServiceApi.register(this);
        TradeApi.register(this);
        LiveApi.register(this);
    }

    /** A new server on a free loopback port, already answering. */
    public static BackendServer start() {
        try {
            BackendServer server = new BackendServer();
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The latest SMS code sent to that mobile, or null. */
    public String smsCode(String mobile) {
        return store.smsCode(mobile);
    }

    /** Approves a question, as the backend's reviewers do (no screen of the app does it). */
    public void approveQuestion(long id) {
        qa.approve(id);
    }

    /**
     * Marks the user's newest unpaid recharge order paid, as the payment service's notice would, and
     * returns its id. Only a test calls this: no route, page or setting reaches it.
     */
    public long markRechargePaid(long userId) {
        return wealth.markNewestPaid(userId);
    }

    /** The teacher ends the service of an order, on the teacher's side (no screen of this app does it): it then waits for the rating. */
    public void finishService(long orderId) {
        service.finish(orderId);
    }

    /** A customer-service member asks the user to rate the chat, on the staff's side; returns the request's id. */
    public long requestCsEvaluation(long userId, long csId) {
        return service.requestCsEvaluation(userId, csId);
    }

    public void stop() {
        http.stop(0);
    }

    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    void textRoute(String path, Handler handler) {
        route(path, handler);
        textRoutes.add(path);
    }

    /** Plain HTML pages under a prefix (not the API envelope): the page for the rest of the path, or null for 404. */
    void page(String prefix, Function<String, String> html) {
        http.createContext(prefix, ex -> {
            String page = html.apply(ex.getRequestURI().getPath().substring(prefix.length()));
            byte[] bytes = (page == null ? "<h1>404</h1>" : page).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(page == null ? 404 : 200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        // The object key, decoded; the URI of "//key" would read its first part as a host.
        String key = URI.create("/" + ex.getRequestURI().toString().split("\\?")[0].replaceFirst("^/+", "")).getPath().substring(1);
        if ("PUT".equals(ex.getRequestMethod()) || "GET".equals(ex.getRequestMethod()) && objects.containsKey(key)) {
            object(ex, key);
            return;
        }
        int status = 200;
        JsonObject answer = new JsonObject();
        try {
            Handler handler = routes.get(path);
            if (handler == null) {
                status = 404;
                throw new ApiError(404, "接口不存在: " + path);
            }
            Call call = new Call(readBody(ex), ex.getRequestHeaders(), store);
            // A GET's parameters come in its query.
            String query = ex.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                call.body.addProperty(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            JsonElement data = handler.handle(call);
            answer.addProperty("code", 0);
            answer.addProperty("message", "成功");
            answer.add("data", data);
            call.besideData.entrySet().forEach(e -> answer.add(e.getKey(), e.getValue()));
        } catch (ApiError e) {
            status = textRoutes.contains(path) ? 400 : status;
            answer.addProperty("code", e.code);
            answer.addProperty("message", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            answer.addProperty("code", 500);
            answer.addProperty("message", "服务器错误");
        }
        answer.add("msg", answer.get("message"));
        System.out.println("[backend] " + ex.getRequestMethod() + " " + path + " -> " + answer.get("code"));
        byte[] bytes = encode(GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The OSS endpoint: the SDK sends PUT {endpoint}//{key} (with an IP endpoint it puts no bucket in
     * the path) and needs only a 200; the object's URL, {endpoint}/{key}, serves it back by GET.
     */
    private void object(HttpExchange ex, String key) throws IOException {
        byte[] bytes = new byte[0];
        if ("PUT".equals(ex.getRequestMethod())) {
            objects.put(key, ex.getRequestBody().readAllBytes());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            objectTypes.put(key, type == null ? "application/octet-stream" : type);
            System.out.println("[backend] OSS PUT " + key + " (" + objects.get(key).length + " bytes)");
        } else {
            bytes = objects.get(key);
            ex.getResponseHeaders().set("Content-Type", objectTypes.get(key));
        }
        ex.sendResponseHeaders(200, bytes.length > 0 ? bytes.length : -1);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Pictures the seed names, from backend/files/ on the class path. */
    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        byte[] bytes = new byte[0];
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/files/" + name)) {
            if (in != null && !name.contains("/")) {
                bytes = in.readAllBytes();
                ex.getResponseHeaders().set("Content-Type", "image/png");
            }
        }
        ex.sendResponseHeaders(bytes.length > 0 ? 200 : 404, bytes.length > 0 ? bytes.length : -1);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject readBody(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException notJson) {
            return new JsonObject();
        }
    }

    /**
     * The inverse of InterfaceTranslate: one lead char, a marker char, the 16-char key (also the IV),
     * "/", Base64 of AES/CBC of the zero-padded JSON, one trailing char. Non-ASCII text is sent as
     * JSON \\u escapes, so the client's default charset cannot change it.
     */
    static String encode(String json) {
        StringBuilder ascii = new StringBuilder();
        for (char ch : json.toCharArray()) {
            ascii.append(ch < 0x80 ? String.valueOf(ch) : String.format("\\u%04x", (int) ch));
        }
        byte[] plain = ascii.toString().getBytes(StandardCharsets.US_ASCII);
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 17; i++) {
            key.append(LETTERS.charAt(RANDOM.nextInt(LETTERS.length())));
        }
        byte[] keyBytes = key.substring(1).getBytes(StandardCharsets.US_ASCII);
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
            byte[] sealed = cipher.doFinal(Arrays.copyOf(plain, (plain.length + 15) / 16 * 16));
            return "\"" + key + "/" + Base64.getEncoder().encodeToString(sealed) + "\"";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println("Backend replacement at " + start().baseUrl());
    }
}
