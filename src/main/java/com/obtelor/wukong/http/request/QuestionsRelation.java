/*
 * Static wrappers for the question-and-answer endpoints. Each method fills a fresh TkHttpParams
 * with its arguments, posts them as a JSON body through EasyHttp to a path taken from
 * RequestPathBranch, and returns an Observable of the payload unwrapped from the TkApiResult
 * envelope. No state is shared between calls, so the methods can be called in any order, and each
 * call builds its own parameter object. Every request is subscribed on the RxJava io scheduler, so
 * a caller that needs the result on another thread adds its own observeOn. Two methods build the
 * body with builder(true) and the rest use builder().
 */
package com.obtelor.wukong.http.request;

import com.google.gson.reflect.TypeToken;
import com.obtelor.wukong.bean.Attachments;
import com.obtelor.wukong.bean.QuestionsDynamic;
import com.obtelor.wukong.bean.QuestionsItem;
import com.obtelor.wukong.bean.QuestionsReply;
import com.obtelor.wukong.http.RequestPathBranch;
import com.obtelor.wukong.http.TkHttpParams;
import com.obtelor.wukong.http.result.TkApiResult;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallClazzProxy;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class QuestionsRelation {
    /**
     * Page request for the dynamic feed. limit and page are sent unchanged, so the page size
     * bounds and whether page counts from zero or one are decided by the server.
     */
    public static Observable<List<QuestionsDynamic>> getQuestionsDynamic(int limit, int page) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("limit", limit);
        params.putParameter("page", page);

        // The anonymous TypeToken subclass captures the full generic type List<QuestionsDynamic>,
        // which a plain class literal cannot express after erasure. The empty body on
        // CallClazzProxy subclasses it so its type arguments are kept, and the library uses them
        // to unwrap the list from TkApiResult.
        return EasyHttp.post(RequestPathBranch.getQuestionsDynamic.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<List<QuestionsDynamic>>, List<QuestionsDynamic>>(new TypeToken<List<QuestionsDynamic>>() {}.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * All six filters are put with no null or empty check here, so a null userId or keyword
     * reaches TkHttpParams as is. How such values are serialized is up to TkHttpParams.
     */
    public static Observable<List<QuestionsItem>> getQuestionsArray(String checkStatus, String keyword, int orderBy, Long userId, int limit, int page) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("checkStatus", checkStatus);
        params.putParameter("keyword", keyword);
        params.putParameter("orderBy", orderBy);
        params.putParameter("userId", userId);
        params.putParameter("limit", limit);
        params.putParameter("page", page);

        return EasyHttp.post(RequestPathBranch.getQuestionsArray.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<List<QuestionsItem>>, List<QuestionsItem>>(new TypeToken<List<QuestionsItem>>() {}.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }


    /**
     * Fetches the replies for one question, filtered by checkStatus and paged with limit and page
     * in the same way as getQuestionsArray.
     */
    public static Observable<List<QuestionsReply>> getQuestionsReplyArray(String checkStatus, Long questionId, int limit, int page) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("checkStatus", checkStatus);
        params.putParameter("questionId", questionId);
        params.putParameter("limit", limit);
        params.putParameter("page", page);

        return EasyHttp.post(RequestPathBranch.getQuestionsReplyArray.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<List<QuestionsReply>>, List<QuestionsReply>>(new TypeToken<List<QuestionsReply>>() {}.getType()) {
                })
                .subscribeOn(Schedulers.io());

    }


    /**
     * Uses builder(true) instead of builder(), the same variant as pushQuestionsVisit. The String
     * payload is passed through as returned.
     */
    public static Observable<String> pushQuestionsUserDelete(Long targetId) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("targetId", targetId);

        return EasyHttp.post(RequestPathBranch.pushQuestionsUserDelete.getValue())
                .upJson(params.builder(true))
                .execute(new CallClazzProxy<TkApiResult<String>, String>(String.class) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * QuestionsItem is not generic, so the class literal is enough for the proxy here, unlike the
     * list endpoints above.
     */
    public static Observable<QuestionsItem> getQuestionsDetail(Long targetId) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("targetId", targetId);

        return EasyHttp.post(RequestPathBranch.getQuestionsDetail.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<QuestionsItem>, QuestionsItem>(QuestionsItem.class) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * cancel is sent as a boolean beside targetId, so this one endpoint covers both directions of
     * the awesome action on a question. The payload is parsed as Boolean.
     */
    public static Observable<Boolean> pushQuestionsAwesome(boolean cancel, Long targetId) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("cancel", cancel);
        params.putParameter("targetId", targetId);

        return EasyHttp.post(RequestPathBranch.pushQuestionsAwesome.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<Boolean>, Boolean>(Boolean.class) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Has the same request shape as pushQuestionsAwesome but targets the reply path. The payload
     * is parsed as Integer rather than Boolean.
     */
    public static Observable<Integer> pushReplyAwesome(boolean cancel, Long targetId) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("cancel", cancel);
        params.putParameter("targetId", targetId);

        return EasyHttp.post(RequestPathBranch.pushReplyAwesome.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<Integer>, Integer>(Integer.class) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Posts a reply to the question given by questionId. The result is parsed as a QuestionsItem,
     * not a QuestionsReply.
     */
    public static Observable<QuestionsItem> pushQuestionsReply(String content, Long questionId) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("content", content);
        params.putParameter("questionId", questionId);

        return EasyHttp.post(RequestPathBranch.pushQuestionsReply.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<QuestionsItem>, QuestionsItem>(QuestionsItem.class) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Posts a reply addressed by targetId, with targetUserId sent beside it. It has the same
     * QuestionsItem result type as pushQuestionsReply.
     */
    public static Observable<QuestionsItem> pushAnswerReply(String content, Long targetId, Long targetUserId) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("content", content);
        params.putParameter("targetId", targetId);
        params.putParameter("targetUserId", targetUserId);

        return EasyHttp.post(RequestPathBranch.pushAnswerReply.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<QuestionsItem>, QuestionsItem>(QuestionsItem.class) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * attachments is put as a List object, so its JSON shape comes from how TkHttpParams
     * serializes Attachments. title, content and questionId go in as separate top-level keys.
     */
    public static Observable<QuestionsItem> createQuestions(String title, String content, Long questionId, List<Attachments> attachments) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("title", title);
        params.putParameter("content", content);
        params.putParameter("questionId", questionId);
        params.putParameter("attachments", attachments);

        return EasyHttp.post(RequestPathBranch.createQuestions.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<QuestionsItem>, QuestionsItem>(QuestionsItem.class) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Builds the body with builder(true) like pushQuestionsUserDelete. The result is a bare String
     * with no parsed structure.
     */
    public static Observable<String> pushQuestionsVisit(Long targetId) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("targetId", targetId);

        return EasyHttp.post(RequestPathBranch.pushQuestionsVisit.getValue())
                .upJson(params.builder(true))
                .execute(new CallClazzProxy<TkApiResult<String>, String>(String.class) {
                })
                .subscribeOn(Schedulers.io());
    }
}
