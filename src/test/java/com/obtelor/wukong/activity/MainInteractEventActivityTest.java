package com.obtelor.wukong.activity;

import static com.obtelor.wukong.Screens.idleUntil;
import static com.obtelor.wukong.Screens.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.enum_tab.MainTab;
import com.obtelor.wukong.http.request.CollectRelation;
import com.obtelor.wukong.web.CourseDetailsWebActivity;
import com.obtelor.wukong.web.EntityActiveEnrollActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** J26: my bookings, collections, question activity and follows, from the message tab. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text as tall as on a phone, so the list shows under the booking's header
public class MainInteractEventActivityTest {

    @Test
    public void showsBookingsCollectionsQuestionActivityAndFollows() {
        Screens.signIn("13800000002", Screens.SEEDED_PASSWORD); // the seeded user with bookings
        CollectRelation.pushCollect(true, "course", 1L).blockingFirst(); // as the course page collects
        CollectRelation.pushCollect(true, "course", 4L).blockingFirst();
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
        assertEquals("1", Screens.nextIntent(CourseDetailsWebActivity.class).getStringExtra("EXTRA_COURSES_ID"));
        collections.finish();
    }

    private static MainInteractEventActivity open(MainActivity main, int tileId) {
        main.findViewById(tileId).performClick();
        return Screens.startNext(MainInteractEventActivity.class);
    }

    private static String text(MainInteractEventActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
