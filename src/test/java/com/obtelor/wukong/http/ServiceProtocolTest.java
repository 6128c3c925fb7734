/*
 * Exercises the service purchase, consultation, contract and rating endpoints through the app's
 * request classes. Each test signs up an account with a balance and follows one order through its
 * states. Server-side steps the app cannot take, such as finishing a service or staff asking for a
 * chat rating, go through AppTestRunner.server(). Refusals are read through Screens.refusal by
 * message or by code, and balances are compared in hundredths, so 310币 is 31000.
 */
package com.obtelor.wukong.http;

import static com.obtelor.wukong.Screens.refusal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.module.resource.base.bean.ContractInput;
import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.activity.RewardGift;
import com.obtelor.wukong.bean.CustomerServiceAssessItem;
import com.obtelor.wukong.bean.OrderItem;
import com.obtelor.wukong.bean.OrderItem_Consult;
import com.obtelor.wukong.http.request.ChatRelation;
import com.obtelor.wukong.http.request.ConsultOrderControllerRelation;
import com.obtelor.wukong.http.request.ContractController;
import com.obtelor.wukong.http.request.CouponRelation;
import com.obtelor.wukong.http.request.ServiceRelation;
import com.obtelor.wukong.http.request.WealthRelation;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/** The rules of the service, consultation, contract and rating endpoints, through the app's request classes. */
@RunWith(AppTestRunner.class)
public class ServiceProtocolTest {

    @Test
    public void aServiceIsBoughtWithItsWholeFormAndItsCoupon() {
        Screens.signUpWithBalance("13900000151"); // 310币
        Map<String, Object> form = new HashMap<>();
        form.put("科类", "物理类");
        // Missing options are reported before any value is checked, so the absent 分数 is named
        // while 科类 still holds a valid value.
        assertEquals("还有选项未填写: 分数", refusal(ServiceRelation.serviceBuy(null, 1L, null, form)).getMessage());
        form.put("分数", "600分");
        form.put("科类", "生物类");
        // Once every option is present, a value outside an option's list is refused by name.
        assertEquals("科类没有这个选项：生物类", refusal(ServiceRelation.serviceBuy(null, 1L, null, form)).getMessage());

        form.put("科类", "物理类");
        CouponRelation.getUserCouponReceive(3L).blockingFirst(); // 30币 off from 200币
        Long coupon = CouponRelation.getUserCouponArray(1, 1, 10, 0).blockingFirst().get(0).getId();
        // The order keeps the full 299.00 price, while the balance is charged after the coupon:
        // 310.00 - (299.00 - 30.00) = 41.00.
        OrderItem order = ServiceRelation.serviceBuy(coupon, 1L, null, form).blockingFirst();
        assertEquals(29900, order.getPrice());
        assertEquals(31000 - 26900, WealthRelation.getWealthInfo().blockingFirst().getMoney());
        // The spent coupon is refused with code 444 on the same form.
        assertEquals(444, refusal(ServiceRelation.serviceBuy(coupon, 1L, null, form)).getCode()); // the coupon is spent
    }

