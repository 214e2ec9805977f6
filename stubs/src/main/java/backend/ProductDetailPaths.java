package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * The product page paths of the backend stand-in: a product's description by its id
 * (stubs/backend/productdetail.json, "product/descs") and its selected comments. Its detail
 * ("product/detail", by productid) is answered by the list rule.
 */
class ProductDetailPaths {

    private final JSONObject descs;

    ProductDetailPaths(BackendServer server) {
        descs = (JSONObject) JSON.toJSON(server.route("product/descs"));
        server.on("product/desc", this::desc);
        server.on("product/goodcomments", this::goodComments);
    }

    private String desc(Map<String, String> params) {
        Object desc = descs.get(params.get("productid"));
        return BackendServer.ok(desc != null ? desc : new JSONObject());
    }

    private String goodComments(Map<String, String> params) {
        JSONObject desc = descs.getJSONObject(params.get("productid"));
        JSONObject result = new JSONObject(true);
        JSONArray list = desc == null ? null : desc.getJSONArray("comments");
        result.put("list", list != null ? list : new JSONArray());
        return BackendServer.ok(result);
    }
}
