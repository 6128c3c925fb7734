/*
 * Seeds one user's interactions through the request classes. It then opens each of the four tiles
 * on the message tab in turn and checks what each shows: bookings under an event header, collected
 * courses newest first, question activity, and follows. In each section a row tap is checked by
 * its intent extra, to show the row leads to the right detail. The follows section unfollows one
 * teacher and follows back. It then unfollows both with the second tap sent before the first reply
 * returns, and both rows must still go.
 */
package com.obtelor.wukong.activity;

import static com.obtelor.wukong.Screens.idleUntil;
import static com.obtelor.wukong.Screens.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.enum_tab.MainTab;
import com.obtelor.wukong.http.request.CollectRelation;
import com.obtelor.wukong.http.request.FollowRelation;
import com.obtelor.wukong.http.request.LiveRelation;
import com.obtelor.wukong.http.request.QuestionsRelation;
import com.obtelor.wukong.web.CourseDetailsWebActivity;
import com.obtelor.wukong.web.EntityActiveEnrollActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

/** My bookings, collections, question activity and follows, from the message tab. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text as tall as on a phone, so the list shows under the booking's header
public class MainInteractEventActivityTest {

    @Test
    public void showsBookingsCollectionsQuestionActivityAndFollows() {
        Screens.signIn("13800000002", Screens.SEEDED_PASSWORD); // the seeded user with bookings
        // Course 1 is collected before course 4, so the newest-first list shows course 4 first and
        // course 1 second.
        CollectRelation.pushCollect(true, "course", 1L).blockingFirst(); // as the course page collects
        CollectRelation.pushCollect(true, "course", 4L).blockingFirst();
        // The same user asks a question and answers it, so the activity list has both an answer
        // and a question.
        long asked = QuestionsRelation.createQuestions("强基计划怎么准备？", "高二，想了解时间安排", null, null).blockingFirst().getId();
        QuestionsRelation.pushQuestionsReply("先看各校的招生简章", asked).blockingFirst();
        // Follows two accounts, 101 then 102, which gives two rows on the follows list.
        FollowRelation.pushFollow(101L, false).blockingFirst(); // as a teacher's page follows
        FollowRelation.pushFollow(102L, false).blockingFirst();
        LiveRelation.subscribeLive(1L).blockingFirst(); // as a live's 立即预约 reserves it; 生涯规划小班课 is bought
        MainActivity main = Screens.startMain();
        Screens.openTab(main, MainTab.mainTabMessage);

        MainInteractEventActivity bookings = open(main, R.id.main_message_event_subscribe);
        idleUntil(() -> "高考志愿填报线下讲座".equals(text(bookings, R.id.interact_event_subscribe_header_title)));
        Screens.assertShown(bookings, R.id.main_interact_event_subscribe_header_view, R.id.interact_event_subscribe_header_pic,
                R.id.interact_event_subscribe_header_author_avatar, R.id.refresh_recycler_view);
        assertEquals("已预约", text(bookings, R.id.interact_event_subscribe_header_state));
        assertEquals("张老师", text(bookings, R.id.interact_event_subscribe_header_author_name));
        assertEquals("1人已报名", text(bookings, R.id.interact_event_subscribe_header_join));
        RecyclerView lives = bookings.findViewById(R.id.refresh_recycler_view);
        // Row 1 is the second booked live; tapping it must pass live id "2".
        assertEquals(Arrays.asList("志愿填报答疑直播", "生涯规划小班课"), Screens.titles(lives));
        Screens.tapRow(lives, 1);
        assertEquals("2", Screens.nextIntent(LiveBuyActivity.class).getStringExtra("intent_extra_live_key"));
        bookings.findViewById(R.id.main_interact_event_subscribe_header_view).performClick();
        Screens.nextIntent(EntityActiveEnrollActivity.class);
        bookings.finish();

        MainInteractEventActivity collections = open(main, R.id.main_message_event_collect);
        RecyclerView courses = collections.findViewById(R.id.refresh_recycler_view);
        idleUntil(() -> Screens.titles(courses).size() == 2);
        assertEquals(Arrays.asList("新高考选科指南", "志愿填报入门"), Screens.titles(courses)); // the latest first
        assertTrue(visibleTexts(courses).containsAll(Arrays.asList("张老师", "120人已学习")));
        Screens.tapRow(courses, 1);
        // The second collected row is course 1, collected first, so its tap passes "1".
        assertEquals("1", Screens.nextIntent(CourseDetailsWebActivity.class).getStringExtra("EXTRA_COURSES_ID"));
        collections.finish();

        MainInteractEventActivity questions = open(main, R.id.main_message_event_matter);
        RecyclerView activity = questions.findViewById(R.id.refresh_recycler_view);
        idleUntil(() -> activity.getChildCount() == 2);
        List<String> rows = visibleTexts(activity); // my answer, then my question with its latest answer
        // The first five texts are the author, the time, the counts, the title and the latest
        // answer.
        assertEquals(Arrays.asList("周子航", "刚刚", "1 回答 · 0 浏览", "强基计划怎么准备？", "先看各校的招生简章"), rows.subList(0, 5));
        Screens.tapRow(activity, 1);
        // The question row opens the detail for the id the server returned when the question was
        // created.
        assertEquals(asked, Screens.nextIntent(MainExploreFragmentQuestionsDetailActivity.class).getLongExtra("intent_extra", 0));
        questions.finish();

        MainInteractEventActivity follows = open(main, R.id.main_message_event_follow);
        RecyclerView people = follows.findViewById(R.id.refresh_recycler_view);
        idleUntil(() -> people.getChildCount() == 2);
        assertEquals(Arrays.asList("李老师", "#老师 未互关", "取消关注", "张老师", "#老师 未互关", "取消关注"), visibleTexts(people));
        // Unfollows the first row's teacher; only the other teacher remains, as the server
        // confirms.
        Screens.tap(people.getChildAt(0).findViewById(R.id.interact_event_follow_action));
        idleUntil(() -> people.getChildCount() == 1);
        assertEquals("张老师", FollowRelation.getMyFollows(0, null, 10, 0).blockingFirst().get(0).getName());

        follows.finish();
        // Following 102 again brings back two rows, which shows the row removed above was 102's.
        FollowRelation.pushFollow(102L, false).blockingFirst();
        RecyclerView again = open(main, R.id.main_message_event_follow).findViewById(R.id.refresh_recycler_view);
        idleUntil(() -> again.getChildCount() == 2);
        View first = again.getChildAt(0).findViewById(R.id.interact_event_follow_action);
        View second = again.getChildAt(1).findViewById(R.id.interact_event_follow_action);
        // The two taps go out back to back; both rows must still disappear, and the server must
        // keep no follows.
        Screens.press(first);
        Screens.tap(second); // before the first reply comes back
        idleUntil(() -> again.getChildCount() == 0);
        assertTrue(FollowRelation.getMyFollows(0, null, 10, 0).blockingFirst().isEmpty());
    }

    private static MainInteractEventActivity open(MainActivity main, int tileId) {
        // Each tile starts its own MainInteractEventActivity, and the caller finishes it before
        // opening the next tile.
        main.findViewById(tileId).performClick();
        return Screens.startNext(MainInteractEventActivity.class);
    }

    private static String text(MainInteractEventActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
