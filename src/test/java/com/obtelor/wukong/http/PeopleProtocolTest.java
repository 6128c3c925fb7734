/*
 * Checks follows between two fresh accounts and teacher 101. Following the teacher raises its fans
 * count and marks it followed, and unfollowing restores both. My follows list puts the latest
 * first, and the mutual list stays empty until the other account follows back. The followers of an
 * account are listed too, and an unknown teacher is refused with 444.
 */
package com.obtelor.wukong.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.bean.TeacherDetail;
import com.obtelor.wukong.bean.UserBaseInfo;
import com.obtelor.wukong.http.request.AccountRelation;
import com.obtelor.wukong.http.request.FollowRelation;
import com.zhouyou.http.exception.ApiException;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Follows as the app's requests see them: whom one follows, who follows one, mutual ones, and a teacher's fans and card. */
@RunWith(AppTestRunner.class)
public class PeopleProtocolTest {

    @Test
    public void followsGoBothWaysAndCountAsATeachersFans() {
        long a = Screens.register("13900000161", Screens.SEEDED_PASSWORD).getId();
        long b = Screens.register("13900000162", Screens.SEEDED_PASSWORD).getId();
        Screens.signIn("13900000161", Screens.SEEDED_PASSWORD);
        // The seed may already give the teacher fans, so the count is read as a baseline.
        long fans = teacher().getFansCount();
        FollowRelation.pushFollow(101L, false).blockingFirst();
        FollowRelation.pushFollow(b, false).blockingFirst();
        // Only the teacher follow counts; following b does not change the teacher's fans.
        assertEquals(fans + 1, teacher().getFansCount());
        assertTrue(teacher().isFollowed());
        assertEquals(Arrays.asList(b, 101L), ids(FollowRelation.getMyFollows(0, null, 10, 0).blockingFirst())); // the latest first
        assertEquals("老师", FollowRelation.getMyFollows(0, null, 10, 0).blockingFirst().get(1).getRole());
        assertTrue(FollowRelation.getMyFollows(1, null, 10, 0).blockingFirst().isEmpty()); // no one follows back yet

        Screens.signIn("13900000162", Screens.SEEDED_PASSWORD);
        // b follows a back, making the pair mutual from both sides.
        FollowRelation.pushFollow(a, false).blockingFirst();
        List<UserBaseInfo> mutual = FollowRelation.getMyFollows(1, null, 10, 0).blockingFirst();
        assertEquals(Collections.singletonList(a), ids(mutual));
        assertTrue(mutual.get(0).isMutual());
        // With a's id, getFollowMes lists a's followers: b, who just followed.
        assertEquals(Collections.singletonList(b), ids(FollowRelation.getFollowMes(0, a, 10, 0).blockingFirst()));

        Screens.signIn("13900000161", Screens.SEEDED_PASSWORD);
        // true unfollows, bringing the fans count back to the baseline.
        FollowRelation.pushFollow(101L, true).blockingFirst();
        assertEquals(fans, teacher().getFansCount());
        assertFalse(teacher().isFollowed());
        // blockingFirst wraps the checked ApiException in a RuntimeException, so getCause recovers
        // it.
        ApiException unknown = (ApiException) assertThrows(RuntimeException.class, () -> AccountRelation.getTeacherDetail("99999").blockingFirst()).getCause();
        assertEquals(444, unknown.getCode());
    }

    /**
     * The teacher is fetched anew on each call, so each assertion sees the current count and
     * follow state.
     */
    private static TeacherDetail teacher() {
        return AccountRelation.getTeacherDetail("101").blockingFirst();
    }

    private static List<Long> ids(List<UserBaseInfo> people) {
        List<Long> ids = new ArrayList<>();
        people.forEach(person -> ids.add(person.getUserId()));
        return ids;
    }
}
