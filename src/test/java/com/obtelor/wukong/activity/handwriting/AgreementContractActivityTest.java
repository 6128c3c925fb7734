/*
 * Takes a consultation from purchase to a contract under review. Buying a teacher's service opens
 * the chat and then the contract edit form, which checks the ID number and both ID photos before
 * moving on to the contract page. There, the signature pad returns a drawing, the page is redrawn
 * with it and submitted. The order detail then shows the contract under review with the signer's
 * details. Posts on the "CHAT_CHECK_CONTRACT_PUSH_SUCCESS" channel are collected to tell the
 * unsigned drawing from the signed one. pickPhoto plays the gallery picker's result, and sign
 * plays a finger stroke.
 */
package com.obtelor.wukong.activity.handwriting;

import static com.obtelor.wukong.Screens.awaitNext;
import static com.obtelor.wukong.Screens.dialog;
import static com.obtelor.wukong.Screens.idleUntil;
import static com.obtelor.wukong.Screens.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.netease.nim.uikit.nim.business.session.activity.P2PMessageActivity;
import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.activity.MainActivity;
import com.obtelor.wukong.activity.ServiceAreasTeacherActivity;
import com.obtelor.wukong.activity.ServiceOrderDetailActivity;
import com.obtelor.wukong.activity.ServiceOrdersArrayActivity;
import com.obtelor.wukong.activity.ServiceOrdersArrayActivityTest;
import com.obtelor.wukong.http.request.ServiceRelation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The contract of a consultation: real name, ID number and photos, the handwritten signature, sent for review. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the pad trims the signature to its drawn pixels
public class AgreementContractActivityTest {

