/*
 * Uses SearchQuestionsActivity, reached from the explore fragment's search button. It hosts two
 * fragments: one for the search history and one for the results list. The test types "志愿", checks
 * that the results are filtered, and opens the first result. It then searches "物理" without opening
 * any result. Back clears the input and shows the history, whose first tag is "志愿", and tapping
 * that tag restores the first search's results.
 */
package com.obtelor.wukong.activity;

import static com.obtelor.wukong.Screens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.fragment.MainExploreFragment;
import com.obtelor.wukong.fragment.QuestionsSearchHistoryFragment;
import com.obtelor.wukong.fragment.QuestionsSearchRequestFragment;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/** Searching approved questions by keyword; an opened result's keyword goes to the history, whose tag searches again. */
@RunWith(AppTestRunner.class)
public class SearchQuestionsActivityTest {

    @Test
    public void searchOpenResultThenSearchAgainFromHistory() {
        MainExploreFragment explore = Screens.openExplore(1);
        explore.getView().findViewById(R.id.explore_search).performClick();
        SearchQuestionsActivity search = Screens.startNext(SearchQuestionsActivity.class);
        Screens.assertShown(search, R.id.bar_custom_icon_left_view, R.id.search_input_edit, R.id.search_container);
        // The history fragment's view is kept from here, and its tags are read from it at the end
        // of the test.
        View history = Screens.fragment(search.getSupportFragmentManager(), QuestionsSearchHistoryFragment.class).getView();
        assertTrue(Screens.visibleTexts(history).contains("搜索历史记录"));

        EditText input = search.findViewById(R.id.search_input_edit);
        input.setText("志愿");
        RecyclerView results = Screens.fragment(search.getSupportFragmentManager(), QuestionsSearchRequestFragment.class)
                .getView().findViewById(R.id.refresh_recycler_view);
        // Waiting for adapter items and then settling lets the row views lay out before their
        // texts are read.
        idleUntil(() -> results.getAdapter().getItemCount() > 0);
        Screens.settle(results);
        List<String> found = Screens.visibleTexts(results);
        assertTrue(found.contains("平行志愿怎么排序？"));
        // A question that lacks the keyword must be filtered out.
        assertFalse(found.contains("物理类考生能报哪些专业？"));

        // Opening this result is the step that records "志愿" in the history read below.
        Screens.tap(results.getChildAt(0));
        Screens.startNext(MainExploreFragmentQuestionsDetailActivity.class);
        // No result of this search is opened, and the first history tag below is still "志愿".
        input.setText("物理");
        idleUntil(() -> Screens.visibleTexts(results).contains("物理类考生能报哪些专业？"));
        search.findViewById(R.id.bar_custom_icon_left_view).performClick(); // clears the input: the history shows
        assertEquals("", input.getText().toString());
        ViewGroup tags = history.findViewById(R.id.search_questions_container);
        // The tags are laid out first, so child 0 exists and holds its text.
        Screens.settle(tags);
        assertEquals("志愿", ((TextView) tags.getChildAt(0)).getText().toString());
        // Tapping a tag fills the input with it and searches again, so the "物理" result disappears.
        tags.getChildAt(0).performClick();
        assertEquals("志愿", input.getText().toString());
        idleUntil(() -> Screens.visibleTexts(results).contains("平行志愿怎么排序？"));
        assertFalse(Screens.visibleTexts(results).contains("物理类考生能报哪些专业？"));
    }
}
