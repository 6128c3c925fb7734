/*
 * Covers the explore tab's questions list and a question's detail screen against the seeded
 * server. The first test checks that the list holds only approved questions and opens a known one.
 * It checks that the three recommended courses come from the server's course list, then likes the
 * first answer, replies to it and adds an answer. A refresh must then show all of this in the
 * thread. The second test opens the detail for an id the server withholds. scrollTo moves a view
 * to the top of the page's NestedScrollView so that its texts count as visible.
 */
package com.obtelor.wukong.activity;

import static com.obtelor.wukong.Screens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.bean.QuestionsItem;
import com.obtelor.wukong.fragment.MainExploreFragment;
import com.obtelor.wukong.fragment.MainExploreFragmentQuestions;
import com.obtelor.wukong.http.request.CourseRelation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The approved questions on the explore tab; a question's answers, course suggestions, liking, answering and replying. */
@RunWith(AppTestRunner.class)
public class MainExploreFragmentQuestionsDetailActivityTest {

    @Test
    public void approvedQuestionsThenDetailWithLikeAnswerAndReply() {
        MainExploreFragment explore = Screens.openExplore(1);
        RecyclerView questions = Screens.fragment(explore.getChildFragmentManager(), MainExploreFragmentQuestions.class)
                .getView().findViewById(R.id.refresh_recycler_view);
        idleUntil(() -> questions.getAdapter().getItemCount() >= 2);
        List<QuestionsItem> listed = ((BaseQuickAdapter<QuestionsItem, ?>) questions.getAdapter()).getData();
        // Keeps the index of the physics question while the same loop checks every row's review
        // status.
        int physics = -1;
        for (int i = 0; i < listed.size(); i++) {
            assertEquals("success", listed.get(i).getCheckStatus().getValue()); // approved ones only
            physics = "物理类考生能报哪些专业？".equals(listed.get(i).getTitle()) ? i : physics;
        }
        // Scrolled into place first, because findViewHolderForAdapterPosition returns a holder
        // only for a laid-out row.
        questions.scrollToPosition(physics);
        Screens.settle(questions);
        questions.findViewHolderForAdapterPosition(physics).itemView.performClick();

        MainExploreFragmentQuestionsDetailActivity detail = Screens.startNext(MainExploreFragmentQuestionsDetailActivity.class);
        RecyclerView answers = detail.findViewById(R.id.main_explore_fragment_questions_detail_reply);
        RecyclerView courses = detail.findViewById(R.id.main_explore_fragment_questions_detail_recom);
        idleUntil(() -> answers.getAdapter().getItemCount() >= 2 && courses.getAdapter().getItemCount() > 0);
        Screens.assertShown(detail, R.id.bar_custom_icon_left_view, R.id.bar_custom_title,
                R.id.main_explore_fragment_questions_detail_title, R.id.main_explore_fragment_questions_detail_avatar,
                R.id.main_explore_fragment_questions_detail_name, R.id.main_explore_fragment_questions_detail_time,
                R.id.main_explore_fragment_questions_detail_join, R.id.main_explore_fragment_questions_detail_content,
                R.id.main_explore_fragment_questions_detail_multi, R.id.main_explore_fragment_questions_reply_view,
                R.id.main_explore_fragment_questions_reply_input, R.id.main_explore_fragment_questions_reply_submit);
        scrollTo(courses); // three of the server's courses, at random
        List<String> intros = new ArrayList<>();
        // The recommendations are random, so each cell is checked against this set of the server's
        // courses rather than against a fixed order.
        for (CoursesItem course : CourseRelation.courseArray("success", null, 1, 0, null, 1, 0, 0, null, null, 10, 0).blockingFirst()) {
            intros.add(course.getIntro());
        }
        assertEquals(3, courses.getChildCount());
        for (int i = 0; i < 3; i++) {
            View intro = courses.getChildAt(i).findViewById(R.id.view_college_child_cat_course_book_content);
            // Each cell's intro must be non-empty and taken from that set.
            assertTrue(intros.containsAll(Screens.visibleTexts(intro)) && !Screens.visibleTexts(intro).isEmpty());
        }
        scrollTo(answers);
        View first = answers.getChildAt(0);
        assertTrue(Screens.visibleTexts(first).contains("物化生组合几乎可以报所有理工类专业。"));

        TextView likes = first.findViewById(R.id.main_explore_fragment_questions_detail_reply_item_count);
        // The expected count after a like is one more than the count shown: "4" leads to "5".
        String liked = String.valueOf(Long.parseLong(likes.getText().toString()) + 1);
        first.findViewById(R.id.main_explore_fragment_questions_detail_reply_item_praise_mark).performClick();
        // Re-reads the first row, because the row may be rebound after the like comes back.
        idleUntil(() -> liked.equals(((TextView) answers.getChildAt(0).findViewById(R.id.main_explore_fragment_questions_detail_reply_item_count)).getText().toString()));

        // The question's author replies to the teacher's answer ("@ta"), then answers the question itself.
        first.findViewById(R.id.main_explore_fragment_questions_detail_reply_item_mark).performClick();
        // Tapping the reply mark targets the answer's author, shown as "@" followed by the
        // author's name.
        assertEquals("@张老师", ((TextView) detail.findViewById(R.id.questions_reply_target)).getText().toString());
        Screens.type(detail, R.id.main_explore_fragment_questions_reply_input, "谢谢张老师");
        detail.findViewById(R.id.main_explore_fragment_questions_reply_submit).performClick();
        TextView input = detail.findViewById(R.id.main_explore_fragment_questions_reply_input);
        // The test takes the hint's return to the plain reply prompt as the sign that the reply
        // went out.
        idleUntil(() -> "请输入回复内容..".equals(input.getHint().toString()));
        Screens.type(detail, R.id.main_explore_fragment_questions_reply_input, "补充：我是物理类考生");
        Screens.settle(input); // past the double-tap guard
        detail.findViewById(R.id.main_explore_fragment_questions_reply_submit).performClick();
        // An emptied input marks the second submission, an answer to the question itself.
        idleUntil(() -> input.getText().length() == 0);

        ((SmartRefreshLayout) detail.findViewById(R.id.view_smart_refresh)).autoRefresh(); // the user pulls down
        // Two seeded answers plus the new one make three rows; the reply is kept inside the first
        // answer's row, not as a row of its own.
        idleUntil(() -> answers.getAdapter().getItemCount() == 3);
        Screens.settle(answers);
        scrollTo(answers);
        List<String> thread = Screens.visibleTexts(answers.getChildAt(0));
        assertTrue(thread.contains(liked));
        // The reply line is matched exactly, including its padding spaces.
        assertTrue(thread.contains(" 林小雨  刚刚  回复张老师:  谢谢张老师 "));
        // The third row is the answer just added.
        scrollTo(answers.getChildAt(2));
        assertTrue(Screens.visibleTexts(answers.getChildAt(2)).containsAll(Arrays.asList("林小雨", "补充：我是物理类考生")));
    }

