package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Backend stand-in paths of the training camps: a camp's detail by productid (the
 * "camp/detail" route, kept in memory), and the changes a buyer makes on its course tab: sign-in,
 * once a day while the window is open; claiming the enrolment notice; claiming the graduation
 * certificate once the stage is over.
 */
public class CampPaths {

    public CampPaths(BackendServer server) {
        JSONObject details = JSON.parseObject(JSON.toJSONString(server.route("camp/detail")));
        server.on("camp/detail", params -> {
            JSONObject detail = details.getJSONObject(params.get("productid"));
            return detail == null ? BackendServer.error(404, "no such camp") : BackendServer.ok(detail);
        });
        server.on("camp/clockin", params -> {
            JSONObject sign = part(details, "signInfo", params);
            if (sign == null) {
                return BackendServer.error(404, "no such stage");
            }
            if (sign.getIntValue("signStatus") != 1) {
                return BackendServer.error(1, sign.getIntValue("signStatus") == 2 ? "今日已打卡" : "不在打卡时间");
            }
            sign.put("signStatus", 2);
            sign.put("totalCount", sign.getIntValue("totalCount") + 1);
            JSONObject comment = new JSONObject();
            comment.put("commentType", 1);
            comment.put("comment", sign.getString("signDesc"));
            comment.put("commentUrl", "");
            JSONObject result = new JSONObject();
            result.put("campComment", comment);
            return BackendServer.ok(result);
        });
        server.on("camp/notice/enrolment", params -> {
            JSONObject cremony = part(details, "stageCremonyInfo", params);
            if (cremony == null) {
                return BackendServer.error(404, "no such stage");
            }
            cremony.put("enrolmentNoticeStatus", 1);
            return BackendServer.ok(null);
        });
        server.on("camp/notice/graduation", params -> {
            JSONObject cremony = part(details, "stageCremonyInfo", params);
            if (cremony == null || cremony.getIntValue("graduationCertiStatus") == 0) {
                return BackendServer.error(1, "结业后才能领取");
            }
            cremony.put("graduationCertiStatus", 2);
            return BackendServer.ok(null);
        });
    }

    /** The part of a bought camp's course tab for the campId and stageId asked. */
    private static JSONObject part(JSONObject details, String name, Map<String, String> params) {
        for (String key : details.keySet()) {
            JSONObject course = details.getJSONObject(key).getJSONObject("myCoursedetail");
            JSONObject part = course == null ? null : course.getJSONObject(name);
            if (part != null && part.getString("campId").equals(params.get("campId")) && part.getString("stageId").equals(params.get("stageId"))) {
                return part;
            }
        }
        return null;
    }
}
