/*
 * Checks collections and follows through the app's request classes for fresh accounts. Collecting
 * the same course twice keeps one entry, uncollecting removes it, and a course that does not exist
 * is refused. The follow list puts the latest first, falls back to the mobile when there is no
 * name and marks who follows back, and the mutual filter keeps only those.
 */
package com.obtelor.wukong.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.bean.UserBaseInfo;
import com.obtelor.wukong.http.request.AccountRelation;
import com.obtelor.wukong.http.request.CollectRelation;
import com.obtelor.wukong.http.request.FollowRelation;
import com.obtelor.wukong.http.result.TkApiResult;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/** The rules behind my interactions: a course is collected once, and follows tell who follows back. */
@RunWith(AppTestRunner.class)
public class InteractProtocolTest {

    @Test
    public void aCourseIsCollectedOnceAndUncollectedAndOnlyCoursesThatExist() {
        Screens.register("13912110261", "secret26");
        Screens.signIn("13912110261", "secret26");
        CollectRelation.pushCollect(true, "course", 2L).blockingFirst();
        // A duplicate collect of course 2 must not add a second entry.
        CollectRelation.pushCollect(true, "course", 2L).blockingFirst();
        CollectRelation.pushCollect(true, "course", 3L).blockingFirst();
        // Course 3 is collected and then uncollected, so only course 2 should remain.
        CollectRelation.pushCollect(false, "course", 3L).blockingFirst();
        String refused = CollectRelation.pushCollect(true, "course", 99L).blockingFirst();
        // pushCollect answers with the raw envelope string, parsed here only to read its code.
        assertEquals(444, new Gson().fromJson(refused, TkApiResult.class).getCode());

        List<CoursesItem> collected = CollectRelation.getCollectArray("course", 10, 0).blockingFirst();
        assertEquals(1, collected.size());
        assertEquals(2L, (long) collected.get(0).getId());
        assertTrue(collected.get(0).isFav());
        // The account's collection count matches the one remaining course.
        assertEquals(1L, AccountRelation.accountMeDetail().blockingFirst().getFav());
    }

    @Test
    public void followsSayWhoFollowsBackAndMutualKeepsOnlyThem() {
        long friend = Screens.register("13912110262", "secret26").getId();
        long me = Screens.register("13912110263", "secret26").getId();
        // The friend follows me first, so my later follow of the friend becomes mutual.
        Screens.signIn("13912110262", "secret26");
        FollowRelation.pushFollow(me, false).blockingFirst();
        Screens.signIn("13912110263", "secret26");
        FollowRelation.pushFollow(friend, false).blockingFirst();
        // Teacher 101 is followed last, which puts it first in the list below.
        FollowRelation.pushFollow(101L, false).blockingFirst();

        List<UserBaseInfo> all = FollowRelation.getMyFollows(0, null, 10, 0).blockingFirst();
        assertEquals(2, all.size());
        assertEquals("老师", all.get(0).getRole()); // the latest followed first
        assertEquals("13912110262", all.get(1).getName()); // no name yet: the mobile
        assertTrue(all.get(1).isMutual());
        // With 1 as the first argument only mutual follows return: the friend, not the teacher.
        List<UserBaseInfo> mutual = FollowRelation.getMyFollows(1, me, 10, 0).blockingFirst();
        assertEquals(1, mutual.size());
        assertEquals(friend, (long) mutual.get(0).getUserId());
    }
}