    /** A question the server doesn't show this user: its message; the reply box still checks its input. */
    @Test
    public void hiddenQuestionShowsTheServersMessageAndAnEmptyReplyIsRefused() {
        Screens.signIn(Screens.SEEDED_MOBILE, Screens.SEEDED_PASSWORD);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainExploreFragmentQuestionsDetailActivity.class)
                .putExtra(MainExploreFragmentQuestionsDetailActivity.INTENT_EXTRA, 999L);
        MainExploreFragmentQuestionsDetailActivity detail =
                Robolectric.buildActivity(MainExploreFragmentQuestionsDetailActivity.class, intent).setup().get();
        idleUntil(() -> "问题不存在".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.main_explore_fragment_questions_reply_submit).performClick();
        // This toast ends in three dots, while the hint above has two, so the two texts cannot be
        // confused.
        assertEquals("请输入回复内容...", ShadowToast.getTextOfLatestToast());
    }

    /** Scrolls the detail's page until the view is at its top, as a finger would. */
    private static void scrollTo(View view) {
        // Finds the nearest NestedScrollView ancestor and scrolls it by the gap between the two
        // window positions. A view at y 900 in a page at y 100 scrolls the page by 800. The view
        // must sit inside a NestedScrollView, or the loop runs out of parents.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View page = view;
        while (!(page instanceof NestedScrollView)) {
            page = (View) page.getParent();
        }
        int[] pageAt = new int[2];
        page.getLocationInWindow(pageAt);
        page.scrollBy(0, at[1] - pageAt[1]);
        Screens.settle(view);
    }
}
