/*
 * Builds the user page from an intent that carries the account itself and checks the header
 * against the seeded user. It then follows the page's counters to the course list and the follow
 * list. Setup registers a second user who follows account 102, then signs back in as the seeded
 * user, so both pages are viewed by that user. The account lookup is also checked directly: other
 * users' tokens come back empty and an unknown id fails.
 */
package com.obtelor.wukong.activity;

import static com.obtelor.wukong.Screens.clickLater;
import static com.obtelor.wukong.Screens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.http.request.AccountRelation;
import com.obtelor.wukong.http.request.FollowRelation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A user's page, opened by its intent with the user handed to it (user/detail): the card, and their courses and follows. */
@RunWith(AppTestRunner.class)
public class UserNormalActivityTest {

    @Test
    public void showsTheUserHandedToItAndOpensTheirLists() {
        // The follow is pushed while signed in as the new user, so the follow list that holds it
        // is that user's.
        long other = Screens.register("13900000043", Screens.SEEDED_PASSWORD).getId();
        Screens.signIn("13900000043", Screens.SEEDED_PASSWORD);
        FollowRelation.pushFollow(102L, false).blockingFirst();
        Screens.signIn(Screens.SEEDED_MOBILE, Screens.SEEDED_PASSWORD);
        AccountInfo seeded = AccountRelation.getOtherUserInfo("1").blockingFirst();
        assertEquals("", seeded.getToken()); // another user's tokens stay on the server
        // An id with no user makes the blocking read throw.
        assertThrows(RuntimeException.class, () -> AccountRelation.getOtherUserInfo("99999").blockingFirst());

        UserNormalActivity page = open(seeded);
        Screens.assertShown(page, R.id.view_user_detail_header_avatar, R.id.view_user_detail_header_name, R.id.view_user_detail_header_gender,
                R.id.view_user_detail_header_intro, R.id.user_detail_header_normal_course_count, R.id.user_detail_header_normal_collect_count,
                R.id.user_detail_header_normal_questions_count, R.id.user_detail_header_normal_follow_count);
        assertEquals("林小雨", ((TextView) page.findViewById(R.id.view_user_detail_header_name)).getText().toString());
        assertEquals("每天进步一点点", ((TextView) page.findViewById(R.id.view_user_detail_header_intro)).getText().toString());
        assertEquals(1, ((ImageView) page.findViewById(R.id.view_user_detail_header_gender)).getDrawable().getLevel()); // female
        // The course counter leads to the owned-course screen with the normal list type in its
        // extras.
        clickLater(page.findViewById(R.id.user_detail_header_normal_course_view));
        assertEquals(UserOwnedCourseActivity.ShowCourseType.normal,
                Screens.nextIntent(UserOwnedCourseActivity.class).getSerializableExtra("intent_extra_account_type"));

        // The second page shows the new user, whose follow counter opens the list of people they
        // follow.
        UserNormalActivity otherPage = open(AccountRelation.getOtherUserInfo(String.valueOf(other)).blockingFirst());
        clickLater(otherPage.findViewById(R.id.user_detail_header_normal_follow_view));
        MainInteractEventActivity follows = Screens.startNext(MainInteractEventActivity.class);
        RecyclerView people = follows.findViewById(R.id.refresh_recycler_view);
        idleUntil(() -> Screens.visibleTexts(people).contains("李老师")); // whom that user follows
        // The row also shows the teacher tag and that the follow isn't mutual.
        assertTrue(Screens.visibleTexts(people).contains("#老师 未互关"));
    }

    private static UserNormalActivity open(AccountInfo user) {
        // The page takes the account from this extra, so the AccountInfo passed here is what it
        // shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserNormalActivity.class).putExtra("intent_extras_detail", user);
        return Robolectric.buildActivity(UserNormalActivity.class, intent).setup().get();
    }
}
