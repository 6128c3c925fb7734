/*
 * Sets up a finished and rated service with teacher 102 and a follow of that teacher. It then
 * opens the teacher's page through the message tab's follow list and a loading screen. The
 * header's texts and four counters are checked, with the fans count compared to the server's
 * teacher detail. The pager's first page lists the teacher's recommended courses and its second
 * the service ratings. The ratings score is compared to the average the server reports, formatted
 * by ReckonUtils.fraction.
 */
package com.obtelor.wukong.activity;

import static com.obtelor.wukong.Screens.idleUntil;
import static com.obtelor.wukong.Screens.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.module.resource.base.utils.ReckonUtils;
import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.bean.OrderItem;
import com.obtelor.wukong.enum_tab.MainTab;
import com.obtelor.wukong.http.request.AccountRelation;
import com.obtelor.wukong.http.request.FollowRelation;
import com.obtelor.wukong.http.request.ServiceRelation;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/** A teacher's page from the followed teachers of the message tab: the card and counts, the teacher's courses, the ratings and their average. */
@RunWith(AppTestRunner.class)
public class UserTeacherActivityTest {

    @Test
    public void showsTheTeachersCardCoursesAndRatings() {
        Screens.signUpWithBalance("13900000041"); // 310币
        OrderItem order = ServiceRelation.serviceBuy(null, 2L, 102L, Collections.singletonMap("年级", "大一")).blockingFirst();
        AppTestRunner.server().finishService(order.getId());
        // Sent straight to the server in the same form the rating screen uses, so the ratings page
        // has one rating to show.
        ServiceRelation.pushServiceEvaluate(order.getId(), 3, 2, 1, 4, null).blockingFirst(); // as the rating screen sends it
        // The follow puts the teacher in the follow list that openTeacher walks.
        FollowRelation.pushFollow(102L, false).blockingFirst(); // as a dynamic's follow button does

        UserTeacherActivity teacher = openTeacher(Screens.startMain(), "李老师");
        // The header's name is filled after loading, so the wait ends only when it reads the
        // teacher's name.
        idleUntil(() -> "李老师".contentEquals(((TextView) teacher.findViewById(R.id.view_user_detail_header_name)).getText()));
        Screens.assertShown(teacher, R.id.view_user_detail_header_avatar, R.id.view_user_detail_header_gender, R.id.view_user_detail_header_vocation,
                R.id.view_user_detail_header_intro, R.id.user_detail_header_teacher_course_count, R.id.user_detail_header_teacher_dynamic_count,
                R.id.user_detail_header_teacher_live_count, R.id.user_detail_header_teacher_fans_count, R.id.sticky_indicator, R.id.sticky_pager);
        assertTrue(visibleTexts(teacher.findViewById(android.R.id.content)).containsAll(Arrays.asList("生涯规划师", "专注职业生涯规划", "推荐课程", "服务评价")));
        assertEquals(1, ((ImageView) teacher.findViewById(R.id.view_user_detail_header_gender)).getDrawable().getLevel()); // female
        // The course, dynamic and live counts come from the server's data; the fans count is read
        // from the server because the follow above adds to it.
        assertEquals(Arrays.asList("4", "1", "1", String.valueOf(AccountRelation.getTeacherDetail("102").blockingFirst().getFansCount())),
                Arrays.asList(text(teacher, R.id.user_detail_header_teacher_course_count), text(teacher, R.id.user_detail_header_teacher_dynamic_count),
                        text(teacher, R.id.user_detail_header_teacher_live_count), text(teacher, R.id.user_detail_header_teacher_fans_count)));

        ViewPager pager = teacher.findViewById(R.id.sticky_pager);
        RecyclerView courses = Screens.page(pager, 0).findViewById(R.id.sticky_recycler_view);
        idleUntil(() -> !Screens.titles(courses).isEmpty());
        // Compared as sets, so the order of the courses doesn't matter.
        assertEquals(new HashSet<>(Arrays.asList("生涯规划技巧", "面试表达技巧")), new HashSet<>(Screens.titles(courses))); // the teacher's recommended ones

        // The sticky indicator's second tab switches the pager to the ratings page.
        Screens.clickTab(teacher.getWindow().getDecorView(), R.id.sticky_indicator, 1);
        View ratings = Screens.page(pager, 1);
        RecyclerView list = ratings.findViewById(R.id.container_recycler_view);
        idleUntil(() -> {
            // The list sits under the score card, so it is scrolled into view on each poll until
            // its rows appear.
            list.requestRectangleOnScreen(new Rect(0, 0, list.getWidth(), list.getHeight()), true); // scrolled below the card
            return visibleTexts(list).containsAll(Arrays.asList("李老师", "非常专业", "回复及时", "态度一般")); // the latest first
        });
        Screens.assertShown(teacher, R.id.view_teacher_service_score, R.id.view_teacher_service_rating, R.id.container_recycler_view);
        // The server's rating list carries an avg field, and the screen's score must equal it
        // after the same formatting.
        long average = JSONObject.parseObject(ServiceRelation.teacherServiceEvaluates(null, null, 102L, null, 10, 0).blockingFirst()).getLongValue("avg");
        assertEquals(ReckonUtils.fraction(average).toString(), ((TextView) ratings.findViewById(R.id.view_teacher_service_score)).getText().toString());
    }

    /** Opens the teacher from the followed people of the message tab (the loader fetches the card, then the page opens). */
    static UserTeacherActivity openTeacher(MainActivity main, String name) {
        Screens.openTab(main, MainTab.mainTabMessage);
        main.findViewById(R.id.main_message_event_follow).performClick();
        MainInteractEventActivity follows = Screens.awaitNext(MainInteractEventActivity.class);
        RecyclerView people = follows.findViewById(R.id.refresh_recycler_view);
        idleUntil(() -> visibleTexts(people).contains(name));
        Screens.touchRow(people, name, 0);
        LoadUserInfoActivity load = Screens.startNext(LoadUserInfoActivity.class);
        // The loader finishes itself once the card is fetched, and only then is the teacher page
        // the next started activity.
        idleUntil(load::isFinishing);
        return Screens.startNext(UserTeacherActivity.class);
    }

    private static String text(UserTeacherActivity screen, int id) {
        // Reads a header counter as plain text, so the four counters can be compared in one list.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
