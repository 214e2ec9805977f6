package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The mine lists' paths of the backend stand-in: the coupons by kind (type 1 usable, 2 used or
 * expired); the orders, of which an unpaid one (pay status 1 or 5) can be cancelled once, leaving
 * the list; the bought albums' update reminders, switched on and off; the shipping addresses,
 * removed or made the default (one default at a time); the user's works, deleted once; the
 * speaker's custom channel, one album at a time. Content comes from stubs/backend/mine.json.
 */
class MinePaths {

    MinePaths(BackendServer server) {
        final JSONObject coupons = (JSONObject) JSON.toJSON(server.route("coupon/list"));
        server.on("coupon/list", params -> {
            JSONObject result = new JSONObject(true);
            result.put("list", coupons.getJSONArray("1".equals(params.get("type")) ? "canuse" : "cannotuse"));
            return BackendServer.ok(result);
        });
        final JSONArray orders = ((JSONObject) JSON.toJSON(server.route("order/list"))).getJSONArray("list");
        server.on("order/list", params -> {
            JSONObject result = new JSONObject(true);
            synchronized (orders) {
                result.put("list", new JSONArray(new java.util.ArrayList<Object>(orders)));
            }
            return BackendServer.ok(result);
        });
        server.on("order/cancel", params -> {
            synchronized (orders) {
                for (int i = 0; i < orders.size(); i++) {
                    JSONObject order = orders.getJSONObject(i);
                    int status = order.getIntValue("paystatus");
                    if (order.getString("orderno").equals(params.get("orderno")) && (status == 1 || status == 5)) {
                        orders.remove(i);
                        return BackendServer.ok(null);
                    }
                }
            }
            return BackendServer.error(4001, "订单不存在或不能取消");
        });
        final JSONObject subscriptions = (JSONObject) JSON.toJSON(server.route("subscribe/list"));
        server.on("subscribe/list", params -> BackendServer.ok(subscriptions));
        server.on("subscribe/add", params -> subscribe(subscriptions, params.get("albumid"), "11"));
        server.on("subscribe/cancel", params -> subscribe(subscriptions, params.get("albumid"), ""));
        final JSONArray addresses = ((JSONObject) JSON.toJSON(server.route("address/list"))).getJSONArray("list");
        server.on("address/list", params -> {
            JSONObject result = new JSONObject(true);
            synchronized (addresses) {
                result.put("list", new JSONArray(new java.util.ArrayList<Object>(addresses)));
            }
            return BackendServer.ok(result);
        });
        server.on("address/remove", params -> {
            synchronized (addresses) {
                return addresses.removeIf(a -> ((JSONObject) a).getString("addrId").equals(params.get("addrid")))
                        ? BackendServer.ok(null) : BackendServer.error(4003, "地址不存在");
            }
        });
        server.on("address/setdefault", params -> {
            synchronized (addresses) {
                boolean found = false;
                for (Object a : addresses) {
                    boolean match = ((JSONObject) a).getString("addrId").equals(params.get("addrid"));
                    found |= match;
                }
                if (!found) {
                    return BackendServer.error(4003, "地址不存在");
                }
                for (Object a : addresses) {
                    ((JSONObject) a).put("defaultAddress", ((JSONObject) a).getString("addrId").equals(params.get("addrid")));
                }
                return BackendServer.ok(null);
            }
        });
        final JSONArray works = ((JSONObject) JSON.toJSON(server.route("works/mylist"))).getJSONArray("list");
        server.on("works/mylist", params -> {
            JSONObject result = new JSONObject(true);
            synchronized (works) {
                result.put("list", new JSONArray(new java.util.ArrayList<Object>(works)));
            }
            return BackendServer.ok(result);
        });
        server.on("works/delete", params -> {
            synchronized (works) {
                return works.removeIf(w -> ((JSONObject) w).getString("recordid").equals(params.get("recordid")))
                        ? BackendServer.ok(null) : BackendServer.error(4004, "作品不存在");
            }
        });
        final JSONObject customAlbums = (JSONObject) JSON.toJSON(server.route("robot/customalbums"));
        server.on("robot/customalbums", params -> {
            JSONObject result = new JSONObject(true);
            synchronized (customAlbums) {
                result.put("list", customAlbums.getJSONArray(params.get("groupid")));
            }
            return BackendServer.ok(result);
        });
        server.on("robot/checkcustom", params -> {
            synchronized (customAlbums) {
                boolean found = false;
                for (String group : customAlbums.keySet()) {
                    for (Object a : customAlbums.getJSONArray(group)) {
                        boolean match = ((JSONObject) a).getString("albumid").equals(params.get("albumid"));
                        ((JSONObject) a).put("isCustom", match ? 1 : 0);
                        found |= match;
                    }
                }
                if (!found) {
                    return BackendServer.error(4005, "专辑不存在");
                }
            }
            JSONObject result = new JSONObject(true);
            result.put("albumId", Integer.parseInt(params.get("albumid")));
            return BackendServer.ok(result);
        });
    }

    private static synchronized String subscribe(JSONObject subscriptions, String albumId, String subscribeId) {
        JSONArray albums = subscriptions.getJSONArray("albumlist");
        for (int i = 0; i < albums.size(); i++) {
            if (albums.getJSONObject(i).getString("albumid").equals(albumId)) {
                albums.getJSONObject(i).put("subscribeid", subscribeId);
                return BackendServer.ok(null);
            }
        }
        return BackendServer.error(4002, "专辑不存在");
    }
}
