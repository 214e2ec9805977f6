package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Backend stand-in paths of the story and album lists: album detail by id, and the user's liked
 * albums, which like and unlike change.
 */
public class ListsPaths {

    private final Set<String> likedAblums = Collections.synchronizedSet(new LinkedHashSet<String>());

    public ListsPaths(BackendServer server) {
        server.on("ablum/detail", params -> {
            Object ablum = ((JSONObject) server.route("ablum/detail")).get(params.get("ablumid"));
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
    }
}
