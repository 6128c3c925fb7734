/*
 * Covers sending feedback from the about page: an empty submit only toasts, and a typed one is
 * sent and the input cleared. The second test builds the feedback box and the image grid screen
 * straight from their classes. The box answers with toasts, and the grid has 14 items.
 */
package com.obtelor.wukong.activity;

import static com.obtelor.wukong.Screens.idleUntil;
import static com.obtelor.wukong.Screens.startNext;
import static com.obtelor.wukong.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.enum_tab.MainTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Feedback from the about page; the orphan feedback box and image test screen as their code stands. */
@RunWith(AppTestRunner.class)
public class UserFeedbackActivityTest {

    @Test
    public void feedbackIsSentFromTheAboutPage() {
        MainActivity main = Screens.openMain();
        Screens.openTab(main, MainTab.mainTabMe);
        main.findViewById(R.id.main_me_about_layout).performClick();
        startNext(AppAboutActivity.class).findViewById(R.id.about_feedback).performClick();
        UserFeedbackActivity feedback = startNext(UserFeedbackActivity.class);
        Screens.assertShown(feedback, R.id.bar_custom_icon_left_view, R.id.bar_custom_right_text_large, R.id.user_feedbeek_input);
        feedback.findViewById(R.id.bar_custom_right_text_large).performClick();
        // An empty input is refused with a prompt.
        assertEquals("请输入要反馈的内容，或建议...", ShadowToast.getTextOfLatestToast());

        type(feedback, R.id.user_feedbeek_input, "希望增加夜间模式");
        // Moves the clock a second past the first submit, so the screen doesn't drop the second
        // one as a repeated tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // not a double tap
        feedback.findViewById(R.id.bar_custom_right_text_large).performClick();
        idleUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful send clears the input.
        assertEquals("", ((TextView) feedback.findViewById(R.id.user_feedbeek_input)).getText().toString());
    }

    @Test
    public void theFeedbackBoxOnlyAnswersAndTheImageTestShowsItsGrid() {
        AppFeedbackActivity box = Robolectric.buildActivity(AppFeedbackActivity.class).setup().get();
        box.findViewById(R.id.bar_custom_right_text_large).performClick();
        assertEquals("请输入反馈内容!!!", ShadowToast.getTextOfLatestToast());
        type(box, R.id.feedback_input, "好用");
        box.findViewById(R.id.bar_custom_right_text_large).performClick();
        // With text typed, the box answers with the toast 提交.
        assertEquals("提交", ShadowToast.getTextOfLatestToast());

        GlideActivity glide = Robolectric.buildActivity(GlideActivity.class).setup().get();
        RecyclerView grid = glide.findViewById(R.id.glide_recycler);
        assertEquals(14, grid.getAdapter().getItemCount());
        Screens.assertShown(glide, R.id.glide_test_item);
    }
}
