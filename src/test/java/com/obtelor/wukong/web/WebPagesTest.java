/*
 * Exercises the calls a bought course's page makes to native screens. urlShow opens
 * WebNormalActivity, imageShow opens the picture pager with its dots, and videoPlay opens the
 * video player. The second test reaches a service through the home banner and confirms its terms
 * in NormalDialogActivity, which enables the service's next step. It then opens the payment
 * agreement from the recharge sheet in WebDialogActivity and confirms it, leaving RESULT_OK.
 */
package com.obtelor.wukong.web;

import static com.obtelor.wukong.Screens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.activity.MainActivity;
import com.obtelor.wukong.activity.NormalDialogActivity;
import com.obtelor.wukong.activity.PicturePreviewActivity;
import com.obtelor.wukong.activity.ServiceDemandInfoActivity;
import com.obtelor.wukong.activity.WealthRechargeActivity;
import com.obtelor.wukong.activity.WebDialogActivity;
import com.obtelor.wukong.enum_tab.MainTab;
import com.obtelor.wukong.nimlive.activity.VideoPlayerActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

import cn.jzvd.JzvdStd;

/** The web pages: a link a page opens, pictures and a video it shows; a service's and the payment's agreements read and confirmed. */
@RunWith(AppTestRunner.class)
public class WebPagesTest {
    /**
     * The test server's base URL, from which every page and file URL here is built.
     */
    private static final String BASE = AppTestRunner.server().baseUrl();

    @Test
    public void aPageOpensALinkPicturesAndAVideo() {
        MainActivity main = Screens.openMain();
        RecyclerView hot = Screens.page(main.findViewById(R.id.main_pager), 0).findViewById(R.id.home_course_recom_view);
        idleUntil(() -> Screens.titles(hot).size() == 5);
        hot.findViewHolderForAdapterPosition(2).itemView.performClick(); // 专业选择实战, which this user bought
        CourseDetailsWebActivity course = Screens.startNext(CourseDetailsWebActivity.class);
        WebView page = course.findViewById(R.id.common_dwebview);
        Screens.pageLoads(page);

        // urlShow opens the given URL in a plain web screen, and that screen's back arrow finishes
        // it.
        Screens.pageCalls(page, "urlShow", "{\"url\":\"" + BASE + "/pages/course/1\"}");
        WebNormalActivity link = Screens.startNext(WebNormalActivity.class);
        assertEquals(BASE + "/pages/course/1", Screens.pageLoads(link.findViewById(R.id.normal_dwebview)));
        assertTrue(link.findViewById(R.id.normal_dwebview).isShown());
        link.findViewById(R.id.bar_custom_icon_left_view).performClick();
        assertTrue(link.isFinishing());

        // Two URLs make a two-page pager.
        Screens.pageCalls(page, "imageShow", "{\"urls\":[\"" + BASE + "/files/course-2.png\",\"" + BASE + "/files/course-1.png\"]}");
        PicturePreviewActivity pictures = Screens.startNext(PicturePreviewActivity.class);
        ViewPager pager = pictures.findViewById(R.id.picture_preview_pager);
        LinearLayout dots = pictures.findViewById(R.id.picture_preview_mark);
        Screens.assertShown(pictures, R.id.picture_preview_pager, R.id.picture_preview_mark);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        // The enabled dot marks the current page: after moving to page 1, dot 1 is enabled and dot
        // 0 is not.
        assertTrue(dots.getChildAt(1).isEnabled() && !dots.getChildAt(0).isEnabled());
        pictures.onBackPressed();
        assertTrue(pictures.isFinishing());

        // The player receives the same URL the page passed.
        Screens.pageCalls(page, "videoPlay", "{\"url\":\"" + BASE + "/files/course-2.mp4\"}");
        VideoPlayerActivity video = Screens.startNext(VideoPlayerActivity.class);
        JzvdStd player = video.findViewById(R.id.video_player);
        Screens.assertShown(video, R.id.video_player);
        assertEquals(BASE + "/files/course-2.mp4", player.jzDataSource.getCurrentUrl().toString());
    }

