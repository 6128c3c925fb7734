/*
 * Drives the course lists reached from the college tab's section title bars, plus two screens
 * built directly. Each list test opens its screen through open and waits for its titles. It then
 * picks an entry from the popup sort menu through sortBy and waits for the reordered or filtered
 * titles. The all-courses pager has one tab per category and a single sort shared by every tab.
 * The free, discounted, live and lecture lists each sort or filter on their own. The last test
 * checks the book grid's grade label for the seeded user and that the browsing records' back icon
 * finishes that screen.
 */
package com.obtelor.wukong.activity;

import static com.obtelor.wukong.Screens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.enum_tab.MainTab;
import com.obtelor.wukong.web.CourseDetailsWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** The course lists the college page opens, with their filters and sort menus. */
@RunWith(AppTestRunner.class)
public class CollegeCourseListsTest {

    @Test
    public void allCoursesHaveATabPerCategoryAndOneSortForAll() {
        CourseAllActivity all = open(college(), R.id.course_book_title_view, CourseAllActivity.class);
        ViewPager pager = all.findViewById(R.id.course_all_pager_pager);
        // The pager's adapter is attached asynchronously, so tabs and pages are read only after it
        // appears.
        idleUntil(() -> pager.getAdapter() != null);
        Screens.assertShown(all, R.id.bar_custom_icon_left_view, R.id.group_title_16_inset15_name, R.id.group_bar_right_view,
                R.id.course_all_pager_indicator, R.id.course_all_pager_pager);
        // The first tab is the recommended one, followed by one tab per category in order.
        assertEquals(Arrays.asList("推荐", "志愿规划", "选科指导"), Arrays.asList(tabName(all, 0), tabName(all, 1), tabName(all, 2)));
        RecyclerView recommended = Screens.page(pager, 0).findViewById(R.id.refresh_recycler_view);
        // The recommended page loads its rows on its own, hence a second wait after the pager's.
        idleUntil(() -> Screens.titles(recommended).size() == 3);
        assertEquals(Arrays.asList("志愿填报入门", "新高考选科指南", "强基计划全解"), Screens.titles(recommended));

        sortBy(all, 3); // 按热度排序: the best selling first, on every tab
        // The recommended page's second title changes after the pick, which shows the sort reached
        // the page already on screen.
        idleUntil(() -> Screens.titles(recommended).get(1).equals("强基计划全解"));
        // Tab 1 is the planning category; its page must come up already sorted, with no second
        // pick.
        Screens.tab(all.findViewById(R.id.course_all_pager_indicator), 1).performClick();
        RecyclerView planning = Screens.page(pager, 1).findViewById(R.id.refresh_recycler_view);
        idleUntil(() -> Screens.titles(planning).size() == 2);
        assertEquals(Arrays.asList("志愿填报入门", "强基计划全解"), Screens.titles(planning));
        Screens.tapRow(planning, 1);
        // Row 1 of the sorted planning list opens course details with that course's id as a string
        // extra.
        assertEquals("7", Screens.nextIntent(CourseDetailsWebActivity.class).getStringExtra("EXTRA_COURSES_ID"));
    }

