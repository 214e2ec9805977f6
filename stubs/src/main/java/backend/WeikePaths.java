package backend;

import com.alibaba.fastjson.JSONObject;

/**
 * Backend stand-in paths of the parenting tab: a layout's pages, by layoutid and page_no, from the
 * "qinzi/layout/page" route; an unknown page is empty with no more to follow.
 */
public class WeikePaths {

    public WeikePaths(BackendServer server) {
        server.on("qinzi/layout/page", params -> {
            JSONObject layout = ((JSONObject) server.route("qinzi/layout/page")).getJSONObject(params.get("layoutid"));
            Object page = layout == null ? null : layout.get(params.get("page_no"));
            if (page != null) {
                return BackendServer.ok(page);
            }
            JSONObject empty = new JSONObject();
            empty.put("list", new com.alibaba.fastjson.JSONArray());
            empty.put("more", false);
            empty.put("page_no", params.get("page_no"));
            return BackendServer.ok(empty);
        });
    }
}
