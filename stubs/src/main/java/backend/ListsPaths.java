package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Backend stand-in paths of the story and album lists: a story's detail by id (the fullest of the
 * stand-in's entries for it), the user's liked albums, which like and unlike change, and a column's info by id with its subscription and
 * subscriber count, which subscribe and unsubscribe change; the user's own albums and their
 * stories, which adding stories to one and deleting one change.
 */
public class ListsPaths {

    private final Set<String> likedAblums = Collections.synchronizedSet(new LinkedHashSet<String>());
    private final Set<String> subscribedColumns = Collections.synchronizedSet(new LinkedHashSet<String>());

    /**
     * Stories added to an own album join its detail: one more play of a story it holds, else the
     * offered story (ablum/recommendstorys) played as often as it was added.
     */
    private static synchronized void addStorys(BackendServer server, String ablumId, String[] storyIds) {
        JSONObject detail = ((JSONObject) server.route("ablum/mydetail")).getJSONObject("rows").getJSONObject(ablumId);
        if (detail == null) return;
        JSONArray storys = detail.getJSONArray("list");
        JSONArray offered = ((JSONObject) server.route("ablum/recommendstorys")).getJSONArray("list");
        next:
        for (String id : storyIds) {
            for (int i = 0; i < storys.size(); i++) {
                if (id.equals(storys.getJSONObject(i).getString("storyid"))) {
                    storys.getJSONObject(i).put("repeatcount", Math.max(1, storys.getJSONObject(i).getIntValue("repeatcount")) + 1);
                    continue next;
                }
            }
            for (int i = 0; i < offered.size(); i++) {
                if (id.equals(offered.getJSONObject(i).getString("storyid"))) {
                    JSONObject story = (JSONObject) offered.getJSONObject(i).clone();
                    story.put("repeatcount", 1);
                    storys.add(story);
                }
            }
        }
        detail.put("storycount", storys.size());
    }

    public ListsPaths(BackendServer server) {
        server.on("story/detail", params -> {
            JSONObject story = story(server, params.get("storyid"));
            return story == null ? BackendServer.error(404, "no such story") : BackendServer.ok(story);
        });
        server.on("ablum/likes", params -> {
            JSONObject result = new JSONObject();
            result.put("ablumids", new JSONArray(new java.util.ArrayList<Object>(likedAblums)));
            return BackendServer.ok(result);
        });
        server.on("ablum/like", params -> {
            likedAblums.add(params.get("ablumid"));
            return BackendServer.ok(null);
        });
        server.on("ablum/unlike", params -> {
            likedAblums.remove(params.get("ablumid"));
            return BackendServer.ok(null);
        });
        JSONArray myAblums = new JSONArray(new java.util.ArrayList<Object>(((JSONObject) server.route("ablum/mylist")).getJSONArray("list")));
        server.on("ablum/mylist", params -> {
            JSONObject result = new JSONObject();
            result.put("list", myAblums);
            result.put("more", false);
            result.put("page_no", 1);
            return BackendServer.ok(result);
        });
        server.on("ablum/action", params -> {
            for (int i = 0; i < myAblums.size(); i++) {
                JSONObject ablum = myAblums.getJSONObject(i);
                if (!ablum.getString("ablumid").equals(params.get("ablumid"))) {
                    continue;
                }
                if ("delete".equals(params.get("action"))) {
                    myAblums.remove(i);
                } else if ("add".equals(params.get("action"))) {
                    ablum.put("storycount", ablum.getIntValue("storycount") + params.get("storyids").split(",").length);
                    addStorys(server, params.get("ablumid"), params.get("storyids").split(","));
                }
                return BackendServer.ok(null);
            }
            return BackendServer.error(404, "no such album");
        });
        server.on("column/info", params -> {
            JSONObject column = (JSONObject) server.row("column/info", params);
            if (column == null) {
                return BackendServer.error(404, "no such column");
            }
            column = (JSONObject) column.clone();
            boolean subscribed = subscribedColumns.contains(params.get("columnid"));
            column.put("usersubstatus", subscribed);
            column.put("shareurl", "${base}column/" + params.get("columnid"));
            column.put("subscribecount", column.getIntValue("subscribecount") + (subscribed ? 1 : 0));
            return BackendServer.ok(column);
        });
        server.on("column/subscribe", params -> BackendServer.ok(subscribedColumns.add(params.get("columnid"))));
        server.on("column/unsubscribe", params -> BackendServer.ok(subscribedColumns.remove(params.get("columnid"))));
    }

    /** The entry with the most fields among the stand-in's stories of this id, null if it lists none. */
    private static JSONObject story(BackendServer server, String storyId) {
        JSONObject best = null;
        java.util.Deque<Object> todo = new java.util.LinkedList<>(server.routes().values());
        while (!todo.isEmpty()) {
            Object o = todo.pop();
            if (o instanceof JSONObject) {
                JSONObject j = (JSONObject) o;
                if (String.valueOf(j.get("storyid")).equals(storyId) && j.containsKey("storyname") && (best == null || j.size() > best.size())) best = j;
                todo.addAll(j.values());
            } else if (o instanceof JSONArray) {
                todo.addAll((JSONArray) o);
            }
        }
        return best;
    }
}
