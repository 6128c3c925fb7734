/*
 * Drives a seeded teacher's page through its three counters (fans, lives and dynamics) and checks
 * what each list shows and does. The signed-up user follows user 101 first. That user then appears
 * among the fans, and each of the teacher's dynamics rows starts in the followed state. Each list
 * is opened by the open helper, checked, and finished before the next counter is tapped, all from
 * the same teacher activity. The row and text helpers read views straight from a RecyclerView's
 * laid-out holders.
 */
package com.obtelor.wukong.activity;

import static com.obtelor.wukong.Screens.clickLater;
import static com.obtelor.wukong.Screens.idleUntil;
import static com.obtelor.wukong.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.bean.DynamicItem;
import com.obtelor.wukong.bean.UserBaseInfo;
import com.obtelor.wukong.http.request.FollowRelation;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A teacher's fans, lives and dynamics from the counters of the teacher's page; a like and a follow there. */
@RunWith(AppTestRunner.class)
public class UserTeacherEventActivityTest {

    @Test
    public void listsFansLivesAndDynamicsWithLikesAndFollows() {
        long me = Screens.signUp("13900000042").getId();
        // blockingFirst waits for the server's answer, so the follow exists before the teacher's
        // page loads its counts.
        FollowRelation.pushFollow(101L, false).blockingFirst();
        UserTeacherActivity teacher = UserTeacherActivityTest.openTeacher(Screens.startMain(), "张老师");

        UserTeacherEventActivity fans = open(teacher, R.id.user_detail_header_teacher_fans_view, "全部粉丝");
        RecyclerView people = fans.findViewById(R.id.refresh_recycler_view);
        // The fans load asynchronously; reading getData before this wait would see an empty list.
        idleUntil(() -> people.getAdapter().getItemCount() > 0);
        List<Long> ids = new ArrayList<>();
        // The adapter's data holds UserBaseInfo items, so each id can be matched against the one
        // signUp returned.
        for (Object fan : ((BaseQuickAdapter<?, ?>) people.getAdapter()).getData()) {
            ids.add(((UserBaseInfo) fan).getUserId());
        }
        assertTrue(ids.contains(me));
        assertTrue(Screens.visibleTexts(people).contains("# 用户"));
        fans.finish();

        UserTeacherEventActivity lives = open(teacher, R.id.user_detail_header_teacher_live_view, "全部直播");
        RecyclerView rooms = lives.findViewById(R.id.refresh_recycler_view);
        // Waits for the exact titles in order rather than a count, so both rooms are bound before
        // a row is tapped.
        idleUntil(() -> Screens.titles(rooms).equals(Arrays.asList("分数线估算实战", "志愿填报答疑直播")));
        assertTrue(Screens.visibleTexts(rooms).containsAll(Arrays.asList("分数线估算实战", "公开")));
        Screens.tapRow(rooms, 1);
        // Row 1 is the second room; its key travels to LiveBuyActivity as a string extra.
        assertEquals("1", Screens.nextIntent(LiveBuyActivity.class).getStringExtra(LiveBuyActivity.INTENT_EXTRA_LIVE_KEY));
        lives.finish();

        UserTeacherEventActivity dynamics = open(teacher, R.id.user_detail_header_teacher_dynamic_view, "全部动态");
        RecyclerView posts = dynamics.findViewById(R.id.refresh_recycler_view);
        idleUntil(() -> posts.getAdapter().getItemCount() == 2); // the teacher's, newest first
        assertTrue(Screens.visibleTexts(posts).containsAll(Arrays.asList("今晚八点直播答疑，欢迎提问。", "取消关注")));
        Screens.assertShown(dynamics, R.id.explore_dynamic_item_avatar, R.id.explore_dynamic_item_name, R.id.explore_dynamic_item_time,
                R.id.explore_dynamic_item_content, R.id.explore_dynamic_item_awesome, R.id.explore_dynamic_item_share);
        // Computed before the tap: the counter reads like "3 人", so its first token plus one gives
        // "4 人", the text expected once the like lands.
        String liked = (Integer.parseInt(text(row(posts, 0), R.id.explore_dynamic_item_join).split(" ")[0]) + 1) + " 人";
        tap(row(posts, 0).findViewById(R.id.explore_dynamic_item_awesome_view));
        idleUntil(() -> liked.equals(text(row(posts, 0), R.id.explore_dynamic_item_join)));
        // The adapter's item flag is checked as well as the text, so the model and the row must
        // agree.
        assertTrue(((DynamicItem) ((BaseQuickAdapter<?, ?>) posts.getAdapter()).getItem(0)).isLiked());

        tap(row(posts, 0).findViewById(R.id.explore_dynamic_item_follow)); // stops following: each of the teacher's rows shows it
        // Waiting on row 1, which was not tapped, shows the unfollow spreading to the author's
        // other rows; row 0 is checked next.
        idleUntil(() -> "关注".equals(text(row(posts, 1), R.id.explore_dynamic_item_follow)));
        assertEquals("关注", text(row(posts, 0), R.id.explore_dynamic_item_follow));
        // The server must also report the follow as gone, not just the rows.
        assertFalse(FollowRelation.initFollowState(101L).blockingFirst());
    }

    /** Taps a counter of the teacher's page, which opens that list of the teacher. */
    private static UserTeacherEventActivity open(UserTeacherActivity teacher, int counterId, String title) {
        // All three counters open the same activity class, so the title check below is what proves
        // which list opened.
        clickLater(teacher.findViewById(counterId));
        UserTeacherEventActivity events = Screens.startNext(UserTeacherEventActivity.class);
        assertEquals(title, text(events.getWindow().getDecorView(), R.id.group_title_16_inset15_name));
        return events;
    }

    private static View row(RecyclerView list, int position) {
        // Only laid-out rows have a holder; for any other position
        // findViewHolderForAdapterPosition returns null and this throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
