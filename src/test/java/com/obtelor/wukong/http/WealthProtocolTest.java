package com.obtelor.wukong.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.bean.CouponCount;
import com.obtelor.wukong.bean.PaymentOrder;
import com.obtelor.wukong.bean.PaymentOrderAlipay;
import com.obtelor.wukong.http.request.CouponRelation;
import com.obtelor.wukong.http.request.WealthRelation;
import com.obtelor.wukong.http.request.WealthRelation.PayType;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Recharge orders and coupon claims as the app's requests and parsing (WealthRechargePresenterImpl) see them. */
@RunWith(AppTestRunner.class)
public class WealthProtocolTest {

    @Test
    public void rechargeOrdersStayUnpaidUntilTheTestPays() throws IOException {
        AccountInfo user = Screens.signUp("13912120005");
        // WeChat: the whole body is the PaymentOrder handed to the SDK, the signed prepay beside the unpaid order.
        PaymentOrder wechat = JSONObject.parseObject(order(1L, PayType.wxpay), PaymentOrder.class);
        assertEquals("YOUR_WECHAT_APP_ID", wechat.getData().getAppId());
        assertFalse(wechat.getData().getSign().isEmpty());
        assertEquals("unpaid", wechat.getExtra().getStatus().getValue());
        assertEquals(6000, wechat.getExtra().getMoney());

        // Alipay: data's redirect is the server's page, which shows the order and never pays it.
        String redirect = JSONObject.parseObject(JSONObject.parseObject(order(2L, PayType.alipay)).getString("data"),
                PaymentOrderAlipay.class).getRedirect();
        assertTrue(page(redirect).contains("待支付"));
        assertEquals(0, WealthRelation.getWealthInfo().blockingFirst().getMoney());

        AppTestRunner.server().markRechargePaid(user.getId()); // the newest: Alipay's 300元 card, 10元 given
        assertTrue(page(redirect).contains("已支付"));
        assertEquals(31000, WealthRelation.getWealthInfo().blockingFirst().getMoney());

        // No such card: no order and no data, which the screen shows as "数据维护中...".
        assertFalse(JSONObject.parseObject(order(99L, PayType.alipay)).containsKey("data"));
    }

    @Test
    public void aCouponTemplateIsClaimedOnce() {
        Screens.signUp("13912120006");
        assertEquals(0, JSONObject.parseObject(CouponRelation.getUserCouponReceive(1L).blockingFirst()).getIntValue("code"));
        assertEquals(444, JSONObject.parseObject(CouponRelation.getUserCouponReceive(1L).blockingFirst()).getIntValue("code"));
        CouponCount count = CouponRelation.getUserCouponReceiveCount().blockingFirst();
        assertEquals(2, count.getUnGot());
        assertEquals(1, count.getUnused());
    }

    private static String order(long cardId, PayType payType) {
        return WealthRelation.getWealthRechargeableOrder(cardId, null, payType, null).blockingFirst();
    }

    private static String page(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
