// Stand-in for the app's backend (not reachable here): questions, answers and the dynamics feed.
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Questions with their answers and replies, and the teachers' dynamics, seeded from the Store.
 * A new question waits for review ("init") and reaches the public lists, which ask for
 * checkStatus "success", once approved; until then only its author sees it. Answers and replies
 * show at once (they carry no review state).
 */
final class QaApi {
    private final Store store;
    private final List<JsonObject> dynamics = new ArrayList<>();
    private final List<JsonObject> questions = new ArrayList<>();
    /** Question id to its answers, oldest first; each answer holds its replies. */
    private final Map<Long, List<JsonObject>> answers = new HashMap<>();
    /** Dynamic or answer id to the users who like it. */
    private final Map<Long, Set<Long>> dynamicLikes = new HashMap<>();
    private final Map<Long, Set<Long>> answerLikes = new HashMap<>();
    private long nextQuestionId = 1;
    private long nextAnswerId = 1;

    private QaApi(Store store) {
        this.store = store;
        for (JsonElement e : store.list("dynamics")) {
            dynamics.add(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : store.list("questions")) {
            JsonObject question = e.getAsJsonObject().deepCopy();
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement answer : question.remove("answers").getAsJsonArray()) {
                list.add(answer.getAsJsonObject());
                nextAnswerId = Math.max(nextAnswerId, maxId(answer.getAsJsonObject()) + 1);
            }
            add(question, list);
        }
    }

