/*
 * Follows the home tab's search entry into SearchCourseActivity. There it checks the four
 * suggested courses and an empty history, then types a keyword. The two matching courses appear,
 * and tapping the second starts CourseDetailsWebActivity with its course id. Going back clears the
 * input and shows the keyword as the only history entry, and tapping that entry fills the input
 * and shows the results again.
 */
package com.obtelor.wukong.activity;

import static com.obtelor.wukong.Screens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.web.CourseDetailsWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

/** Searching courses from the home tab, with suggestions and the history of searches. */
@RunWith(AppTestRunner.class)
public class SearchCourseActivityTest {

    @Test
    public void aSearchListsMatchingCoursesAndIsKeptInTheHistory() {
        MainActivity main = Screens.openMain();
        // The search entry is created after the tab loads, so the test waits for it before
        // clicking.
        idleUntil(() -> main.findViewById(R.id.home_search_content_to) != null);
        main.findViewById(R.id.home_search_content_to).performClick();
        SearchCourseActivity search = Screens.startNext(SearchCourseActivity.class);
        RecyclerView suggestions = search.findViewById(R.id.search_recom_recy);
        idleUntil(() -> Screens.titles(suggestions).size() == 4); // the four best selling courses
        // The suggestions must appear in exactly this order.
        assertEquals(Arrays.asList("招生政策解读", "志愿填报入门", "强基计划全解", "专业选择实战"), Screens.titles(suggestions));
        Screens.assertShown(search, R.id.bar_custom_icon_left_view, R.id.search_input_edit, R.id.search_recom_recy);
        ViewGroup history = search.findViewById(R.id.search_record_flow);
        // A new search screen starts with no history.
        assertEquals(0, history.getChildCount());

        EditText input = search.findViewById(R.id.search_input_edit);
        // Setting the text is enough to start the search; no key or button is pressed.
        input.setText("技巧");
        // The results list is nested inside the smart refresh view, so it is looked up inside that
        // view.
        RecyclerView results = (RecyclerView) search.findViewById(R.id.view_smart_refresh).findViewById(R.id.refresh_recycler_view);
        idleUntil(() -> Screens.titles(results).size() == 2);
        assertEquals(Arrays.asList("生涯规划技巧", "面试表达技巧"), Screens.titles(results));
        Screens.tapRow(results, 1);
        // The second row, "面试表达技巧", must open course "6". nextIntent checks the intent it starts.
        assertEquals("6", Screens.nextIntent(CourseDetailsWebActivity.class).getStringExtra("EXTRA_COURSES_ID"));

        search.findViewById(R.id.bar_custom_icon_left_view).performClick(); // back to the history, which now holds the search
        // Back clears the input here, rather than leaving the screen.
        assertEquals("", input.getText().toString());
        // The history entry is added after the click returns, hence the wait.
        idleUntil(() -> history.getChildCount() == 1);
        View kept = history.getChildAt(0);
        assertEquals("技巧", ((TextView) kept.findViewById(R.id.view_search_questions_history_item_name)).getText().toString());
        kept.performClick(); // searches it again
        assertEquals("技巧", input.getText().toString());
        // Tapping the entry brings the results view back into view.
        assertTrue(search.findViewById(R.id.view_smart_refresh).isShown());
    }
}
