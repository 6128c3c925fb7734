/*
 * Checks both ways into the owned-course list. From the me tab it lists the signed-in user's
 * bought courses under 已购攻略, latest first. From a teacher's page it lists that teacher's courses
 * under 全部攻略. The teacher page is built from a hand-filled TeacherDetail that carries teacher
 * 101's id, name and course count.
 */
package com.obtelor.wukong.activity;

import static com.obtelor.wukong.Screens.idleUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.enum_tab.MainTab;
import com.obtelor.wukong.bean.TeacherDetail;
import com.obtelor.wukong.web.CourseDetailsWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The courses the user bought (from the me tab) and the courses a teacher made. */
@RunWith(AppTestRunner.class)
public class UserOwnedCourseActivityTest {

    @Test
    public void myCoursesAreTheBoughtOnesLatestFirst() {
        MainActivity main = Screens.openMain();
        Screens.openTab(main, MainTab.mainTabMe);
        // The name appearing shows that the me tab has loaded its user before its row is clicked;
        // the null check covers the tab's views not existing yet.
        idleUntil(() -> main.findViewById(R.id.main_me_user_name) != null
                && "林小雨".equals(((TextView) main.findViewById(R.id.main_me_user_name)).getText().toString()));
        main.findViewById(R.id.main_me_result_view).performClick();
        UserOwnedCourseActivity mine = Screens.startNext(UserOwnedCourseActivity.class);
        assertEquals("已购攻略", ((TextView) mine.findViewById(R.id.group_title_16_inset15_name)).getText().toString());
        RecyclerView list = mine.findViewById(R.id.refresh_recycler_view);
        // Waiting on the count of two avoids reading a half-loaded list.
        idleUntil(() -> Screens.titles(list).size() == 2);
        Screens.assertShown(mine, R.id.bar_custom_icon_left_view, R.id.group_title_16_inset15_name, R.id.refresh_recycler_view);
        assertEquals(Arrays.asList("生涯规划技巧", "专业选择实战"), Screens.titles(list));
        Screens.tapRow(list, 0);
        // The first row is the latest bought course, and its id 3 reaches the course page as a
        // string.
        assertEquals("3", Screens.nextIntent(CourseDetailsWebActivity.class).getStringExtra("EXTRA_COURSES_ID"));
    }

    @Test
    public void aTeachersCourseCounterListsTheCoursesTheyMade() {
        Screens.signIn(Screens.SEEDED_MOBILE, Screens.SEEDED_PASSWORD);
        TeacherDetail teacher = new TeacherDetail();
        teacher.setId(101L);
        teacher.setName("张老师");
        teacher.setCourseCount(4);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserTeacherActivity.class).putExtra("intent_extras_detail", teacher);
        UserTeacherActivity profile = Robolectric.buildActivity(UserTeacherActivity.class, intent).setup().get();
        // The teacher's course counter opens the list for teacher 101.
        profile.findViewById(R.id.user_detail_header_teacher_course_view).performClick();
        UserOwnedCourseActivity made = Screens.startNext(UserOwnedCourseActivity.class);
        assertEquals("全部攻略", ((TextView) made.findViewById(R.id.group_title_16_inset15_name)).getText().toString());
        RecyclerView list = made.findViewById(R.id.refresh_recycler_view);
        // Four courses made by that teacher, in the order the server returns them.
        idleUntil(() -> Screens.titles(list).size() == 4);
        assertEquals(Arrays.asList("志愿填报入门", "专业选择实战", "新高考选科指南", "招生政策解读"), Screens.titles(list));
    }
}
