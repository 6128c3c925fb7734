// Stand-in for the app's backend (not reachable here): the content lists (adverts, introductions, help), app versions and feedback.
package backend;

import backend.BackendServer.ApiError;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Lists from the seed, filtered as the request asks; the published app versions and the feedback sent; the pages the web screens load. */
final class ContentApi {
    private static final String PAYMENT_AGREEMENT = "<html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>用户支付协议</title></head><body>"
            + "<h3>用户支付协议</h3><p>充值的金额以币计入账户余额，1元可充值1币，用于购买课程、直播、活动和咨询服务。</p>"
            + "<p>余额不可提现、不可转让；充值赠送的币与充值的币一同使用。支付完成后余额随即到账。</p>"
            + "</body></html>";

    private ContentApi() {
    }

    static void register(BackendServer server) {
        final Store store = server.store;
        // adType: the advert's adType.value (appGuide = the guide pages); enable 1/0: on/off only.
        server.route("/api/v1/ad/all", c -> adverts(store, c.text("adType"), c.text("enable")));
        // A tap on an advert or a home menu cell (both post their id): that advert or menu cell.
        server.route("/api/v1/ad/click", c -> {
            c.user();
            Long id = c.number("targetId");
            JsonObject tapped = id == null ? null : store.find("adverts", id);
            tapped = tapped != null || id == null ? tapped : store.find("homeMenus", id);
            if (tapped == null) {
                throw new ApiError(444, "广告不存在");
            }
            return tapped.deepCopy();
        });
        // The newest version published for the app and platform; versionAdd publishes one.
        server.route("/api/v1/app/version", c -> {
            JsonObject latest = latestVersion(store, c.text("app"), c.text("platform"));
            if (latest == null) {
                throw new ApiError(444, "暂无版本");
            }
            return latest.deepCopy();
        });
        server.route("/api/v1/app/versionAdd", c -> {
            c.user();
            Long code = c.number("code");
            String app = c.text("app");
            String platform = c.text("platform");
            JsonObject latest = latestVersion(store, app, platform);
            if (code == null || c.text("name") == null || c.text("url") == null) {
                throw new ApiError(400, "请填写版本号、版本名和下载地址");
            }
            if (latest != null && code <= latest.get("version").getAsLong()) {
                throw new ApiError(444, "版本号须大于当前的 " + latest.get("version").getAsLong());
            }
            JsonObject version = new JsonObject();
            version.addProperty("id", store.serial());
            version.addProperty("createTime", System.currentTimeMillis());
            version.addProperty("version", code);
            version.addProperty("removed", 0);
            version.add("app", Store.mark(app, app));
            version.add("platform", Store.mark(platform, platform));
            version.addProperty("name", c.text("name"));
            version.addProperty("url", c.text("url"));
            version.addProperty("detail", c.text("detail") == null ? "" : c.text("detail"));
            version.addProperty("internal", false);
            version.addProperty("needs", "true".equals(c.text("needs")));
            store.list("versions").add(version);
            return new JsonPrimitive("发布成功");
        });
        // type: aboutUs, rechargeIntro, help or manual; the enabled introduction of that type.
        server.route("/api/v1/news/type", c -> {
            for (JsonElement e : store.list("introductions")) {
                JsonObject intro = e.getAsJsonObject();
                if (intro.getAsJsonObject("type").get("value").getAsString().equals(c.text("type"))
                        && intro.get("enable").getAsBoolean()) {
                    return intro.deepCopy();
                }
            }
            throw new BackendServer.ApiError(444, "暂无内容");
        });
        // type: tool | guide; the tools (or guides) of that type, as seeded.
        server.route("/api/v1/tool/all", c -> {
            JsonArray tools = new JsonArray();
            for (JsonElement e : store.list("tools")) {
                if (e.getAsJsonObject().get("type").getAsString().equals(c.text("type"))) {
                    tools.add(e.deepCopy());
                }
            }
            return tools;
        });
        server.route("/api/v1/tool/detail", c -> tool(store, c.number("targetId")).deepCopy());
        // The item a tool links to (a guide for a tool, a tool for a guide).
        server.route("/api/v1/tool/union", c -> {
            long union = tool(store, c.number("targetId")).get("unionId").getAsLong();
            if (union == 0) {
                throw new ApiError(444, "暂无关联内容");
            }
            return tool(store, union).deepCopy();
        });
        // The pages the web screens load: /pages/course/{id}, /pages/activity/{id}, /pages/tool/{id}.
        server.page("/pages/", rest -> page(store, rest));
        server.page("/api/v1/setting/paymentAgreement", rest -> rest.isEmpty() ? PAYMENT_AGREEMENT : null);
        // The help articles (type "help"), each with its page; no other type has articles.
        server.route("/api/v1/news/list", c -> {
            List<JsonObject> found = new ArrayList<>();
            if ("help".equals(c.text("type"))) {
                store.list("helps").forEach(e -> found.add(helpItem(e.getAsJsonObject())));
            }
            return c.page(found);
        });
        server.page("/pages/help/", id -> {
            for (JsonElement e : store.list("helps")) {
                JsonObject help = e.getAsJsonObject();
                if (help.get("id").getAsString().equals(id)) {
                    return "<html><head><meta charset=\"utf-8\"><title>" + help.get("title").getAsString() + "</title></head><body><h3>"
                            + help.get("title").getAsString() + "</h3><p>" + help.get("content").getAsString() + "</p></body></html>";
                }
            }
            return null;
        });
        // Feedback and reports, kept with their sender.
        server.route("/api/v1/feedback/submit", c -> {
            if (c.text("content") == null) {
                throw new ApiError(444, "请输入反馈内容");
            }
            JsonObject feedback = store.record();
            feedback.add("userId", c.user().get("id"));
            feedback.addProperty("content", c.text("content"));
            feedback.addProperty("pictures", c.text("pictures") == null ? "" : c.text("pictures"));
            store.list("feedbacks").add(feedback);
            return new JsonPrimitive("提交成功");
        });
    }

