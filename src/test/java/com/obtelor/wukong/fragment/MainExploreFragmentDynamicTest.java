/*
 * Exercises the explore tab's first page, the dynamics feed. It covers a like, a follow that
 * spreads to the author's other rows, sharing, the picture preview and re-sorting by popularity.
 * All steps work on one RecyclerView taken from the feed fragment. The row and text helpers read
 * its laid-out holders, so rows off screen are scrolled to and settled before use.
 */
package com.obtelor.wukong.fragment;

import static com.obtelor.wukong.Screens.idleUntil;
import static com.obtelor.wukong.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.activity.PicturePreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The explore tab's dynamics feed, from the app's start. */
@RunWith(AppTestRunner.class)
public class MainExploreFragmentDynamicTest {

    @Test
    public void feedLikesFollowsSharesOpensPicturesAndSorts() {
        MainExploreFragment explore = Screens.openExplore(0);
        RecyclerView list = Screens.fragment(explore.getChildFragmentManager(), MainExploreFragmentDynamic.class)
                .getView().findViewById(R.id.refresh_recycler_view);
        idleUntil(() -> list.getAdapter().getItemCount() == 3); // the seed's dynamics, newest first
        assertTrue(Screens.visibleTexts(list).containsAll(Arrays.asList("张老师", "今晚八点直播答疑，欢迎提问。")));

        String likes = text(row(list, 0), R.id.explore_dynamic_item_join);
        tap(row(list, 0).findViewById(R.id.explore_dynamic_item_awesome_view));
        // The counter read before the tap looks like "2 人"; its first token plus one, e.g. "3 人",
        // is what the row shows once the like is counted.
        String liked = (Integer.parseInt(likes.split(" ")[0]) + 1) + " 人";
        idleUntil(() -> liked.equals(text(row(list, 0), R.id.explore_dynamic_item_join)));

        // Following the author marks each of his dynamics (rows 0 and 2 are both 张老师's).
        tap(row(list, 0).findViewById(R.id.explore_dynamic_item_follow));
        // Row 2 may not be laid out yet; scrolling and settling give it a view holder before it is
        // read.
        list.scrollToPosition(2);
        Screens.settle(list);
        idleUntil(() -> "已关注".equals(text(row(list, 2), R.id.explore_dynamic_item_follow)));
        // Row 1 belongs to another author and keeps its unfollowed state.
        assertEquals("关注", text(row(list, 1), R.id.explore_dynamic_item_follow));

        tap(row(list, 2).findViewById(R.id.explore_dynamic_item_share));
        // Sharing goes through the system chooser rather than a fixed app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        ViewGroup pictures = row(list, 2).findViewById(R.id.explore_dynamic_item_multi);
        // The multi-picture block nests its images one level down; the first picture is tapped.
        tap(((ViewGroup) pictures.getChildAt(0)).getChildAt(0));
        PicturePreviewActivity preview = Screens.startNext(PicturePreviewActivity.class);
        Screens.assertShown(preview, R.id.picture_preview_pager, R.id.picture_preview_mark);
        // That dynamic carries two pictures, one preview page each.
        assertEquals(2, ((ViewPager) preview.findViewById(R.id.picture_preview_pager)).getAdapter().getCount());
        preview.finish();

        // Tapping the current tab again opens the sort menu; "by popularity" reloads, most liked first.
        list.scrollToPosition(0);
        Screens.clickTab(explore.getView(), R.id.main_interact_indicator, 0);
        // The sort menu is the latest PopupWindow the app showed.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView sorts = menu.getContentView().findViewById(com.module.resource.base.R.id.popup_menu_view);
        Screens.settle(sorts);
        assertEquals(Arrays.asList("按时间排序", "按热度排序"), Screens.visibleTexts(sorts));
        // The second entry sorts by popularity and reloads the feed.
        sorts.getChildAt(1).performClick();
        Screens.settle(list);
        // A different author's dynamic leads after the reload, showing the order changed.
        idleUntil(() -> "李老师".equals(text(row(list, 0), R.id.explore_dynamic_item_name)));
    }

    private static View row(RecyclerView list, int position) {
        // Returns null for rows that are not laid out, so callers scroll and settle first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