    @Test
    public void theChatAsksForTheContractWhichIsSignedAndSentForReview() throws Exception {
        // A balance is needed for the 299.00 payment below.
        Screens.signUpWithBalance("13900000035");
        // Granted before any photo frame is tapped, since pickPhoto expects the picker's intent to
        // be the next started activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Screens.startMain();
        // Bought as choosing a service leads there: 志愿填报咨询, 本科批, with 张老师; the chat opens.
        ServiceAreasTeacherActivity.start(main, ServiceRelation.getServiceDetail("1").blockingFirst(),
                ServiceRelation.getServiceAreas("1").blockingFirst().get(0));
        ServiceAreasTeacherActivity teachers = awaitNext(ServiceAreasTeacherActivity.class);
        RecyclerView list = teachers.findViewById(R.id.service_areas_teacher_container);
        idleUntil(() -> visibleTexts(list).contains("张老师"));
        // Taps the choose button inside the row that shows the teacher.
        Screens.tap(Screens.row(list, "张老师").findViewById(R.id.teacher_choice));
        TextView pay = dialog(teachers, "label_buyServiceAreas").findViewById(R.id.course_buy_event);
        // The dialog is the one tagged "label_buyServiceAreas"; its price text must match the
        // service before paying.
        assertEquals("确认支付 299.00 币", pay.getText().toString());
        pay.performClick();
        // Paying opens the peer-to-peer chat with the teacher's account.
        assertEquals("101", awaitNext(P2PMessageActivity.class).getIntent().getStringExtra("account"));

        ContractEditActivity edit = awaitNext(ContractEditActivity.class); // the order in service has no contract yet
        Screens.assertShown(edit, R.id.activity_contract_edit_user_name, R.id.activity_contract_edit_user_idcard, R.id.activity_contract_edit_user_idcard_aview);
        View buttons = (View) edit.findViewById(R.id.activity_contract_edit_next).getParent();
        // With immediate set to true, requestRectangleOnScreen scrolls the card at once, so the
        // lower views count as shown.
        buttons.requestRectangleOnScreen(new Rect(0, 0, buttons.getWidth(), buttons.getHeight()), true); // the card scrolls on a short screen
        Screens.assertShown(edit, R.id.activity_contract_edit_user_idcard_bview, R.id.activity_contract_edit_cancel, R.id.activity_contract_edit_next);
        ((EditText) edit.findViewById(R.id.activity_contract_edit_user_name)).setText("林小雨");
        ((EditText) edit.findViewById(R.id.activity_contract_edit_user_idcard)).setText("110105199003070016");
        edit.findViewById(R.id.activity_contract_edit_next).performClick();
        // The first ID number is refused by the form; it differs from the accepted one only in its
        // last digit.
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.activity_contract_edit_user_idcard)).setText("110105199003070017");
        pickPhoto(edit, R.id.activity_contract_edit_user_idcard_aview, "front.jpg", Color.LTGRAY);
        edit.findViewById(R.id.activity_contract_edit_next).performClick();
        // With only the front photo chosen, the form stops at the missing back photo.
        assertEquals("请上传身份证国徽像", ShadowToast.getTextOfLatestToast());
        pickPhoto(edit, R.id.activity_contract_edit_user_idcard_bview, "back.jpg", Color.GRAY);
        List<Object> drawn = new ArrayList<>(); // the contract page drawn from its template (fetched through Glide), then signed
        // observeForever needs no lifecycle owner, so every post is recorded for the rest of the
        // test.
        LiveEventBus.get("CHAT_CHECK_CONTRACT_PUSH_SUCCESS").observeForever(drawn::add);
        edit.findViewById(R.id.activity_contract_edit_next).performClick();

        AgreementContractActivity contract = awaitNext(AgreementContractActivity.class); // the photos are uploaded
        TextView action = contract.findViewById(R.id.agreement_contract_action_event);
        // Before signing, the action button offers to sign.
        assertEquals("签名", action.getText().toString());
        idleUntil(() -> visibleTexts(contract.getWindow().getDecorView()).contains("签名"));
        Screens.assertShown(contract, R.id.agreement_contract_content, R.id.agreement_contract_action_event);
        action.performClick();
        AgreementHandwritingActivity pad = awaitNext(AgreementHandwritingActivity.class);
        View save = pad.findViewById(R.id.activity_agreement_handwriting_save);
        Screens.assertShown(pad, R.id.bar_custom_title, R.id.activity_agreement_handwriting_container, R.id.activity_agreement_handwriting_save,
                R.id.activity_agreement_handwriting_clear);
        sign(pad.findViewById(R.id.activity_agreement_handwriting_container));
        // A stroke on the pad enables saving.
        assertTrue(save.isEnabled());
        save.performClick();
        // Saving finishes the pad, but its result only reaches the contract page through
        // returnResult below.
        assertTrue(pad.isFinishing());
        // The unsigned page is posted first; its count is kept so the signed post can be told
        // apart.
        idleUntil(() -> !drawn.isEmpty());
        int unsigned = drawn.size();
        Screens.returnResult(pad, contract);
        idleUntil(() -> drawn.size() > unsigned); // only the signed page is sent
        // After the signature the action becomes a confirmation, and a reset button offers to sign
        // again.
        assertEquals("确认", action.getText().toString());
        assertEquals("重签", ((TextView) contract.findViewById(R.id.agreement_contract_action_reset)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the button's double-tap guard
        action.performClick(); // the signed page is saved, uploaded and sent with the contract
        idleUntil(contract::isFinishing);
        // The page finishes only after the upload and send, and reports completion in a toast.
        assertEquals("提交完成!", ShadowToast.getTextOfLatestToast());

        ServiceOrdersArrayActivity orders = ServiceOrdersArrayActivityTest.openOrders(main);
        // The first page of the orders pager holds the orders in service.
        RecyclerView current = ServiceOrdersArrayActivityTest.list(orders, 0);
        idleUntil(() -> visibleTexts(current).contains("张老师"));
        Screens.touchRow(current, "张老师", 0);
        ServiceOrderDetailActivity detail = awaitNext(ServiceOrderDetailActivity.class);
        TextView state = detail.findViewById(R.id.service_order_detail_item_contract_state);
        // Waits for the contract state to load into the detail before checking the rest of the
        // page.
        idleUntil(() -> "审核中".equals(state.getText().toString()));
        assertTrue(visibleTexts(detail.getWindow().getDecorView()).containsAll(Arrays.asList(
                "订单服务中", "志愿填报咨询", "张老师", "咨询服务合同", "审核中")));
        View signer = detail.findViewById(R.id.service_order_detail_item_contract_userinfo_view);
        // Scrolls the signer block into view so that both entries count as visible.
        signer.requestRectangleOnScreen(new Rect(0, 0, signer.getWidth(), signer.getHeight()), true);
        // The name and the accepted ID number typed in the form come back from the server.
        assertEquals(Arrays.asList("林小雨", "110105199003070017"), visibleTexts(signer));

        ContractExamineLoadingActivity.start(detail, "101"); // nothing left to sign with that teacher
        ContractExamineLoadingActivity loader = awaitNext(ContractExamineLoadingActivity.class);
        idleUntil(loader::isFinishing);
        // The loader finishes by itself with a toast when there is nothing left to sign.
        assertEquals("没有找到业务", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the photo frame and picks a picture in the gallery picker (the picker hands back its file). */
    private static void pickPhoto(ContractEditActivity edit, int frame, String name, int color) throws Exception {
        edit.findViewById(frame).performClick();
        // The frame tap starts the picker; its intent is needed to address the result.
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A flat 320 by 200 bitmap, compressed to JPEG at quality 90, gives the form a real file
        // to upload.
        Bitmap photo = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picker's result carries a list of uris under "extra_result_selection"; here it holds
        // a single file.
        Intent picked = new Intent().putParcelableArrayListExtra("extra_result_selection", new ArrayList<>(Collections.singletonList(Uri.fromFile(file))));
        // Delivered as if the picker returned RESULT_OK to the edit activity.
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, picked);
    }

    /** A stroke of the finger across the pad. */
    private static void sign(View pad) {
        long now = SystemClock.uptimeMillis();
        // Coordinates are fractions of the pad's size, so the stroke fits any layout.
        float w = pad.getWidth(), h = pad.getHeight();
        // The stroke starts a fifth of the way in, at half height.
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, w * 0.2f, h * 0.5f, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 20 ms apart, each 6% further right, alternating 10% above and below the
            // middle. Move 10, with i even, lands at 0.2 + 0.6 = 80% width and 60% height.
            pad.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, w * (0.2f + 0.06f * i), h * (0.5f + (i % 2 == 0 ? 0.1f : -0.1f)), 0));
        }
        // The up event ends at 80% width and half height, 240 ms after the down.
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 240, MotionEvent.ACTION_UP, w * 0.8f, h * 0.5f, 0));
    }
}