    private static JsonObject helpItem(JsonObject help) {
        JsonObject item = new JsonObject();
        item.add("title", help.get("title"));
        item.add("url", help.get("url"));
        return item;
    }

    /** The adverts of a type (any when null), on or off as enable says ("1" on), by queue. */
    static JsonArray adverts(Store store, String type, String enable) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("adverts")) {
            JsonObject ad = e.getAsJsonObject();
            if ((type == null || type.equals(ad.getAsJsonObject("adType").get("value").getAsString()))
                    && (enable == null || "1".equals(enable) == ad.get("enable").getAsBoolean())) {
                found.add(ad);
            }
        }
        found.sort(Comparator.comparingInt(ad -> ad.get("queue").getAsInt()));
        JsonArray answer = new JsonArray();
        found.forEach(ad -> answer.add(ad.deepCopy()));
        return answer;
    }

    private static JsonObject tool(Store store, Long id) {
        JsonObject tool = id == null ? null : store.find("tools", id);
        if (tool == null) {
            throw new ApiError(444, "内容不存在");
        }
        return tool;
    }

    /**
     * A course, activity or tool as a plain page: its title and text; its picture, video, teacher and
     * address call the app through the JS bridge (DSBridge's _dsbridge.call), as JsApi offers.
     */
    private static String page(Store store, String rest) {
        String[] parts = rest.split("/");
        JsonObject item;
        try {
            item = parts.length == 2 ? store.find(parts[0].equals("course") ? "courses" : parts[0].equals("activity") ? "activities" : "tools",
                    Long.parseLong(parts[1])) : null;
        } catch (NumberFormatException notAnId) {
            item = null;
        }
        if (item == null || !parts[0].matches("course|activity|tool")) {
            return null;
        }
        String title = item.has("title") ? item.get("title").getAsString() : item.get("name").getAsString();
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + title + "</title><script>function app(method, data) {"
                + " return JSON.parse(_dsbridge.call(method, JSON.stringify({data: data}))).data; }</script></head><body><h2>" + title + "</h2>"
                + "<p>" + item.get("intro").getAsString() + "</p>");
        if (parts[0].equals("course")) {
            html.append("<img src=\"").append(item.get("coverImage").getAsString()).append("\" width=\"100%\" onclick=\"app('imageShow', {urls: [this.src]})\">")
                    .append("<p>").append(item.get("content").getAsString()).append("</p>")
                    .append("<button onclick=\"app('videoPlay', {url: '").append(item.get("attachmentUrl").getAsString()).append("'})\">播放</button>")
                    .append("<p onclick=\"app('teacherOpen', {teacherId: ").append(item.get("createUserId")).append("})\">")
                    .append(item.get("createUserName").getAsString()).append("</p>");
        } else if (parts[0].equals("activity")) {
            JsonObject master = item.getAsJsonObject("master");
            html.append("<p>").append(item.get("content").getAsString()).append("</p>")
                    .append("<p onclick=\"app('teacherOpen', {teacherId: ").append(master.get("id")).append("})\">")
                    .append(master.get("name").getAsString()).append("</p>")
                    .append("<p onclick=\"app('mapShow', {title: '").append(item.get("address").getAsString()).append("', lat: ")
                    .append(item.get("latitude")).append(", lng: ").append(item.get("longitude")).append("})\">")
                    .append(item.get("address").getAsString()).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    private static JsonObject latestVersion(Store store, String app, String platform) {
        JsonObject latest = null;
        for (JsonElement e : store.list("versions")) {
            JsonObject v = e.getAsJsonObject();
            if (v.getAsJsonObject("app").get("value").getAsString().equals(app)
                    && v.getAsJsonObject("platform").get("value").getAsString().equals(platform)
                    && (latest == null || v.get("version").getAsLong() > latest.get("version").getAsLong())) {
                latest = v;
            }
        }
        return latest;
    }
}
