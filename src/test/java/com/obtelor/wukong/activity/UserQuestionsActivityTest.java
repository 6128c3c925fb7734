/*
 * Creates a question for the signed-in user and opens their question list from the me tab. The
 * newest row must show that question as under review before it is deleted with the row's button.
 * The server's list is then read to confirm the question is gone. Last, the oldest row, already
 * approved, opens its detail by id.
 */
package com.obtelor.wukong.activity;

import static com.obtelor.wukong.Screens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.bean.QuestionsItem;
import com.obtelor.wukong.enum_tab.MainTab;
import com.obtelor.wukong.fragment.MainMeFragment;
import com.obtelor.wukong.http.request.QuestionsRelation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** My questions with their review states, opening one and deleting one. */
@RunWith(AppTestRunner.class)
public class UserQuestionsActivityTest {

    @Test
    public void myQuestionsShowStatesOpenAndDelete() {
        MainActivity main = Screens.openMain();
        Screens.openTab(main, MainTab.mainTabMe);
        // The question row lives in the fragment's layout, so it is looked up through the
        // fragment's view.
        MainMeFragment me = Screens.fragment(main.getSupportFragmentManager(), MainMeFragment.class);
        // Created before the list screen opens, so the list's first load includes it as the newest
        // entry.
        QuestionsRelation.createQuestions("这条提问要删掉", "发错了", null, null).blockingFirst();
        me.getView().findViewById(R.id.user_matter_view).performClick();
        UserQuestionsActivity mine = Screens.startNext(UserQuestionsActivity.class);
        RecyclerView list = mine.findViewById(R.id.refresh_recycler_view);
        // Waits for at least four items, the new one plus those already stored; settle lets the
        // rows lay out before their texts are read.
        idleUntil(() -> list.getAdapter().getItemCount() >= 4);
        Screens.settle(list);
        Screens.assertShown(mine, R.id.bar_custom_icon_left_view, R.id.group_title_16_inset15_name, R.id.refresh_recycler_view);
        List<String> newest = Screens.visibleTexts(list.getChildAt(0));
        assertTrue(newest.contains("这条提问要删掉"));
        assertTrue(newest.contains("审核中"));

        Screens.tap(list.getChildAt(0).findViewById(R.id.mine_explore_questions_delete));
        idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the server's question list to confirm that none of its titles is the deleted one.
        for (QuestionsItem item : QuestionsRelation.getQuestionsArray(null, null, 0, 1L, 10, 0).blockingFirst()) {
            assertTrue(!"这条提问要删掉".equals(item.getTitle()));
        }

        // Scrolls to the last item, the oldest, and lets the layout finish so that the last child
        // is that row.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Screens.settle(list);
        View oldest = list.getChildAt(list.getChildCount() - 1);
        assertTrue(Screens.visibleTexts(oldest).containsAll(Arrays.asList("已通过", "物理类考生能报哪些专业？")));
        Screens.tap(oldest);
        Intent open = Screens.startNext(MainExploreFragmentQuestionsDetailActivity.class).getIntent();
        // The detail receives question id 1 in its extra; the default 0 would show the extra is
        // missing.
        assertEquals(1L, open.getLongExtra(MainExploreFragmentQuestionsDetailActivity.INTENT_EXTRA, 0));
    }
}
