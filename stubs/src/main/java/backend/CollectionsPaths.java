package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Backend stand-in paths of the user's collections and the specials: the liked stories and classes
 * (those still among the server's favourites), albums, products and specials, which unliking
 * changes; a special's page with its items, where liking counts its likes up and unliking down. Content comes from
 * stubs/backend/collections.json.
 */
public class CollectionsPaths {

    private final Set<String> likedProducts = Collections.synchronizedSet(new LinkedHashSet<String>());
    private final Set<String> likedAblums = Collections.synchronizedSet(new LinkedHashSet<String>());
    private final Set<String> likedSpecials = Collections.synchronizedSet(new LinkedHashSet<String>());

    public CollectionsPaths(BackendServer server) {
        JSONObject collections = (JSONObject) server.route("user/collections");
        for (String type : new String[]{"story", "weike"}) {
            for (Object story : collections.getJSONArray(type)) {
                server.favorites().add(((JSONObject) story).getInteger("storyid"));
            }
        }
        for (Object ablum : collections.getJSONArray("ablum")) {
            JSONObject product = ((JSONObject) ablum).getJSONObject("product");
            if (product != null) likedProducts.add(product.getString("productid"));
            else likedAblums.add(((JSONObject) ablum).getString("ablumid"));
        }
        for (Object special : collections.getJSONArray("special")) {
            likedSpecials.add(((JSONObject) special).getString("id"));
        }
        server.on("user/collections", params -> {
            String type = params.get("type");
            List<Object> list = new ArrayList<>();
            for (Object item : collections.getJSONArray(type)) {
                JSONObject o = (JSONObject) item;
                boolean liked;
                if ("story".equals(type) || "weike".equals(type)) {
                    liked = server.favorites().contains(o.getInteger("storyid"));
                } else if ("ablum".equals(type)) {
                    JSONObject product = o.getJSONObject("product");
                    liked = product != null ? likedProducts.contains(product.getString("productid")) : likedAblums.contains(o.getString("ablumid"));
                } else {
                    liked = likedSpecials.contains(o.getString("id"));
                }
                if (liked) list.add(o);
            }
            JSONObject result = new JSONObject();
            result.put("list", new JSONArray(list));
            result.put("more", false);
            return BackendServer.ok(result);
        });
        BackendServer.Handler unlikeAblum = server.handler("ablum/unlike");
        server.on("ablum/unlike", params -> {
            likedAblums.remove(params.get("ablumid"));
            return unlikeAblum == null ? BackendServer.ok(null) : unlikeAblum.answer(params);
        });
        server.on("product/unlike", params -> BackendServer.ok(likedProducts.remove(params.get("productid"))));
        server.on("special/detail", params -> {
            JSONObject special = ((JSONObject) server.route("special/detail")).getJSONObject(params.get("specialid"));
            if (special == null) return BackendServer.error(404, "no such special");
            special = (JSONObject) special.clone();
            boolean liked = likedSpecials.contains(params.get("specialid"));
            JSONObject likes = new JSONObject();
            likes.put("count", special.getIntValue("likecount") + (liked ? 1 : 0));
            likes.put("state", liked ? 1 : 0);
            special.put("specialCollectionData", likes);
            return BackendServer.ok(special);
        });
        server.on("special/like", params -> BackendServer.ok(likedSpecials.add(params.get("specialid"))));
        server.on("special/unlike", params -> BackendServer.ok(likedSpecials.remove(params.get("specialid"))));
    }
}
