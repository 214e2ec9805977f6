package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Backend stand-in paths of the story and album lists: album detail by id (the app's and the user's), the user's liked
 * albums, which like and unlike change, and a column's subscription with its subscriber count,
 * which subscribe and unsubscribe change; the user's own albums and their stories, which adding
 * stories to one and deleting one change.
 */
public class ListsPaths {

    private final Set<String> likedAblums = Collections.synchronizedSet(new LinkedHashSet<String>());
    private final Set<String> subscribedColumns = Collections.synchronizedSet(new LinkedHashSet<String>());

    /**
     * Stories added to an own album join its detail: one more play of a story it holds, else the
     * offered story (ablum/recommendstorys) played as often as it was added.
     */
    private static synchronized void addStorys(BackendServer server, String ablumId, String[] storyIds) {
        JSONObject detail = ((JSONObject) server.route("ablum/mydetail")).getJSONObject(ablumId);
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
        server.on("ablum/detail", params -> {
            Object ablum = ((JSONObject) server.route("ablum/detail")).get(params.get("ablumid"));
            return ablum == null ? BackendServer.error(404, "no such album") : BackendServer.ok(ablum);
        });
        server.on("ablum/mydetail", params -> {
            Object ablum = ((JSONObject) server.route("ablum/mydetail")).get(params.get("ablumid"));
            return ablum == null ? BackendServer.error(404, "no such album") : BackendServer.ok(ablum);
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
            JSONObject column = (JSONObject) ((JSONObject) server.route("column/info")).clone();
            boolean subscribed = subscribedColumns.contains(params.get("columnid"));
            column.put("usersubstatus", subscribed);
            column.put("subscribecount", column.getIntValue("subscribecount") + (subscribed ? 1 : 0));
            return BackendServer.ok(column);
        });
        server.on("column/subscribe", params -> BackendServer.ok(subscribedColumns.add(params.get("columnid"))));
        server.on("column/unsubscribe", params -> BackendServer.ok(subscribedColumns.remove(params.get("columnid"))));
    }
}
