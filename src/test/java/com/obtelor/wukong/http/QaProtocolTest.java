/*
 * Checks the backend's rules for dynamics, follows, questions and answers by calling the app's
 * request classes while switching accounts with sign-ups and sign-ins. The account that signed in
 * last is the one every call acts for, so the order of sign-ups inside a test decides whose like,
 * follow or question each call touches. Failures are read in two ways: refusal for calls that fail
 * as errors, and code for String-typed calls whose envelope carries the code. The helpers fix the
 * listing parameters, reduce a page to its ids and build image attachments.
 */
package com.obtelor.wukong.http;

import static com.obtelor.wukong.Screens.refusal;
import static com.obtelor.wukong.Screens.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.module.resource.base.CommonStateMark;
import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.bean.Attachments;
import com.obtelor.wukong.bean.DynamicItem;
import com.obtelor.wukong.bean.QuestionsItem;
import com.obtelor.wukong.bean.QuestionsReply;
import com.obtelor.wukong.http.request.AccountRelation;
import com.obtelor.wukong.http.request.DynamicRelation;
import com.obtelor.wukong.http.request.FollowRelation;
import com.obtelor.wukong.http.request.QuestionsRelation;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;


/** The Q&A and dynamics rules of the backend replacement, through the app's request classes: per user, per page, per review state. */
@RunWith(AppTestRunner.class)
public class QaProtocolTest {

    @Test
    public void dynamicsPageSortFilterAndLikeOncePerUser() {
        Screens.signUp("13900001001");
        // Pages are zero-based: with a limit of 2, page 0 holds the two newest of the three
        // dynamics and page 1 holds the one left over.
        assertEquals(Arrays.asList(3L, 2L), ids(dynamics(0, null, null, 2, 0))); // newest first
        assertEquals(Collections.singletonList(1L), ids(dynamics(0, null, null, 2, 1)));
        assertEquals(2L, (long) dynamics(1, null, null, 10, 0).get(0).getId()); // the most liked first
        // userId filters by author and the keyword filters by content, and each leaves a single
        // match.
        assertEquals(Collections.singletonList(2L), ids(dynamics(0, null, 102L, 10, 0)));
        assertEquals(Collections.singletonList(3L), ids(dynamics(0, "直播", null, 10, 0)));

        long likes = dynamics(0, null, 102L, 10, 0).get(0).getAwesome();
        // false adds a like and the call answers with the new total; a repeat by the same user
        // keeps the total at likes + 1.
        assertEquals(likes + 1, (long) DynamicRelation.pushDynamicAwesome(false, 2L).blockingFirst());
        assertEquals(likes + 1, (long) DynamicRelation.pushDynamicAwesome(false, 2L).blockingFirst());
        assertTrue(dynamics(0, null, 102L, 10, 0).get(0).isLiked());
        Screens.signUp("13900001002");
        // A new account sees the dynamic as unliked, so isLiked reflects only the signed-in user.
        assertFalse(dynamics(0, null, 102L, 10, 0).get(0).isLiked());
        assertEquals(likes + 2, (long) DynamicRelation.pushDynamicAwesome(false, 2L).blockingFirst());
        // The second user's like raises the total to likes + 2, and their cancel (true) brings it
        // back to likes + 1, which keeps the first user's like.
        assertEquals(likes + 1, (long) DynamicRelation.pushDynamicAwesome(true, 2L).blockingFirst());
        // An unknown dynamic fails with 404 instead of answering with a total.
        assertEquals(404, refusal(DynamicRelation.pushDynamicAwesome(false, 99L)).getCode());
    }

    /** friend/follow is String-typed: the app gets the whole envelope, whose code tells a refusal. */
    @Test
    public void followsArePerUserAndOneselfOrStrangersAreRefused() {
        Screens.signUp("13900001003");
        assertEquals(0, code(FollowRelation.pushFollow(101L, false)));
        for (DynamicItem item : dynamics(0, null, null, 10, 0)) {
            // Only dynamics by user 101 show as followed, so isFollowed is worked out per author
            // for the signed-in user.
            assertEquals(item.getUserId() == 101L, item.isFollowed());
        }
        AccountInfo other = Screens.signUp("13900001004");
        // The follow made by the previous account does not carry over to the new one.
        assertFalse(dynamics(0, null, 101L, 10, 0).get(0).isFollowed());
        assertEquals(0, code(FollowRelation.pushFollow(102L, false)));
        assertTrue(dynamics(0, null, 102L, 10, 0).get(0).isFollowed());
        // true undoes the follow and still answers with code 0.
        assertEquals(0, code(FollowRelation.pushFollow(102L, true)));
        assertFalse(dynamics(0, null, 102L, 10, 0).get(0).isFollowed());
        // Following oneself is refused with 400, and following an unknown user gives 404.
        assertEquals(400, code(FollowRelation.pushFollow(other.getId(), false)));
        assertEquals(404, code(FollowRelation.pushFollow(999L, false)));
    }

