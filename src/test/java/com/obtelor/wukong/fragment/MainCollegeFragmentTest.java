/*
 * Opens the college tab, page 1 of the main pager, and checks its inner pager. First come the
 * course page's sections and banner and where two of its taps lead. Then the news page's category
 * pager is checked with its first and third categories. Each list is read only after an idleUntil,
 * since all of them fill from server loads after their pages are created.
 */
package com.obtelor.wukong.fragment;

import static com.obtelor.wukong.Screens.idleUntil;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.enum_tab.MainTab;
import com.obtelor.wukong.activity.CollegeCourseMorePreferActivity;
import com.obtelor.wukong.activity.MainActivity;
import com.obtelor.wukong.web.CourseDetailsWebActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

/** The college tab, its course page from app/college and its news and tech pages by category. */
@RunWith(AppTestRunner.class)
public class MainCollegeFragmentTest {

    @Test
    public void collegeShowsItsSectionsAndTheNewsByCategory() {
        MainActivity main = Screens.openMain();
        Screens.openTab(main, MainTab.mainTabCollege);
        View college = Screens.page(main.findViewById(R.id.main_pager), 1);
        ViewPager pages = college.findViewById(R.id.main_college_pager);
        View courses = Screens.page(pages, 0);
        RecyclerView books = courses.findViewById(R.id.college_child_course_book_layout);
        // Only the book list is waited on; the other sections are checked straight after, so they
        // must be bound by the time the books are.
        idleUntil(() -> books.getAdapter().getItemCount() == 3);
        Screens.assertShown(main, R.id.main_college_search, R.id.main_college_indicator, R.id.course_book_title_view);
        assertEquals(Arrays.asList("志愿填报入门", "新高考选科指南", "强基计划全解"), Screens.titles(books));
        assertEquals(Arrays.asList("分数线估算实战", "志愿填报答疑直播", "生涯规划小班课"), Screens.titles(courses.findViewById(R.id.college_child_course_live_layout)));
        assertEquals(Arrays.asList("专业选择实战", "招生政策解读", "强基计划全解"), Screens.titles(courses.findViewById(R.id.college_child_course_discount_layout)));
        assertEquals(Arrays.asList("高考志愿填报线下讲座"), Screens.titles(courses.findViewById(R.id.college_child_course_activity_layout)));
        assertEquals(Arrays.asList("志愿填报入门", "新高考选科指南", "院校资讯速览"), Screens.titles(courses.findViewById(R.id.college_child_course_free_layout)));
        // The Banner's first child is its ViewPager, expected to hold two slides.
        assertEquals(2, ((ViewPager) ((Banner) courses.findViewById(R.id.view_banner_repeat)).getChildAt(0)).getAdapter().getCount());
        books.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The third book's row opens the course's web page, with its id as a string extra.
        assertEquals("7", Screens.nextIntent(CourseDetailsWebActivity.class).getStringExtra("EXTRA_COURSES_ID"));
        courses.findViewById(R.id.course_discount_title_view).performClick();
        // Only checks that the screen listing more discounted courses is started.
        Screens.nextIntent(CollegeCourseMorePreferActivity.class);

        // Switching the indicator to tab 1 brings the news page into being before it is read.
        Screens.tab(college.findViewById(R.id.main_college_indicator), 1).performClick(); // 资讯
        View news = Screens.page(pages, 1);
        ViewPager categories = news.findViewById(R.id.main_college_child_cat_pager);
        // The category adapter is set only once the categories load, so it is null-checked first.
        idleUntil(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 3);
        View schoolsTab = Screens.tab(news.findViewById(R.id.main_college_child_cat_indicator), 2);
        assertEquals("院校动态", ((TextView) schoolsTab.findViewById(R.id.main_child_tab_name)).getText().toString());
        // Category page 0 is shown first and fills without a tab tap.
        RecyclerView recommended = Screens.page(categories, 0).findViewById(R.id.sticky_recycler_view);
        idleUntil(() -> Screens.titles(recommended).size() == 2);
        assertEquals(Arrays.asList("专业选择实战", "招生政策解读"), Screens.titles(recommended));
        // The third category's list loads once its tab is tapped.
        schoolsTab.performClick();
        RecyclerView schools = Screens.page(categories, 2).findViewById(R.id.sticky_recycler_view);
        idleUntil(() -> Screens.titles(schools).size() == 1);
        // Only one entry belongs to this category.
        assertEquals("院校资讯速览", Screens.titles(schools).get(0));
    }
}
