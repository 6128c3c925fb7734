/*
 * Checks the home tab, page 0 of the main pager, once its index and course loads arrive. It covers
 * the menus, banner, live rooms, recommended courses and rotating notices, then the consult tab of
 * the course pager. Each tap is followed by nextIntent to read which activity it starts and with
 * which extra.
 */
package com.obtelor.wukong.fragment;

import static com.obtelor.wukong.Screens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.activity.CollegeCourseCategoryMoreActivity;
import com.obtelor.wukong.activity.LiveBuyActivity;
import com.obtelor.wukong.activity.MainActivity;
import com.obtelor.wukong.activity.ServiceDemandInfoActivity;
import com.obtelor.wukong.web.CourseDetailsWebActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

/** The home tab, filled from app/index and course/list, and where its taps lead. */
@RunWith(AppTestRunner.class)
public class MainHomeFragmentTest {

    @Test
    public void homeShowsTheIndexAndTheCourseTabsAndRoutesTaps() {
        MainActivity main = Screens.openMain();
        View home = Screens.page(main.findViewById(R.id.main_pager), 0);
        RecyclerView menus = home.findViewById(R.id.home_menu_view);
        // Four menu entries mark the index as loaded; the sections below are read after it.
        idleUntil(() -> menus.getAdapter().getItemCount() == 4);
        Screens.assertShown(main, R.id.home_search_content_to, R.id.home_message_reminder, R.id.home_menu_view, R.id.home_broadcast_layout);
        assertTrue(Screens.visibleTexts(home).containsAll(Arrays.asList("直播课堂", "讲座活动", "常用工具", "热门攻略")));
        // The Banner's first child is its ViewPager.
        ViewPager slides = (ViewPager) ((Banner) home.findViewById(R.id.view_banner_repeat)).getChildAt(0);
        idleUntil(() -> slides.getChildCount() > 0); // the pages come with the pager's next layout
        // Three slides, one per index advert.
        assertEquals(3, slides.getAdapter().getCount());
        slides.getChildAt(0).performClick(); // the first index advert opens its service
        // The advert's service plan id travels as a string extra.
        assertEquals("1", Screens.nextIntent(ServiceDemandInfoActivity.class).getStringExtra("BUNDLE_EXTRAS_SERVICE_PLAN_ID"));
        menus.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.home_menu_item_layout).performClick();
        // Only checks that the first menu entry starts the course category screen.
        Screens.nextIntent(CollegeCourseCategoryMoreActivity.class);

        RecyclerView lives = home.findViewById(R.id.home_chat_room_view);
        assertEquals(Arrays.asList("分数线估算实战", "志愿填报答疑直播", "生涯规划小班课"), Screens.titles(lives));
        lives.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Row 1 opens the purchase screen of that live room, its key passed as a string extra.
        assertEquals("1", Screens.nextIntent(LiveBuyActivity.class).getStringExtra("intent_extra_live_key"));
        RecyclerView hot = home.findViewById(R.id.home_course_recom_view); // recommended, best selling first
        // Five recommended courses, in this order.
        assertEquals(Arrays.asList("招生政策解读", "志愿填报入门", "专业选择实战", "生涯规划技巧", "面试表达技巧"), Screens.titles(hot));
        hot.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("5", Screens.nextIntent(CourseDetailsWebActivity.class).getStringExtra("EXTRA_COURSES_ID"));
        TextSwitcher notices = home.findViewById(R.id.home_broadcast);
        // The switcher shows one notice at a time and either may be current, so membership is
        // checked rather than a fixed text.
        idleUntil(() -> ((TextView) notices.getCurrentView()).getText().length() > 0);
        assertTrue(Arrays.asList("志愿填报一对一咨询现已开通", "新课《强基计划全解》限时特惠")
                .contains(((TextView) notices.getCurrentView()).getText().toString()));

        ViewPager courseTabs = home.findViewById(R.id.sticky_pager);
        Screens.tab(home.findViewById(R.id.sticky_indicator), 2).performClick(); // 咨询: the news courses
        RecyclerView consult = Screens.page(courseTabs, 2).findViewById(R.id.sticky_recycler_view);
        // The consult list fills only after its tab is tapped.
        idleUntil(() -> Screens.titles(consult).size() == 3);
        assertEquals(Arrays.asList("专业选择实战", "招生政策解读", "院校资讯速览"), Screens.titles(consult));
        Screens.tapRow(consult, 1);
        // Row 1 here and row 0 of the recommended list name the same course, so both open id "5".
        assertEquals("5", Screens.nextIntent(CourseDetailsWebActivity.class).getStringExtra("EXTRA_COURSES_ID"));
    }
}