    @Test
    public void theServiceAndPaymentAgreementsAreReadAndConfirmed() {
        Screens.signUp("13912190031"); // the recharge screen starts a chat with customer service
        MainActivity main = Screens.openMainSignedIn();
        View home = Screens.page(main.findViewById(R.id.main_pager), 0);
        // The banner's first child is its ViewPager, and the wait needs an adapter with three
        // slides and at least one child laid out before a slide can be clicked.
        ViewPager slides = (ViewPager) ((Banner) home.findViewById(R.id.view_banner_repeat)).getChildAt(0);
        idleUntil(() -> slides.getAdapter() != null && slides.getAdapter().getCount() == 3 && slides.getChildCount() > 0);
        slides.getChildAt(0).performClick(); // the first index advert: its service
        ServiceDemandInfoActivity service = Screens.startNext(ServiceDemandInfoActivity.class);
        TextView title = service.findViewById(R.id.group_title_16_inset15_name);
        // The title arrives from the server, so the test waits for it before comparing it with the
        // terms dialog's title.
        idleUntil(() -> title.length() > 0);
        service.findViewById(R.id.service_demand_info_treaty_detail).performClick();
        NormalDialogActivity terms = Screens.startNext(NormalDialogActivity.class);
        Screens.assertShown(terms, R.id.normal_dialog_title, R.id.normal_dialog_content, R.id.normal_dialog_confirm);
        // The terms dialog is titled with the service's name.
        assertEquals(title.getText().toString(), ((TextView) terms.findViewById(R.id.normal_dialog_title)).getText().toString());
        terms.findViewById(R.id.normal_dialog_confirm).performClick();
        assertTrue(terms.isFinishing());
        // Confirming finishes the terms screen, and its result, handed back to the service screen,
        // enables the next step.
        Screens.returnResult(terms, service);
        assertTrue(service.findViewById(R.id.service_demand_info_next).isEnabled());
        service.finish();

        Screens.openTab(main, MainTab.mainTabMe);
        main.findViewById(R.id.user_balance_view).performClick();
        WealthRechargeActivity recharge = Screens.startNext(WealthRechargeActivity.class);
        RecyclerView cards = recharge.findViewById(R.id.refresh_recycler_view);
        // The recharge screen lists three cards; the 60币 card is selected before submitting.
        idleUntil(() -> cards.getChildCount() == 3);
        Screens.touchRow(cards, "60币", 0);
        recharge.findViewById(R.id.ewalth_recharg_submit).performClick();
        // The recharge sheet is a DialogFragment tagged label_recharge, added after submit, so the
        // test waits for the tag to resolve before reading its view.
        idleUntil(() -> recharge.getSupportFragmentManager().findFragmentByTag("label_recharge") != null);
        View sheet = ((DialogFragment) recharge.getSupportFragmentManager().findFragmentByTag("label_recharge")).getView();
        // The looper is advanced a second so work the sheet posted runs before the treaty link is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sheet.findViewById(R.id.recharge_treaty).performClick();
        WebDialogActivity agreement = Screens.startNext(WebDialogActivity.class);
        // The agreement page is loaded from the backend's payment agreement path.
        assertEquals(BASE + "/api/v1/setting/paymentAgreement", Screens.pageLoads(agreement.findViewById(R.id.agreement_dwebview)));
        Screens.assertShown(agreement, R.id.agreement_title, R.id.agreement_confirm);
        assertTrue(agreement.findViewById(R.id.agreement_dwebview).isShown()); // Robolectric's web view measures no size
        assertEquals("Wukong", ((TextView) agreement.findViewById(R.id.agreement_title)).getText().toString());
        agreement.findViewById(R.id.agreement_confirm).performClick();
        // Confirming sets RESULT_OK and finishes the agreement screen.
        assertEquals(Activity.RESULT_OK, shadowOf(agreement).getResultCode());
        assertTrue(agreement.isFinishing());
    }
}