    @Test
    public void aConsultationWithoutATeacherTakesOneOfItsArea() {
        long me = Screens.signUpWithBalance("13900000152").getId();
        // The teacher is left null here, so the order waits without one.
        ConsultOrderControllerRelation.consumerConsultEdit(29900L, "志愿填报咨询", me, null, null, null, null, null, 1L, 2L, null).blockingFirst();
        OrderItem_Consult order = ConsultOrderControllerRelation.consumerConsultList(me, null, null, null, null, null, null, null, null, 10, 0).blockingFirst().get(0);
        assertEquals("TO_BE_SERVE", order.getOrderStatus());
        // An order without a teacher reports teacher id 0 rather than a null teacher.
        assertEquals(0, (long) order.getTeacher().getId());

        // A reselect checks the teacher against the area and the area against the service; only
        // area 1 with teacher 101 passes.
        assertTrue(refusal(ServiceRelation.consumerConsultReselect(order.getId(), 2L, 101L)).getMessage().endsWith("这位老师不提供该服务")); // not of 专科批
        assertTrue(refusal(ServiceRelation.consumerConsultReselect(order.getId(), 3L, 101L)).getMessage().endsWith("服务领域不属于该服务"));
        ServiceRelation.consumerConsultReselect(order.getId(), 1L, 101L).blockingFirst();
        OrderItem_Consult served = ConsultOrderControllerRelation.consumerConsultDetail(String.valueOf(order.getId())).blockingFirst();
        // Choosing a teacher moves the order from TO_BE_SERVE to SERVING and records the area.
        assertEquals("SERVING", served.getOrderStatus());
        assertEquals("张老师", served.getTeacher().getName());
        assertEquals(1L, (long) served.getServiceAreaId());
        // Picking the same teacher again is refused.
        assertTrue(refusal(ServiceRelation.consumerConsultReselect(order.getId(), 1L, 101L)).getMessage().endsWith("已是这位老师为你服务"));

        String id = String.valueOf(order.getId());
        // Before any contract exists, the lookup returns an empty status instead of failing.
        assertEquals("", ContractController.contractFindByRelOrderId(id).blockingFirst().getStatus()); // none yet
        // A contract without the two ID photos is refused.
        assertEquals("请上传身份证正反面", refusal(ContractController.contractEdit(me, id, "林小雨", "110105199003070017", "http://x/c.jpg", null, "PROTOCOL_CONSULT_ORDER", null)).getMessage());
        String[] photos = {"http://x/a.jpg", "http://x/b.jpg"};
        ContractController.contractEdit(me, id, "林小雨", "110105199003070017", "http://x/c.jpg", photos, "PROTOCOL_CONSULT_ORDER", null).blockingFirst();
        ContractInput contract = ContractController.contractFindByRelOrderId(id).blockingFirst();
        assertEquals("AUDITING", contract.getStatus());
        assertEquals("http://x/c.jpg", contract.getImgUrl());
        // The AUDITING status shows on both the contract and its order.
        assertEquals("AUDITING", ConsultOrderControllerRelation.consumerConsultDetail(id).blockingFirst().getContractStatus());
        // A second submission for the same order is refused, even with a different image.
        assertEquals("合同已提交", refusal(ContractController.contractEdit(me, id, "林小雨", "110105199003070017", "http://x/d.jpg", photos, "PROTOCOL_CONSULT_ORDER", null)).getMessage());
    }

    @Test
    public void onlyAFinishedServiceIsRatedAndItsGiftsMustBeCovered() {
        long me = Screens.signUpWithBalance("13900000153").getId(); // 310币
        // Service 2 costs 199.00, which leaves 111.00 of the 310.00.
        OrderItem order = ServiceRelation.serviceBuy(null, 2L, 101L, Collections.singletonMap("年级", "大二")).blockingFirst(); // 111币 left
        // A rating is refused until the server marks the service finished.
        assertTrue(refusal(ServiceRelation.pushServiceEvaluate(order.getId(), 3, 3, 3, 5, null)).getMessage().endsWith("该订单现在不能评价"));

        AppTestRunner.server().finishService(order.getId());
        List<RewardGift> rockets = Collections.singletonList(new RewardGift(3L, "火箭", 10000L, 2L)); // 200币
        // Gifts costing more than the balance refuse the whole rating: the order stays in evaluate
        // and the 111.00 is untouched.
        assertEquals(400, refusal(ServiceRelation.pushServiceEvaluate(order.getId(), 3, 3, 3, 5, rockets)).getCode()); // short: 410
        assertEquals("evaluate", ServiceRelation.getServiceOrderDetails(order.getId()).blockingFirst().getStatus().getValue());
        assertEquals(11100, WealthRelation.getWealthInfo().blockingFirst().getMoney());
        ServiceRelation.pushServiceEvaluate(order.getId(), 3, 2, 1, 4, Collections.singletonList(new RewardGift(3L, "火箭", 1L, 1L))).blockingFirst();
        // 11100 - 1100 = 10000, so one rocket is charged at 100.00 by the server.
        assertEquals(1100, WealthRelation.getWealthInfo().blockingFirst().getMoney()); // the gift's own price, not the one sent

        long request = AppTestRunner.server().requestCsEvaluation(me, 9001); // the staff ask for a rating of their chat
        List<CustomerServiceAssessItem> pending = ChatRelation.getAssessInitingArrayCS("9001", String.valueOf(me)).blockingFirst();
        assertEquals(request, (long) pending.get(0).getId());
        // A pending rating request has handleTime 0 until it is answered.
        assertEquals(0, pending.get(0).getHandleTime());
        ChatRelation.pushAssessCs(request, 3, 5, 3, 2, null).blockingFirst();
        // An answer stamps a handle time, and a second answer to the same request is refused.
        assertTrue(ChatRelation.getAssessInitingArrayCS("9001", String.valueOf(me)).blockingFirst().get(0).getHandleTime() > 0);
        assertTrue(refusal(ChatRelation.pushAssessCs(request, 3, 5, 3, 2, null)).getMessage().endsWith("已经评价过了"));
        // Requests are listed per chat, so another chat id returns nothing.
        assertTrue(ChatRelation.getAssessInitingArrayCS("9002", String.valueOf(me)).blockingFirst().isEmpty());
    }
}