    @Test
    public void questionsWaitForReviewAndOnlyTheirAuthorSeesOrDeletesThem() {
        AccountInfo author = Screens.signUp("13900001005");
        QuestionsItem asked = QuestionsRelation.createQuestions("审核规则提问", "内容", null,
                Arrays.asList(picture("a"), picture("b"))).blockingFirst();
        // A new question starts in review, with both pictures attached.
        assertEquals("init", asked.getCheckStatus().getValue());
        assertEquals(2, asked.getAttachments().size());
        // The public listing, filtered by success and a keyword from the title, leaves out the
        // unreviewed question, while the author's own listing shows it.
        assertTrue(QuestionsRelation.getQuestionsArray("success", "审核规则", 0, null, 10, 0).blockingFirst().isEmpty());
        assertEquals(asked.getId(), QuestionsRelation.getQuestionsArray(null, null, 0, author.getId(), 10, 0).blockingFirst().get(0).getId());
        // The account's question count already includes the question still in review.
        assertEquals(1, AccountRelation.accountMeDetail().blockingFirst().getQuestion());

        Screens.signUp("13900001006");
        // To another user the unreviewed question does not exist: its detail gives 404 and the
        // author's listing comes back empty.
        assertEquals(404, refusal(QuestionsRelation.getQuestionsDetail(asked.getId())).getCode());
        assertTrue(QuestionsRelation.getQuestionsArray(null, null, 0, author.getId(), 10, 0).blockingFirst().isEmpty());
        // Approval on the server side is what makes the question appear in the public listing.
        AppTestRunner.server().approveQuestion(asked.getId());
        assertEquals("审核规则提问", QuestionsRelation.getQuestionsArray("success", "审核规则", 0, null, 10, 0).blockingFirst().get(0).getTitle());
        // A non-author can neither delete the question (403 in the envelope) nor edit it by
        // passing its id to createQuestions (403 as an error).
        assertEquals(403, code(QuestionsRelation.pushQuestionsUserDelete(asked.getId())));
        assertEquals(403, refusal(QuestionsRelation.createQuestions("改", "改", asked.getId(), null)).getCode());

        // Signing back in works because the sign-up set the seeded password.
        Screens.signIn("13900001005", Screens.SEEDED_PASSWORD);
        // Passing an existing id edits the question in place: the id stays the same and review
        // starts over.
        QuestionsItem changed = QuestionsRelation.createQuestions("审核规则提问（改）", "内容", asked.getId(), null).blockingFirst();
        assertEquals(asked.getId(), changed.getId());
        assertEquals("init", changed.getCheckStatus().getValue()); // reviewed again
        assertEquals(0, code(QuestionsRelation.pushQuestionsUserDelete(asked.getId())));
        // After deletion even the author gets 404, and the count falls back to 0.
        assertEquals(404, refusal(QuestionsRelation.getQuestionsDetail(asked.getId())).getCode());
        assertEquals(0, AccountRelation.accountMeDetail().blockingFirst().getQuestion());

        // The third argument 1 asks for the hot order. The loop checks that visits never rise from
        // one item to the next, which holds trivially for zero or one item.
        List<QuestionsItem> hot = QuestionsRelation.getQuestionsArray("success", null, 1, null, 10, 0).blockingFirst();
        for (int i = 1; i < hot.size(); i++) {
            assertTrue(hot.get(i - 1).getVisit() >= hot.get(i).getVisit());
        }
    }