    @Test
    public void freeDiscountedLiveAndLectureListsFilterAndSort() {
        MainActivity main = college();
        CollegeCourseMoreFreeActivity free = open(main, R.id.course_free_title_view, CollegeCourseMoreFreeActivity.class);
        RecyclerView frees = free.findViewById(R.id.refresh_recycler_view);
        idleUntil(() -> Screens.titles(frees).size() == 3);
        sortBy(free, 1); // 按时间排序: the newest first
        idleUntil(() -> Screens.titles(frees).equals(Arrays.asList("院校资讯速览", "新高考选科指南", "志愿填报入门")));
        free.finish();

        CollegeCourseMorePreferActivity prefer = open(main, R.id.course_discount_title_view, CollegeCourseMorePreferActivity.class);
        RecyclerView discounted = prefer.findViewById(R.id.refresh_recycler_view);
        idleUntil(() -> Screens.titles(discounted).equals(Arrays.asList("专业选择实战", "招生政策解读", "强基计划全解")));
        sortBy(prefer, 1); // 按价格排序: the lowest price paid first
        idleUntil(() -> Screens.titles(discounted).equals(Arrays.asList("招生政策解读", "专业选择实战", "强基计划全解")));
        prefer.finish();

        // The live and lecture sections open the same screen class, so the entry indices picked
        // below mean different filters in each section.
        CollegeCourseCategoryMoreActivity lives = open(main, R.id.course_live_title_view, CollegeCourseCategoryMoreActivity.class);
        RecyclerView rooms = lives.findViewById(R.id.refresh_recycler_view);
        idleUntil(() -> Screens.titles(rooms).equals(Arrays.asList("分数线估算实战", "志愿填报答疑直播", "生涯规划小班课")));
        sortBy(lives, 1); // 正在直播: public rooms on air
        idleUntil(() -> Screens.titles(rooms).equals(Collections.singletonList("分数线估算实战")));

        lives.finish();

        CollegeCourseCategoryMoreActivity lectures = open(main, R.id.course_activity_title_view, CollegeCourseCategoryMoreActivity.class);
        RecyclerView talks = lectures.findViewById(R.id.refresh_recycler_view);
        idleUntil(() -> Screens.titles(talks).equals(Arrays.asList("高考志愿填报线下讲座", "大学生职业规划沙龙")));
        sortBy(lectures, 3); // 已预约: only what this user enrolled in, nothing yet
        idleUntil(() -> Screens.titles(talks).isEmpty());
    }

    @Test
    public void theBookGridAndTheBrowsingRecordsOpenByTheirIntents() {
        // Signed in as the seeded user, the grid's first book shows that user's plain member
        // grade.
        Screens.signIn(Screens.SEEDED_MOBILE, Screens.SEEDED_PASSWORD);
        CollegeMoreBookActivity books = Robolectric.buildActivity(CollegeMoreBookActivity.class).setup().get();
        RecyclerView grid = books.findViewById(R.id.refresh_recycler_view);
        idleUntil(() -> Screens.titles(grid).size() == 3);
        TextView grade = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_college_child_cat_course_book_grade);
        assertEquals("普通会员", grade.getText().toString());

        CollegeBrowseRecordsActivity records = Robolectric.buildActivity(CollegeBrowseRecordsActivity.class).setup().get();
        // The back icon finishes the records screen at once, without waiting for any loading.
        records.findViewById(R.id.bar_custom_icon_left_view).performClick();
        assertTrue(records.isFinishing());
    }

    /** The main screen on its college tab, its course page loaded. */
    private static MainActivity college() {
        MainActivity main = Screens.openMain();
        Screens.openTab(main, MainTab.mainTabCollege);
        // The course page loads after the tab switch, so the section title may not exist in the
        // view tree yet; the null check must come before its visibility is read.
        idleUntil(() -> main.findViewById(R.id.course_free_title_view) != null
                && main.findViewById(R.id.course_free_title_view).getVisibility() == View.VISIBLE);
        return main;
    }

    /** Taps a section's title bar on the college page. */
    private static <A extends Activity> A open(MainActivity main, int titleBar, Class<A> screen) {
        // The started activity is taken from the application's queue and launched as the expected
        // class, which fails if another screen was started.
        main.findViewById(titleBar).performClick();
        return Screens.startNext(screen);
    }

    /** Opens the screen's sort menu and picks an entry. */
    private static void sortBy(Activity screen, int entry) {
        // The right bar icon opens a popup; its content is reached through the latest popup window
        // the application shadow recorded.
        screen.findViewById(R.id.group_bar_right_view).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView entries = menu.findViewById(R.id.popup_menu_view);
        // The menu's list lays out after the popup shows, so the entry's view holder is awaited
        // before it is clicked.
        idleUntil(() -> entries.findViewHolderForAdapterPosition(entry) != null);
        entries.findViewHolderForAdapterPosition(entry).itemView.performClick();
    }

    /**
     * A tab's label is read from the name view inside the indicator's tab at that index.
     */
    private static String tabName(CourseAllActivity all, int index) {
        return ((TextView) Screens.tab(all.findViewById(R.id.course_all_pager_indicator), index)
                .findViewById(R.id.main_child_tab_name)).getText().toString();
    }

    private static RecyclerView list(ViewPager pager, int index) {
        android.support.v4.app.Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index);
        idleUntil(() -> page.getView() != null);
        return page.getView().findViewById(R.id.refresh_recycler_view);
    }
}
