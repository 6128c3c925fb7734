/*
 * Drives the whole rating flow from start to finish. A user with a set balance buys a service with
 * teacher 102, the server finishes it, and a service tip arrives in that chat, which the user
 * reaches through the message tab. Tapping the tip's link opens the rating screen, where stars, a
 * reply mark and gifts are chosen before submitting. The gift step checks that the running total
 * stops growing once the balance can't cover another gift. After submitting, the balance, the
 * order's status and the last chat message are read back from the server and the chat store.
 */
package com.obtelor.wukong.activity;

import static com.obtelor.wukong.Screens.dialog;
import static com.obtelor.wukong.Screens.idleUntil;
import static com.obtelor.wukong.Screens.startNext;
import static com.obtelor.wukong.Screens.visibleTexts;
import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.ViewGroup;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.netease.nim.uikit.communal.extension.ServiceTipAttachment;
import com.netease.nim.uikit.nim.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.bean.OrderItem;
import com.obtelor.wukong.enum_tab.MainTab;
import com.obtelor.wukong.http.request.ServiceRelation;
import com.obtelor.wukong.http.request.WealthRelation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Rating a finished service from the teacher's chat, with gifts paid from the balance. */
@RunWith(AppTestRunner.class)
public class ServiceEvaluateActivityTest {

    @Test
    public void ratesTheFinishedServiceAndTipsGiftsUpToTheBalance() {
        String me = String.valueOf(Screens.signUpWithBalance("13900000034").getId()); // 310币
        // Bought with the teacher already set, so the tip can come from that teacher's chat; 310
        // less 199 leaves 111 to tip with.
        OrderItem order = ServiceRelation.serviceBuy(null, 2L, 102L, Collections.singletonMap("年级", "大一")).blockingFirst(); // 199币
        AppTestRunner.server().finishService(order.getId()); // the teacher ends the service and asks for a rating
        // The tip is delivered as a message from account 102 to the new user, which gives the
        // recent list a chat to show.
        Screens.receive("102", me, "", new ServiceTipAttachment(107));

        MainActivity main = Screens.startMain();
        Screens.openTab(main, MainTab.mainTabMessage);
        RecyclerView recents = main.findViewById(R.id.nim_recent_list);
        idleUntil(() -> {
            // Retried inside the poll because getBottom is read afresh each time, after more rows
            // may have loaded.
            main.findViewById(R.id.main_message_scroll).scrollTo(0, recents.getBottom()); // the chats, below the services
            return visibleTexts(recents).contains("李老师");
        });
        Screens.clickRow(recents, "李老师");
        P2PMessageActivity chat = startNext(P2PMessageActivity.class);
        RecyclerView messages = chat.findViewById(R.id.nim_message_list);
        // The tip is the only message, so the first child holds it.
        idleUntil(() -> messages.getChildCount() == 1);
        TextView tip = messages.getChildAt(0).findViewById(R.id.nim_message_item_text_body);
        assertEquals("请为本次服务做出评价，点击评价\n提交评价后，将结束本次服务", tip.getText().toString());
        ((Spanned) tip.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(tip);

        ServiceEvaluateActivity rating = Screens.awaitNext(ServiceEvaluateActivity.class);
        // Waits until the professional marks are laid out before checking the rest of the screen.
        idleUntil(() -> visibleTexts(rating.findViewById(R.id.radio_group_tech)).containsAll(Arrays.asList("非常专业", "比较专业", "不够专业")));
        assertEquals("专业程度", ((TextView) rating.findViewById(R.id.radio_group_tech_title)).getText().toString());
        Screens.assertShown(rating, R.id.bar_custom_icon_left_view, R.id.service_rating, R.id.radio_group_reply, R.id.reward_capital_count,
                R.id.service_evaluate_submit);
        Screens.tap(((ViewGroup) rating.findViewById(R.id.service_rating)).getChildAt(3)); // 4 stars
        rating.findViewById(R.id.radio_group_reply_b).performClick();

        RecyclerView gifts = rating.findViewById(R.id.service_assess_gift_array);
        idleUntil(() -> {
            // Asked again on each poll so the gift list is brought into view once the marks above
            // it have settled.
            gifts.requestRectangleOnScreen(new Rect(0, 0, gifts.getWidth(), gifts.getHeight()), true); // below the marks
            return visibleTexts(gifts).containsAll(Arrays.asList("点赞5币", "火箭100币"));
        });
        // One rocket, then two likes: 100 + 5 + 5 = 110, which matches the total checked below.
        Screens.tap(Screens.row(gifts, "火箭100币").findViewById(R.id.view_item_service_evaluate_gift_item_add));
        for (int i = 0; i < 2; i++) {
            Screens.tap(Screens.row(gifts, "点赞5币").findViewById(R.id.view_item_service_evaluate_gift_item_add));
        }
        TextView total = rating.findViewById(R.id.reward_capital_count);
        assertEquals("合计：110 币", total.getText().toString());
        // A third like would make 115, more than the 111 left, so the screen shows the recharge
        // warning instead of adding it.
        Screens.tap(Screens.row(gifts, "点赞5币").findViewById(R.id.view_item_service_evaluate_gift_item_add));
        assertEquals("对不起，你的余额不足以打赏更多的礼物，请充值账户",
                ((TextView) dialog(rating, "label_rechargeWarning").findViewById(R.id.dialog_view_warning_title)).getText().toString());
        assertEquals("合计：110 币", total.getText().toString()); // 111币 left: one more is too many

        rating.findViewById(R.id.service_evaluate_submit).performClick();
        // Waits until the screen closes itself before anything is read back.
        idleUntil(rating::isFinishing);
        assertEquals("评价完成", ShadowToast.getTextOfLatestToast());
        assertEquals(100, WealthRelation.getWealthInfo().blockingFirst().getMoney());
        assertEquals("finished", ServiceRelation.getServiceOrderDetails(order.getId()).blockingFirst().getStatus().getValue());
        // The newest message in the session with account 102 is the one sent on submitting.
        List<IMMessage> sent = NIMClient.getService(MsgService.class).querySessionMessagesBlock("102", SessionTypeEnum.P2P);
        assertEquals(109, ((ServiceTipAttachment) sent.get(sent.size() - 1).getAttachment()).getType()); // "已提交评价" in the chat
    }
}
