package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The backend stand-in's parenting-course comments: a course is a story, so its comments join the
 * story comments (route "comment/list", whose praise, reply and delete ProductPaths answers),
 * seeded from stubs/backend/comments.json ("accompany/comments": story id to its comments). A
 * page of them comes with the course's story info (only the id for a course that "accompany/detail"
 * does not describe); a posted one comes first (empty text is refused); one comment can be had
 * alone with its story id. A camp comment is praised once and
 * deleted once. A camp stage's lists (stubs/backend/campcomments.json "camp/comments", keyed
 * campId-stageId-listType) answer in full or only the asking user's; a reply joins its comment's
 * replies; a sign-in (CampPaths) joins the stage's sign-in list (2). A camp's chosen comments are
 * "camp/choice/comments" by campId.
 */
class CommentsPaths {

    private final JSONObject comments;
    private int nextId = 8500;
    private final Set<String> praised = ConcurrentHashMap.newKeySet();
    private final Set<String> deleted = ConcurrentHashMap.newKeySet();

    CommentsPaths(BackendServer server) {
        comments = (JSONObject) server.route("comment/list");
        comments.putAll((JSONObject) server.route("accompany/comments"));
        final JSONObject course = ((JSONObject) server.route("accompany/detail")).getJSONObject("storyinfo");
        server.on("accompany/comments", params -> page(params, course.getString("storyid").equals(params.get("storyid"))
                ? course : new JSONObject().fluentPut("storyid", Integer.valueOf(params.get("storyid")))));
        server.on("accompany/comment/add", this::add);
        server.on("comment/single", this::single);
        server.on("camp/comment/praise", params -> praised.add(params.get("commentId")) ? BackendServer.ok(null) : BackendServer.error(1, "already praised"));
        server.on("camp/comment/delete", params -> deleted.add(params.get("commentId")) ? BackendServer.ok(null) : BackendServer.error(404, "no such comment"));
        final JSONObject camp = (JSONObject) server.route("camp/comments");
        final JSONObject choice = (JSONObject) server.route("camp/choice/comments");
        server.on("camp/comments", params -> campPage(camp.getJSONArray(params.get("campId") + "-" + params.get("stageId") + "-" + params.get("listType")),
                "1".equals(params.get("onlyMe")) ? params.get("userId") : null));
        server.on("camp/choice/comments", params -> campPage(choice.getJSONArray(params.get("campId")), null));
        server.on("camp/comment/reply", params -> campReply(camp, params));
        final BackendServer.Handler clockin = server.handler("camp/clockin");
        server.on("camp/clockin", params -> {
            String answer = clockin.answer(params);
            JSONObject result = JSONObject.parseObject(answer).getJSONObject("result");
            if (result != null) {
                JSONObject post = (JSONObject) result.getJSONObject("campComment").clone();
                post.put("commentId", nextId++);
                post.put("nickname", "me");
                post.put("contentType", 2);
                String key = params.get("campId") + "-" + params.get("stageId") + "-2";
                synchronized (this) {
                    if (camp.getJSONArray(key) == null) {
                        camp.put(key, new JSONArray());
                    }
                    camp.getJSONArray(key).add(0, post);
                }
            }
            return answer;
        });
    }

    private synchronized String campPage(JSONArray all, String onlyUser) {
        JSONArray list = new JSONArray();
        for (Object o : all == null ? new JSONArray() : all) {
            JSONObject c = (JSONObject) o;
            if (!deleted.contains(c.getString("commentId")) && (onlyUser == null || onlyUser.equals(c.getString("userId")))) {
                list.add(c);
            }
        }
        JSONObject r = new JSONObject(true);
        r.put("list", list);
        r.put("totalCount", list.size());
        return BackendServer.ok(r);
    }

    private synchronized String campReply(JSONObject camp, Map<String, String> params) {
        String text = params.getOrDefault("comment", "").trim();
        for (String key : camp.keySet()) {
            for (Object o : camp.getJSONArray(key)) {
                JSONObject c = (JSONObject) o;
                if (c.getString("commentId").equals(params.get("commentId")) && !text.isEmpty()) {
                    JSONObject reply = new JSONObject(true);
                    reply.put("commentId", c.getIntValue("commentId"));
                    reply.put("replyId", String.valueOf(nextId++));
                    reply.put("replyUserId", Long.valueOf(params.get("replyUserId")));
                    reply.put("replyNickname", params.get("replyNickname"));
                    reply.put("originNickname", params.get("originNickname"));
                    reply.put("originUserId", params.get("originUserId"));
                    reply.put("comment", text);
                    if (c.getJSONArray("replyList") == null) {
                        c.put("replyList", new JSONArray());
                    }
                    c.getJSONArray("replyList").add(reply);
                    return BackendServer.ok(reply);
                }
            }
        }
        return BackendServer.error(text.isEmpty() ? 400 : 404, text.isEmpty() ? "empty reply" : "no such comment");
    }

    private synchronized JSONArray of(String storyId) {
        JSONArray list = comments.getJSONArray(storyId);
        if (list == null) {
            list = new JSONArray();
            comments.put(storyId, list);
        }
        return list;
    }

    private synchronized String page(Map<String, String> params, JSONObject course) {
        JSONArray all = of(params.get("storyid"));
        JSONObject r = new JSONObject(true);
        r.put("list", all);
        JSONObject page = new JSONObject();
        page.put("total_count", all.size());
        r.put("pageinfo", page);
        r.put("storyinfo", course);
        return BackendServer.ok(BackendServer.page(r, params));
    }

    private synchronized String add(Map<String, String> params) {
        String text = params.getOrDefault("comment", "").trim();
        if (text.isEmpty()) {
            return BackendServer.error(400, "empty comment");
        }
        JSONObject c = new JSONObject(true);
        c.put("storycommentid", nextId++);
        c.put("type", 1);
        c.put("comment", text);
        c.put("username", "me");
        c.put("createtime", String.valueOf(System.currentTimeMillis()));
        c.put("praisecount", "0");
        c.put("praisestatus", 0);
        of(params.get("storyid")).add(0, c);
        return BackendServer.ok(c);
    }

    private synchronized String single(Map<String, String> params) {
        for (String story : comments.keySet()) {
            for (Object o : comments.getJSONArray(story)) {
                JSONObject c = (JSONObject) o;
                if (c.getString("storycommentid").equals(params.get("storycommentid"))) {
                    JSONObject r = new JSONObject(true);
                    JSONArray list = new JSONArray();
                    list.add(c);
                    r.put("list", list);
                    JSONObject page = new JSONObject();
                    page.put("total_count", 1);
                    r.put("pageinfo", page);
                    JSONObject info = new JSONObject();
                    info.put("storyid", Integer.valueOf(story));
                    r.put("storyinfo", info);
                    return BackendServer.ok(r);
                }
            }
        }
        return BackendServer.error(404, "no such comment");
    }
}