    @Test
    public void askingNeedsTitleContentAndNinePicturesOrOneVideo() {
        Screens.signUp("13900001007");
        List<Attachments> ten = new ArrayList<>();
        // Ten pictures, one more than the limit of nine.
        for (int i = 0; i < 10; i++) {
            ten.add(picture("p" + i));
        }
        Attachments video = new Attachments(new CommonStateMark("视频", "video"), "http://127.0.0.1/v.mp4");
        assertEquals("请输入标题", refusal(QuestionsRelation.createQuestions(null, "内容", null, null)).getMessage());
        assertEquals("请输入内容", refusal(QuestionsRelation.createQuestions("标题", null, null, null)).getMessage());
        assertEquals("最多9张图片或1个视频", refusal(QuestionsRelation.createQuestions("标题", "内容", null, ten)).getMessage());
        // A picture together with a video is refused under the same rule as ten pictures.
        assertEquals("最多9张图片或1个视频", refusal(QuestionsRelation.createQuestions("标题", "内容", null,
                Arrays.asList(picture("p"), video))).getMessage());
        // A video with no address is refused as an invalid attachment.
        assertEquals("附件无效", refusal(QuestionsRelation.createQuestions("标题", "内容", null,
                Collections.singletonList(new Attachments(new CommonStateMark("视频", "video"), null)))).getMessage());
        assertEquals(1, QuestionsRelation.createQuestions("标题", "内容", null, Collections.singletonList(video))
                .blockingFirst().getAttachments().size());
    }

    @Test
    public void answersRepliesAndAnswerLikes() {
        AccountInfo asker = Screens.signUp("13900001008");
        long question = QuestionsRelation.createQuestions("回答规则提问", "内容", null, null).blockingFirst().getId();
        AppTestRunner.server().approveQuestion(question);
        // A visit to an approved question raises its visit count from 0 to 1.
        QuestionsRelation.pushQuestionsVisit(question).blockingFirst();
        assertEquals(1, QuestionsRelation.getQuestionsDetail(question).blockingFirst().getVisit());
        // Each answer returns the question with its updated answer count: 1 here, then 2 after the
        // second account answers.
        assertEquals(1, QuestionsRelation.pushQuestionsReply("我先说", question).blockingFirst().getAnswerCount());
        Screens.signUp("13900001009");
        assertEquals(2, QuestionsRelation.pushQuestionsReply("我也说", question).blockingFirst().getAnswerCount());
        assertEquals("请输入回复内容", refusal(QuestionsRelation.pushQuestionsReply(null, question)).getMessage());

        List<QuestionsReply> answers = QuestionsRelation.getQuestionsReplyArray("success", question, 10, 0).blockingFirst();
        QuestionsReply first = answers.get(0); // oldest first
        assertEquals("我先说", first.getContent());
        // With a limit of 1, page 1 holds the second answer, which confirms the oldest-first
        // order.
        assertEquals("我也说", QuestionsRelation.getQuestionsReplyArray("success", question, 1, 1).blockingFirst().get(0).getContent());
        // A reply to the first answer may target the asker, who wrote that answer, while targeting
        // user 101 is refused with 400.
        QuestionsRelation.pushAnswerReply("回复你", first.getId(), asker.getId()).blockingFirst();
        assertEquals(400, refusal(QuestionsRelation.pushAnswerReply("回复他", first.getId(), 101L)).getCode());
        // Liking an answer follows the same once-per-user rule as liking a dynamic.
        assertEquals(first.getAwesome() + 1, (long) QuestionsRelation.pushReplyAwesome(false, first.getId()).blockingFirst());
        assertEquals(first.getAwesome() + 1, (long) QuestionsRelation.pushReplyAwesome(false, first.getId()).blockingFirst());

        // Fetching the answers again shows the like and the nested reply on the first answer.
        QuestionsReply liked = QuestionsRelation.getQuestionsReplyArray("success", question, 10, 0).blockingFirst().get(0);
        assertTrue(liked.isLiked());
        assertEquals("回复你", liked.getReplies().get(0).getContent());
        assertEquals(asker.getMobile(), liked.getReplies().get(0).getTargetUserName()); // no name yet: the mobile
    }

    private static List<DynamicItem> dynamics(int orderBy, String keyword, Long userId, int limit, int page) {
        // The first two listing arguments stay at "app" and 0 for every call; only the order,
        // keyword, author and paging vary.
        return DynamicRelation.getDynamicArray("app", 0, keyword, orderBy, userId, limit, page).blockingFirst();
    }

    private static List<Long> ids(List<DynamicItem> items) {
        List<Long> ids = new ArrayList<>();
        for (DynamicItem item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    private static Attachments picture(String name) {
        return new Attachments(new CommonStateMark("图片", "image"), "http://127.0.0.1/" + name + ".jpg");
    }
}