    /** Registers the routes; the returned instance approves questions for the server's reviewers. */
    static QaApi register(BackendServer server) {
        QaApi qa = new QaApi(server.store);
        server.route("/api/v1/dynamic/list", qa::dynamicList);
        server.route("/api/v1/dynamic/awesome", c -> new JsonPrimitive(like(
                find(qa.dynamics, c.id("targetId"), "动态不存在"), qa.dynamicLikes, c)));
        server.route("/api/v1/qa/questions", qa::questionList);
        server.route("/api/v1/qa/question", c -> qa.out(qa.visibleQuestion(c, c.id("targetId"))));
        server.route("/api/v1/qa/visit", c -> {
            JsonObject question = qa.visibleQuestion(c, c.id("targetId"));
            question.addProperty("visit", question.get("visit").getAsLong() + 1);
            return new JsonPrimitive("ok");
        });
        server.route("/api/v1/qa/questionEdit", qa::questionEdit);
        server.route("/api/v1/qa/questionDel", c -> {
            JsonObject question = qa.ownQuestion(c, c.id("targetId"));
            qa.questions.remove(question);
            qa.answers.remove(question.get("id").getAsLong());
            count(c.user(), -1);
            return new JsonPrimitive("删除成功");
        });
        // The answers of the question, as a filter: none for a question the caller may not see.
        server.route("/api/v1/qa/answers", c -> {
            long questionId = c.id("questionId");
            JsonObject me = c.user();
            boolean shown = qa.questions.stream().anyMatch(q -> q.get("id").getAsLong() == questionId && visible(q, me));
            return c.page(shown ? qa.answers.get(questionId) : List.of(), answer -> {
                JsonObject copy = answer.deepCopy();
                copy.addProperty("liked", qa.answerLikes.getOrDefault(answer.get("id").getAsLong(), Set.of()).contains(me.get("id").getAsLong()));
                return copy;
            });
        });
        server.route("/api/v1/qa/answer", c -> {
            JsonObject question = qa.visibleQuestion(c, c.id("questionId"));
            qa.answers.get(question.get("id").getAsLong()).add(qa.reply(c, ""));
            return qa.out(question);
        });
        // targetUserId names whom the reply answers: the answer's author or the author of one of its replies.
        server.route("/api/v1/qa/answerReply", c -> {
            JsonObject answer = qa.answer(c.id("targetId"));
            String targetUserId = c.text("targetUserId");
            String targetName = null;
            for (JsonElement e : withReplies(answer)) {
                if (e.getAsJsonObject().get("userId").getAsString().equals(targetUserId)) {
                    targetName = e.getAsJsonObject().get("userName").getAsString();
                }
            }
            if (targetName == null) {
                throw new ApiError(400, "回复对象不在该回答中");
            }
            answer.getAsJsonArray("replies").add(qa.reply(c, targetName));
            return qa.out(qa.questionOf(answer));
        });
        server.route("/api/v1/qa/awesome", c -> new JsonPrimitive(like(qa.answer(c.id("targetId")), qa.answerLikes, c)));
        // The caller's Q&A activity, the latest first: its questions, each with its latest answer, and its answers.
        server.route("/api/v1/qa/dynamics", c -> {
            JsonObject me = c.user();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject question : qa.questions) {
                List<JsonObject> list = qa.answers.get(question.get("id").getAsLong());
                if (question.get("userId").equals(me.get("id"))) {
                    String latest = list.isEmpty() ? "" : list.get(list.size() - 1).get("content").getAsString();
                    found.add(qa.dynamic(question, question, Store.mark("提问", "question"), latest));
                }
                for (JsonObject answer : list) {
                    if (answer.get("userId").equals(me.get("id")) && visible(question, me)) {
                        found.add(qa.dynamic(question, answer, Store.mark("回答", "answer"), answer.get("content").getAsString()));
                    }
                }
            }
            found.sort(Comparator.comparingLong(item -> -item.get("createTime").getAsLong()));
            return c.page(found);
        });
        return qa;
    }

    /** A QuestionsDynamic: the question's title and counts, by whom and when the entry (question or answer) was written. */
    private JsonObject dynamic(JsonObject question, JsonObject entry, JsonObject type, String answer) {
        JsonObject dynamic = new JsonObject();
        for (String key : new String[]{"id", "createTime", "userId", "userName", "userAvatar"}) {
            dynamic.add(key, entry.get(key));
        }
        dynamic.add("type", type);
        dynamic.addProperty("answerCount", answers.get(question.get("id").getAsLong()).size());
        dynamic.add("awesome", question.get("awesome"));
        dynamic.add("visit", question.get("visit"));
        dynamic.add("question", question.get("title"));
        dynamic.add("questionId", question.get("id"));
        dynamic.addProperty("answer", answer);
        return dynamic;
    }

    /** The review passes: the question joins the lists that ask for checkStatus "success". */
    void approve(long questionId) {
        find(questions, questionId, "问题不存在").add("checkStatus", Store.mark("已通过", "success"));
    }

    /** keyword in the content, userId the author; orderBy 1 = most liked first, else newest first. */
    private JsonElement dynamicList(Call c) {
        long me = c.user().get("id").getAsLong();
        List<JsonObject> found = filter(dynamics, c, "content");
        sort(found, c, "awesome");
        return c.page(found, dynamic -> {
            JsonObject copy = dynamic.deepCopy();
            copy.addProperty("liked", dynamicLikes.getOrDefault(dynamic.get("id").getAsLong(), Set.of()).contains(me));
            copy.addProperty("followed", store.follows(me, dynamic.get("userId").getAsLong()));
            return copy;
        });
    }

    /** checkStatus the review state, keyword in title or content, userId the author; orderBy 1 = most visited first. */
    private JsonElement questionList(Call c) {
        JsonObject me = c.user();
        String status = c.text("checkStatus");
        List<JsonObject> found = filter(questions, c, "title", "content");
        found.removeIf(question -> !visible(question, me)
                || status != null && !status.equals(question.getAsJsonObject("checkStatus").get("value").getAsString()));
        sort(found, c, "visit");
        return c.page(found, this::out);
    }

    /** A new question (or, with questionId, a change to one's own), sent for review. */
    private JsonElement questionEdit(Call c) {
        JsonObject me = c.user();
        String title = c.text("title");
        String content = c.text("content");
        if (title == null || content == null) {
            throw new ApiError(400, title == null ? "请输入标题" : "请输入内容");
        }
        JsonObject question;
        if (c.text("questionId") != null) {
            question = ownQuestion(c, c.id("questionId"));
        } else {
            question = author(me);
            question.addProperty("createTime", System.currentTimeMillis());
            question.addProperty("visit", 0);
            question.addProperty("awesome", 0);
            add(question, new ArrayList<>());
        }
        question.addProperty("title", title);
        question.addProperty("content", content);
        question.add("checkStatus", Store.mark("审核中", "init"));
        question.add("attachments", attachments(c.body.get("attachments")));
        return out(question);
    }

    /** At most 9 pictures or one video, each with its url. */
    private static JsonArray attachments(JsonElement given) {
        JsonArray kept = new JsonArray();
        int images = 0;
        int videos = 0;
        for (JsonElement e : given != null && given.isJsonArray() ? given.getAsJsonArray() : new JsonArray()) {
            JsonObject a = e.getAsJsonObject();
            JsonObject type = a.getAsJsonObject("type");
            String value = type == null ? "" : type.get("value").getAsString();
            if (!a.has("url") || a.get("url").getAsString().isEmpty() || !value.equals("image") && !value.equals("video")) {
                throw new ApiError(400, "附件无效");
            }
            images += value.equals("image") ? 1 : 0;
            videos += value.equals("video") ? 1 : 0;
            JsonObject attachment = new JsonObject();
            attachment.addProperty("name", a.has("name") ? a.get("name").getAsString() : "");
            attachment.addProperty("desc", a.has("desc") ? a.get("desc").getAsString() : "");
            attachment.add("type", Store.mark(value.equals("image") ? "图片" : "视频", value));
            attachment.add("url", a.get("url"));
            attachment.addProperty("length", a.has("length") ? a.get("length").getAsInt() : 0);
            kept.add(attachment);
        }
        if (images > 9 || videos > 1 || images > 0 && videos > 0) {
            throw new ApiError(400, "最多9张图片或1个视频");
        }
        return kept;
    }

    private void add(JsonObject question, List<JsonObject> list) {
        long id = question.has("id") ? question.get("id").getAsLong() : nextQuestionId;
        question.addProperty("id", id);
        nextQuestionId = Math.max(nextQuestionId, id + 1);
        questions.add(question);
        answers.put(id, list);
        JsonObject author = store.user(question.get("userId").getAsLong());
        if (author != null) {
            count(author, 1);
        }
    }

    /** The user's "question" counter, which user/my reports. */
    private static void count(JsonObject user, int change) {
        user.addProperty("question", user.get("question").getAsLong() + change);
    }

    /** The question as QuestionsItem, its answer count computed. */
    private JsonObject out(JsonObject question) {
        JsonObject copy = question.deepCopy();
        copy.addProperty("answerCount", answers.get(question.get("id").getAsLong()).size());
        return copy;
    }

    /** Approved questions are public; the others only their author sees. */
    private static boolean visible(JsonObject question, JsonObject user) {
        return "success".equals(question.getAsJsonObject("checkStatus").get("value").getAsString())
                || question.get("userId").getAsLong() == user.get("id").getAsLong();
    }

    private JsonObject visibleQuestion(Call c, long id) {
        JsonObject question = find(questions, id, "问题不存在");
        if (!visible(question, c.user())) {
            throw new ApiError(404, "问题不存在");
        }
        return question;
    }

    private JsonObject ownQuestion(Call c, long id) {
        JsonObject question = find(questions, id, "问题不存在");
        if (question.get("userId").getAsLong() != c.user().get("id").getAsLong()) {
            throw new ApiError(403, "只能修改自己的提问");
        }
        return question;
    }

    private JsonObject answer(long id) {
        for (List<JsonObject> list : answers.values()) {
            for (JsonObject answer : list) {
                if (answer.get("id").getAsLong() == id) {
                    return answer;
                }
            }
        }
        throw new ApiError(404, "回答不存在");
    }

    private JsonObject questionOf(JsonObject answer) {
        for (Map.Entry<Long, List<JsonObject>> e : answers.entrySet()) {
            if (e.getValue().contains(answer)) {
                return find(questions, e.getKey(), "问题不存在");
            }
        }
        throw new ApiError(404, "问题不存在");
    }

    /** An answer or a reply (QuestionsReply) by the caller. */
    private JsonObject reply(Call c, String targetUserName) {
        String content = c.text("content");
        if (content == null) {
            throw new ApiError(400, "请输入回复内容");
        }
        JsonObject reply = author(c.user());
        reply.addProperty("id", nextAnswerId++);
        reply.addProperty("targetUserName", targetUserName);
        reply.addProperty("content", content);
        reply.addProperty("createTime", System.currentTimeMillis());
        reply.addProperty("awesome", 0);
        reply.addProperty("liked", false);
        reply.add("replies", new JsonArray());
        return reply;
    }

    private static JsonObject author(JsonObject user) {
        JsonObject extra = user.getAsJsonObject("extra");
        String name = extra.get("trueName").getAsString();
        JsonObject item = new JsonObject();
        item.add("userId", user.get("id"));
        item.addProperty("userName", name.isEmpty() ? user.get("mobile").getAsString() : name);
        item.add("userAvatar", extra.get("trueAvatar"));
        return item;
    }

    private static JsonArray withReplies(JsonObject answer) {
        JsonArray all = new JsonArray();
        all.add(answer);
        all.addAll(answer.getAsJsonArray("replies"));
        return all;
    }

    private static long maxId(JsonObject answer) {
        long max = 0;
        for (JsonElement e : withReplies(answer)) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsLong());
        }
        return max;
    }

    /** Likes (or with cancel true, unlikes) once per user; answers the new count. */
    private static long like(JsonObject target, Map<Long, Set<Long>> likes, Call c) {
        long me = c.user().get("id").getAsLong();
        boolean cancel = "true".equals(c.text("cancel"));
        Set<Long> users = likes.computeIfAbsent(target.get("id").getAsLong(), id -> new HashSet<>());
        if (cancel ? users.remove(me) : users.add(me)) {
            target.addProperty("awesome", target.get("awesome").getAsLong() + (cancel ? -1 : 1));
        }
        return target.get("awesome").getAsLong();
    }

    /** Items by the request's userId whose given texts hold its keyword. */
    private static List<JsonObject> filter(List<JsonObject> items, Call c, String... texts) {
        String author = c.text("userId");
        String keyword = c.text("keyword");
        Predicate<JsonObject> hasKeyword = item -> {
            for (String key : texts) {
                if (item.get(key).getAsString().contains(keyword)) {
                    return true;
                }
            }
            return false;
        };
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : items) {
            if ((author == null || author.equals(item.get("userId").getAsString())) && (keyword == null || hasKeyword.test(item))) {
                found.add(item);
            }
        }
        return found;
    }

    /** Newest first; orderBy 1 puts the highest count first. */
    private static void sort(List<JsonObject> items, Call c, String hotCount) {
        Comparator<JsonObject> newest = Comparator.comparingLong(item -> -item.get("createTime").getAsLong());
        items.sort("1".equals(c.text("orderBy"))
                ? Comparator.<JsonObject>comparingLong(item -> -item.get(hotCount).getAsLong()).thenComparing(newest)
                : newest);
    }

    private static JsonObject find(List<JsonObject> items, long id, String missing) {
        for (JsonObject item : items) {
            if (item.get("id").getAsLong() == id) {
                return item;
            }
        }
        throw new ApiError(404, missing);
    }
}
