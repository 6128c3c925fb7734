// Stand-in for the app's backend (not reachable here): the wallet: balance, bills, recharge, coupons, check-in and VIP.
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Clock;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Balance and bills, recharge orders, coupons, check-in streaks and VIP grades. The balance, bills
 * and user coupons are kept in the Store (purchases share them); recharge orders and check-ins here.
 * Payment stays in force: WeChat Pay and Alipay orders stay unpaid until a test's own call to
 * {@link BackendServer#markRechargePaid} (the payment service's notice in a real run).
 */
final class WealthApi {
    private final Store store;
    private final String baseUrl;
    private final Map<Long, JsonObject> orders = new LinkedHashMap<>();
    /** Per user: startTime, lastCheckIn, times and the ids of the streak's claimed rewards ("got"). */
    private final Map<Long, JsonObject> checkIns = new HashMap<>();
    /** Tells today's date for check-ins. */
    Clock clock = Clock.systemDefaultZone();

    WealthApi(Store store, String baseUrl) {
        this.store = store;
        this.baseUrl = baseUrl;
    }

    static WealthApi register(BackendServer server) {
        final WealthApi api = new WealthApi(server.store, server.baseUrl());
        final Store store = server.store;
        server.route("/api/v1/wealth/info", c -> {
            JsonObject surplus = new JsonObject();
            surplus.addProperty("money", store.surplus(c.user()));
            surplus.addProperty("integral", 0);
            return surplus;
        });
        // The caller's bills; operateType and flowStatus filter when given; wealthType is always "money" here.
        server.route("/api/v1/wealth/flows", c -> c.page(filter(store.bills(c.user()), bill ->
                matches(c.text("operateType"), bill.getAsJsonObject("operateType"))
                        && matches(c.text("flowStatus"), bill.getAsJsonObject("flowStatus")))));
        server.route("/api/v1/wealth/rechargeCardList", c -> {
            List<JsonObject> cards = new ArrayList<>();
            for (JsonElement e : store.list("rechargeCards")) {
                cards.add(e.getAsJsonObject());
            }
            cards.sort(Comparator.comparingInt(card -> card.get("queue").getAsInt()));
            String enable = c.text("enable");
            return c.page(filter(cards, card -> enable == null || "1".equals(enable) == card.get("enable").getAsBoolean()));
        });
        server.route("/api/v1/wealth/rechargeCardBuy", c -> api.newOrder(c));
        server.page("/pay/alipay/", api::alipayPage);
        server.route("/api/v1/coupon/userCount", c -> {
            JsonObject user = c.user();
            JsonObject count = new JsonObject();
            count.addProperty("unGot", api.openTemplates(user).size());
            count.addProperty("unused", filter(store.coupons(user), WealthApi::usable).size());
            count.addProperty("used", filter(store.coupons(user), coupon -> !usable(coupon)).size());
            return count;
        });
        // got=2: templates still to claim; else the user's coupons, available=1 usable, 2 used or expired.
        server.route("/api/v1/coupon/users", c -> {
            JsonObject user = c.user();
            List<JsonObject> beans = new ArrayList<>();
            if ("2".equals(c.text("got"))) {
                for (JsonObject template : api.openTemplates(user)) {
                    JsonObject bean = Store.couponBean(template);
                    bean.remove("claimable");
                    bean.addProperty("used", false);
                    bean.addProperty("select", false);
                    beans.add(bean);
                }
                return c.page(beans);
            }
            String available = c.text("available");
            for (JsonObject coupon : store.coupons(user)) {
                if (available == null || "1".equals(available) == usable(coupon)) {
                    beans.add(Store.couponBean(coupon));
                }
            }
            return c.page(beans);
        });
        server.route("/api/v1/coupon/userGot", c -> {
            JsonObject user = c.user();
            JsonObject template = store.couponTemplate(c.id("targetId"));
            if (template == null || !template.get("claimable").getAsBoolean() || Store.expired(template)) {
                throw new ApiError(444, "优惠券不存在或已失效");
            }
            if (!api.openTemplates(user).contains(template)) {
                throw new ApiError(444, "已经领取过了");
            }
            store.grantCoupon(user, template);
            return new JsonPrimitive("领取成功");
        });
        server.route("/api/v1/ucic/info", c -> api.signInInfo(c.user()));
        server.route("/api/v1/ucic/checkIn", c -> api.checkIn(c.user()));
        server.route("/api/v1/ucic/get", c -> api.claimReward(c.user(), c.id("rewardId")));
        server.route("/api/v1/vip/all", c -> {
            JsonArray grades = new JsonArray();
            api.grades().forEach(grade -> grades.add(grade.deepCopy()));
            return grades;
        });
        server.route("/api/v1/vip/user", c -> {
            String target = c.text("targetId");
            JsonObject user = target == null ? c.user() : store.user(c.id("targetId"));
            if (user == null) {
                throw new ApiError(444, "用户不存在");
            }
            return api.grade(user).deepCopy();
        });
        return api;
    }

    // Recharge orders

    /**
     * cardId, or a typed money (in fen) without one, and payType (wxpay or alipay) → a pending order: WeChat's signed
     * prepay, or Alipay's redirect page.
     */
    private JsonElement newOrder(Call c) {
        JsonObject user = c.user();
        String payType = c.text("payType");
        if (!"wxpay".equals(payType) && !"alipay".equals(payType)) {
            throw new ApiError(444, "请选择支付方式");
        }
        JsonObject card = null;
        for (JsonElement e : store.list("rechargeCards")) {
            JsonObject each = e.getAsJsonObject();
            if (each.get("id").getAsString().equals(c.text("cardId")) && each.get("enable").getAsBoolean()) {
                card = each;
            }
        }
        Long money = c.text("cardId") == null ? c.number("money") : null;
        if (money != null && money > 0) { // a typed amount: paid as it is, with no gift
            card = new JsonObject();
            card.addProperty("name", money / 100 + "元");
            card.addProperty("actually", money);
            card.addProperty("price", money);
            card.addProperty("gift", 0);
        }
        if (card == null) {
            throw new ApiError(444, "请选择充值面额");
        }
        JsonObject order = new JsonObject();
        order.addProperty("version", 0);
        order.addProperty("removed", 0);
        order.addProperty("id", store.serial());
        order.addProperty("createTime", System.currentTimeMillis());
        order.add("createUserId", user.get("id"));
        order.add("userId", user.get("id"));
        order.add("rechargeCardId", card.get("id"));
        order.add("payType", "wxpay".equals(payType) ? Store.mark("微信支付", "wxpay") : Store.mark("支付宝", "alipay"));
        order.add("name", card.get("name"));
        order.add("actually", card.get("actually"));
        order.add("money", card.get("price"));
        order.add("gift", card.get("gift"));
        order.add("status", Store.mark("待支付", "unpaid"));
        order.addProperty("payTime", 0);
        orders.put(order.get("id").getAsLong(), order);
        String number = order.get("id").getAsString();
        if ("alipay".equals(payType)) {
            JsonObject alipay = new JsonObject();
            alipay.addProperty("redirect", baseUrl + "/pay/alipay/" + number);
            for (String key : new String[]{"Function", "RespTimeZone", "Appid", "Version", "QrCodeUrl", "PayUid", "IsvOrgId"}) {
                alipay.addProperty(key, "");
            }
            alipay.addProperty("InputCharset", "UTF-8");
            alipay.addProperty("OutTradeNo", number);
            alipay.addProperty("Currency", "CNY");
            JsonObject resp = new JsonObject();
            resp.addProperty("ResultStatus", "");
            resp.addProperty("ResultCode", "");
            alipay.add("RespInfo", resp);
            return alipay;
        }
        JsonObject sign = new JsonObject();
        sign.addProperty("appId", "YOUR_WECHAT_APP_ID");
        sign.addProperty("partnerId", "backend-replacement");
        sign.addProperty("prepayId", "wx" + number + store.randomHex(8));
        sign.addProperty("packageValue", "Sign=WXPay");
        sign.addProperty("nonceStr", store.randomHex(16));
        sign.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder();
        for (String key : new String[]{"appId", "nonceStr", "packageValue", "partnerId", "prepayId", "timeStamp"}) {
            signed.append(key).append('=').append(sign.get(key).getAsString()).append('&');
        }
        sign.addProperty("sign", sha256(signed.toString()));
        c.besideData.add("extra", order.deepCopy());
        return sign;
    }

    /** The page Alipay's redirect opens: the order and its state; it never pays. */
    private String alipayPage(String number) {
        JsonObject order;
        try {
            order = orders.get(Long.parseLong(number));
        } catch (NumberFormatException notAnId) {
            order = null;
        }
        if (order == null || !"alipay".equals(order.getAsJsonObject("payType").get("value").getAsString())) {
            return null;
        }
        return "<html><head><meta charset=\"utf-8\"><title>支付宝支付</title></head><body><h1>支付宝支付</h1>"
                + "<p>订单 " + number + "：充值 " + order.get("name").getAsString() + "，应付 "
                + String.format("%.2f", order.get("money").getAsLong() / 100.0) + " 元</p>"
                + "<p>" + order.getAsJsonObject("status").get("text").getAsString() + "</p></body></html>";
    }

    /**
     * Pays the user's newest unpaid order: the balance gains its "actually" (bill "recharge") and its
     * gift (bill "rechargeGift"), and the user's recharge total, which sets the VIP grade, its price.
     */
    long markNewestPaid(long userId) {
        JsonObject order = null;
        for (JsonObject each : orders.values()) {
            if (each.get("userId").getAsLong() == userId && "unpaid".equals(each.getAsJsonObject("status").get("value").getAsString())) {
                order = each;
            }
        }
        if (order == null) {
            throw new IllegalStateException("no unpaid recharge order for user " + userId);
        }
        order.add("status", Store.mark("已支付", "paid"));
        order.addProperty("payTime", System.currentTimeMillis());
        JsonObject user = store.user(userId);
        user.addProperty("recharge", user.get("recharge").getAsLong() + order.get("money").getAsLong());
        String name = order.get("name").getAsString();
        paidBill(order, store.credit(user, order.get("actually").getAsLong(), Store.mark("充值", "recharge"), "充值" + name));
        long gift = order.get("gift").getAsLong();
        if (gift > 0) {
            paidBill(order, store.credit(user, gift, Store.mark("充值赠送", "rechargeGift"), "充值" + name + "赠送"));
        }
        for (JsonElement card : store.list("rechargeCards")) {
            if (card.getAsJsonObject().get("id").equals(order.get("rechargeCardId"))) {
                card.getAsJsonObject().addProperty("saleCount", card.getAsJsonObject().get("saleCount").getAsLong() + 1);
            }
        }
        return order.get("id").getAsLong();
    }

    private static void paidBill(JsonObject order, JsonObject bill) {
        bill.add("payType", order.get("payType"));
        bill.add("unionType", Store.mark("充值订单", "rechargeOrder"));
        bill.add("unionId", order.get("id"));
    }

    // Coupons

    private static boolean usable(JsonObject coupon) {
        return !coupon.get("used").getAsBoolean() && !Store.expired(coupon);
    }

    /** Claimable, unexpired templates the user holds no coupon of, as CouponBeans (id = the template's). */
    private List<JsonObject> openTemplates(JsonObject user) {
        List<JsonObject> open = new ArrayList<>();
        for (JsonElement e : store.list("couponTemplates")) {
            JsonObject template = e.getAsJsonObject();
            if (template.get("claimable").getAsBoolean() && !Store.expired(template)
                    && filter(store.coupons(user), coupon -> coupon.get("templateId").equals(template.get("id"))).isEmpty()) {
                open.add(template);
            }
        }
        return open;
    }

    // Check-in

    private LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(clock.getZone()).toLocalDate();
    }

    /** The user's check-in state; a streak whose last day is before yesterday has ended (times 0). */
    private JsonObject streak(JsonObject user) {
        JsonObject state = checkIns.computeIfAbsent(user.get("id").getAsLong(), id -> {
            JsonObject fresh = new JsonObject();
            fresh.addProperty("id", store.serial());
            fresh.addProperty("createTime", clock.millis());
            fresh.addProperty("startTime", 0);
            fresh.addProperty("lastCheckIn", 0);
            fresh.addProperty("times", 0);
            fresh.add("got", new JsonArray());
            return fresh;
        });
        long last = state.get("lastCheckIn").getAsLong();
        if (last != 0 && day(last).isBefore(LocalDate.now(clock).minusDays(1))) {
            state.addProperty("times", 0);
            state.add("got", new JsonArray());
        }
        return state;
    }

    private boolean checkedInToday(JsonObject state) {
        long last = state.get("lastCheckIn").getAsLong();
        return last != 0 && day(last).equals(LocalDate.now(clock));
    }

    private JsonObject signInInfo(JsonObject user) {
        JsonObject state = streak(user);
        JsonObject info = new JsonObject();
        for (String key : new String[]{"id", "startTime", "times", "lastCheckIn"}) {
            info.add(key, state.get(key));
        }
        info.addProperty("today", checkedInToday(state));
        JsonArray rewards = new JsonArray();
        for (JsonElement e : store.list("signInRewards")) {
            JsonObject reward = new JsonObject();
            for (String key : new String[]{"id", "days", "title"}) {
                reward.add(key, e.getAsJsonObject().get(key));
            }
            reward.addProperty("got", state.getAsJsonArray("got").contains(reward.get("id")));
            rewards.add(reward);
        }
        info.add("rewards", rewards);
        return info;
    }

    /** Once a day: the streak goes on from yesterday's check-in, else starts again at 1. */
    JsonObject checkIn(JsonObject user) {
        JsonObject state = streak(user);
        if (checkedInToday(state)) {
            throw new ApiError(444, "今天已经签到过了");
        }
        long now = clock.millis();
        if (state.get("times").getAsLong() == 0) {
            state.addProperty("startTime", now);
        }
        state.addProperty("times", state.get("times").getAsLong() + 1);
        state.addProperty("lastCheckIn", now);
        return signInUser(user, state);
    }

    /** A reward of the current streak, once, when the streak has reached its days: grants its coupon. */
    JsonObject claimReward(JsonObject user, long rewardId) {
        JsonObject state = streak(user);
        JsonObject reward = null;
        for (JsonElement e : store.list("signInRewards")) {
            if (e.getAsJsonObject().get("id").getAsLong() == rewardId) {
                reward = e.getAsJsonObject();
            }
        }
        if (reward == null) {
            throw new ApiError(444, "奖励不存在");
        }
        if (state.get("times").getAsLong() < reward.get("days").getAsLong()) {
            throw new ApiError(444, "连续签到" + reward.get("days").getAsLong() + "天才能领取");
        }
        if (state.getAsJsonArray("got").contains(reward.get("id"))) {
            throw new ApiError(444, "领取过了");
        }
        state.getAsJsonArray("got").add(reward.get("id"));
        store.grantCoupon(user, store.couponTemplate(reward.get("couponId").getAsLong()));
        return signInUser(user, state);
    }

    private static JsonObject signInUser(JsonObject user, JsonObject state) {
        JsonObject answer = new JsonObject();
        answer.addProperty("version", 0);
        answer.addProperty("removed", 0);
        for (String key : new String[]{"id", "createTime", "lastCheckIn", "times"}) {
            answer.add(key, state.get(key));
        }
        answer.add("userId", user.get("id"));
        return answer;
    }

    // VIP

    /** The seeded grades, by threshold ("value", fen of total recharge) ascending. */
    private List<JsonObject> grades() {
        List<JsonObject> grades = new ArrayList<>();
        for (JsonElement e : store.list("vips")) {
            grades.add(e.getAsJsonObject());
        }
        grades.sort(Comparator.comparingLong(grade -> grade.get("value").getAsLong()));
        return grades;
    }

    /** The highest grade whose threshold the user's total recharge reaches. */
    JsonObject grade(JsonObject user) {
        long recharge = user.get("recharge").getAsLong();
        JsonObject reached = grades().get(0);
        for (JsonObject grade : grades()) {
            if (grade.get("value").getAsLong() <= recharge) {
                reached = grade;
            }
        }
        return reached;
    }

    // Helpers

    private static boolean matches(String wanted, JsonObject mark) {
        return wanted == null || wanted.equals(mark.get("value").getAsString());
    }

    private static List<JsonObject> filter(List<JsonObject> items, Predicate<JsonObject> keep) {
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject item : items) {
            if (keep.test(item)) {
                kept.add(item);
            }
        }
        return kept;
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
