package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * The product page paths of the backend stand-in: a product's detail and description by its id
 * (stubs/backend/productdetail.json, "product/details" and "product/descs"; a product not listed there
 * keeps the "product/detail" route), and a product's selected comments.
 */
class ProductDetailPaths {

    private final Object defaultDetail;
    private final JSONObject details;
    private final JSONObject descs;

    ProductDetailPaths(BackendServer server) {
        defaultDetail = server.route("product/detail");
        details = (JSONObject) JSON.toJSON(server.route("product/details"));
        descs = (JSONObject) JSON.toJSON(server.route("product/descs"));
        server.on("product/detail", this::detail);
        server.on("product/desc", this::desc);
        server.on("product/goodcomments", this::goodComments);
    }

    private String detail(Map<String, String> params) {
        Object detail = details.get(params.get("productid"));
        return BackendServer.ok(detail != null ? detail : defaultDetail);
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
