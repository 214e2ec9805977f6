package backend;

import com.alibaba.fastjson.JSONObject;

/**
 * Backend stand-in path of the speaker's lists that answers by two parameters: the buy state of a
 * paid on-demand story or album ("story:id" or "album:id" in the "robot/dbbuystate" route). A
 * channel's groups or days ("robot/channel") answer by the list rule, errcode 404 for a plain album.
 */
public class RobotPaths {

    public RobotPaths(BackendServer server) {
        server.on("robot/dbbuystate", params -> {
            String key = "-1".equals(params.get("storyid")) ? "album:" + params.get("albumid") : "story:" + params.get("storyid");
            Object state = ((JSONObject) server.route("robot/dbbuystate")).get(key);
            return state == null ? BackendServer.error(404, "no such content") : BackendServer.ok(state);
        });
    }
}
