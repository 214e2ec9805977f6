package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * The comment paths of the backend stand-in (products, comments, training camps): a story's
 * comments come from stubs/backend/product.json ("comment/list": story id to its comments, a page
 * at a time) and change with the calls: add (text or voice, then deletable by its author), reply, praise (count
 * up, once), delete.
 */
class ProductPaths {

    private final JSONObject comments;
    private int nextId = 9000;

    ProductPaths(BackendServer server) {
        comments = (JSONObject) JSON.toJSON(server.route("comment/list"));
        server.on("comment/list", this::list);
        server.on("comment/add", this::add);
        server.on("comment/reply", this::reply);
        server.on("comment/praise", this::praise);
        server.on("comment/delete", this::delete);
    }

    private synchronized JSONArray of(String storyId) {
        JSONArray list = comments.getJSONArray(storyId);
        if (list == null) {
            list = new JSONArray();
            comments.put(storyId, list);
        }
        return list;
    }

    private synchronized JSONObject find(String commentId) {
        for (String story : comments.keySet()) {
            for (Object o : comments.getJSONArray(story)) {
                JSONObject c = (JSONObject) o;
                if (commentId.equals(c.getString("storycommentid"))) return c;
            }
        }
        return null;
    }

    private synchronized String list(Map<String, String> params) {
        JSONArray list = of(params.get("storyid"));
        JSONObject result = new JSONObject(true);
        result.put("list", list);
        JSONObject page = new JSONObject();
        page.put("total_count", list.size());
        result.put("pageinfo", page);
        return BackendServer.ok(BackendServer.page(result, params));
    }

    private synchronized String add(Map<String, String> params) {
        JSONObject c = new JSONObject(true);
        c.put("storycommentid", nextId++);
        c.put("type", Integer.parseInt(params.get("type")));
        c.put("comment", params.get("comment"));
        c.put("duration", params.containsKey("duration") ? Integer.parseInt(params.get("duration")) : 0);
        c.put("storyname", params.get("storyname"));
        c.put("userid", params.get("userid"));
        c.put("username", "me");
        c.put("createtime", String.valueOf(System.currentTimeMillis()));
        c.put("praisecount", "0");
        c.put("praisestatus", 0);
        c.put("delstatus", 1);
        of(params.get("storyid")).add(0, c);
        return BackendServer.ok(c);
    }

    private synchronized String reply(Map<String, String> params) {
        JSONObject c = find(params.get("storycommentid"));
        if (c == null) return BackendServer.error(404, "no such comment");
        JSONArray replies = c.getJSONArray("replylist");
        if (replies == null) {
            replies = new JSONArray();
            c.put("replylist", replies);
        }
        JSONObject r = new JSONObject(true);
        r.put("storycommentid", c.getIntValue("storycommentid"));
        r.put("replyid", String.valueOf(nextId++));
        r.put("replyuserid", params.get("replyuserid"));
        r.put("replynickname", params.get("replynickname"));
        r.put("originuserid", params.get("originuserid"));
        r.put("originnickname", params.get("originnickname"));
        r.put("comment", params.get("comment"));
        replies.add(r);
        return BackendServer.ok(r);
    }

    private synchronized String praise(Map<String, String> params) {
        JSONObject c = find(params.get("storycommentid"));
        if (c == null) return BackendServer.error(404, "no such comment");
        if (c.getIntValue("praisestatus") == 1) return BackendServer.error(1, "already praised");
        c.put("praisestatus", 1);
        c.put("praisecount", String.valueOf(Integer.parseInt(c.getString("praisecount")) + 1));
        return BackendServer.ok(null);
    }

    private synchronized String delete(Map<String, String> params) {
        JSONArray list = of(params.get("storyid"));
        for (int i = 0; i < list.size(); i++) {
            if (params.get("storycommentid").equals(list.getJSONObject(i).getString("storycommentid"))) {
                list.remove(i);
                return BackendServer.ok(null);
            }
        }
        return BackendServer.error(404, "no such comment");
    }
}
