package backend;

import com.alibaba.fastjson.JSONObject;

/**
 * The home tabs' paths that change state in the backend stand-in: seeing the coupon or the
 * collect/message red dot clears it in the red-dot answer. Content comes from stubs/backend/home.json.
 */
class HomePaths {

    HomePaths(BackendServer server) {
        server.on("user/clearcouponred", params -> clear(server, "coupon"));
        server.on("user/clearcollectred", params -> clear(server, "message"));
    }

    private static String clear(BackendServer server, String dot) {
        JSONObject reddot = (JSONObject) server.route("user/reddot");
        if (reddot != null && reddot.getJSONObject(dot) != null) {
            reddot.getJSONObject(dot).put("showflag", 0);
        }
        return BackendServer.ok(null);
    }
}
