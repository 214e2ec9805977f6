package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * The mine lists' paths of the backend stand-in: the coupons by kind (type 1 usable, 2 used or
 * expired). Content comes from stubs/backend/mine.json.
 */
class MinePaths {

    MinePaths(BackendServer server) {
        final JSONObject coupons = (JSONObject) JSON.toJSON(server.route("coupon/list"));
        server.on("coupon/list", params -> {
            JSONObject result = new JSONObject(true);
            result.put("list", coupons.getJSONArray("1".equals(params.get("type")) ? "canuse" : "cannotuse"));
            return BackendServer.ok(result);
        });
    }
}
