package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Backend stand-in, login area: SMS codes (the code of stubs/backend/login.json, sent to a number
 * and accepted once), phone login (the user AES-encoded in result.data, as user/initialize is;
 * isfirst on a number's first login), the user's info (the one logged in by phone, else the
 * "user/info" route's), sex, birthday and head portrait, and the interest tags.
 */
class LoginPaths {

    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private final Set<Integer> tags = new HashSet<>();
    private JSONObject current;

    LoginPaths(BackendServer server, String aesKey) {
        server.on("user/smscode", params -> {
            String phone = params.get("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return BackendServer.error(40001, "手机号格式不正确");
            }
            codes.put(phone, ((JSONObject) server.route("user/smscode")).getString("code"));
            return BackendServer.ok(null);
        });
        server.on("user/login", params -> {
            String phone = params.get("phone");
            String code = phone == null ? null : codes.get(phone);
            if (code == null || !code.equals(params.get("code"))) {
                return BackendServer.error(40002, "验证码错误");
            }
            codes.remove(phone);
            JSONObject user = users.get(phone);
            boolean first = user == null;
            if (first) {
                user = (JSONObject) ((JSONObject) server.route("user/login")).getJSONObject("user").clone();
                user.put("userid", String.valueOf(10000 + users.size() + 1));
                users.put(phone, user);
            }
            user.put("isfirst", first);
            current = user;
            JSONObject decoded = new JSONObject();
            decoded.put("errcode", 0);
            decoded.put("result", new JSONObject().fluentPut("user", user));
            JSONObject result = new JSONObject();
            result.put("data", BackendServer.encrypt(decoded.toJSONString(), aesKey));
            return BackendServer.ok(result);
        });
        server.on("user/info", params -> BackendServer.ok(current != null ? current : server.route("user/info")));
        server.on("user/update", params -> {
            JSONObject saved = new JSONObject();
            saved.put("sex", params.get("sex"));
            saved.put("birthday", params.get("birthday"));
            if (current != null) {
                current.putAll(saved);
                current.put("nickname", params.get("nickname"));
            }
            return BackendServer.ok(saved);
        });
        server.on("user/headimg", params -> {
            if (current != null) {
                current.put("headimgurl", params.get("headimgurl"));
            }
            return BackendServer.ok(null);
        });
        server.on("user/interesttag", params -> {
            JSONArray list = (JSONArray) ((JSONArray) server.route("user/interesttag")).clone();
            for (int i = 0; i < list.size(); i++) {
                JSONObject tag = (JSONObject) list.getJSONObject(i).clone();
                tag.put("isselect", tags.contains(tag.getInteger("tagid")) ? 1 : 0);
                list.set(i, tag);
            }
            return BackendServer.ok(list);
        });
        server.on("user/saveinteresttag", params -> {
            tags.clear();
            for (String id : params.get("tagids").split(",")) {
                if (!id.isEmpty()) tags.add(Integer.valueOf(id));
            }
            return BackendServer.ok(null);
        });
    }
}
