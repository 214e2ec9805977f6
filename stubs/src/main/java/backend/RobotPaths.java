package backend;

import com.alibaba.fastjson.JSONObject;

/**
 * Backend stand-in paths of the speaker's lists that answer by their parameters: the buy state of a
 * paid on-demand story or album ("story:id" or "album:id" in the "robot/dbbuystate" route), and a
 * channel's groups or days by id from the "robot/channel" route, errcode 404 for a plain album.
 */
public class RobotPaths {

    public RobotPaths(BackendServer server) {
        server.on("robot/dbbuystate", params -> {
            String key = "-1".equals(params.get("storyid")) ? "album:" + params.get("albumid") : "story:" + params.get("storyid");
            Object state = ((JSONObject) server.route("robot/dbbuystate")).get(key);
            return state == null ? BackendServer.error(404, "no such content") : BackendServer.ok(state);
        });
        server.on("robot/channel", params -> {
            Object channel = ((JSONObject) server.route("robot/channel")).get(params.get("id"));
            return channel == null ? BackendServer.error(404, "no such channel") : BackendServer.ok(channel);
        });
    }
}
