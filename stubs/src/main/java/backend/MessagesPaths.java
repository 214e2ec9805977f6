package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * The message paths of the backend stand-in: the lists by kind (type 1 the notices, 2 the
 * dynamics), and the check before a message opens what it is about, which refuses the contents
 * that are gone (with the reason). Content comes from stubs/backend/messages.json.
 */
class MessagesPaths {

    MessagesPaths(BackendServer server) {
        final JSONObject messages = (JSONObject) JSON.toJSON(server.route("msg/list"));
        server.on("msg/list", params -> {
            JSONObject result = new JSONObject(true);
            result.put("list", messages.getJSONArray("1".equals(params.get("type")) ? "notice" : "dynamic"));
            return BackendServer.ok(result);
        });
        final JSONObject gone = ((JSONObject) JSON.toJSON(server.route("msg/checkjump"))).getJSONObject("gone");
        server.on("msg/checkjump", params -> {
            JSONObject result = new JSONObject(true);
            String why = gone.getString(params.get("content"));
            result.put("jump", why == null);
            result.put("msg", why);
            return BackendServer.ok(result);
        });
    }
}
