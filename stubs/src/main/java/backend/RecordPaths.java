package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The backend stand-in's read-along paths: material files (raw text from record.json), the file
 * store's upload (keeps each object's size by key), and saving a work (only a work whose file was
 * uploaded is stored; answers its new record id), and likes of works (a second like takes it back).
 * Parenting courses: a course's detail by its story id (the "accompany/detail" route's course, no
 * other), a video's play address and the watched percentage per video (kept); their comments are
 * CommentsPaths'.
 */
public class RecordPaths {

    /** Public address of the uploaded works, as the app builds it. */
    public static final String WORKS_URL = "https://cdn.storyapp.example/";

    private final Map<String, Integer> objects = new ConcurrentHashMap<>();
    private final AtomicInteger nextRecordId = new AtomicInteger(9001);
    private final Map<String, Integer> progress = new ConcurrentHashMap<>();
    private final java.util.Set<String> liked = java.util.Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public static void register(BackendServer server) {
        new RecordPaths().on(server);
    }

    private void on(final BackendServer server) {
        for (String path : new String[]{"501_1_bg.mp3", "501_1_ori.mp3", "501_1.ksc", "501_3_bg.mp3", "501_3_ori.mp3", "501_3.ksc"}) {
            final String p = "bandu/files/" + path;
            server.on(p, params -> (String) server.route(p));
        }
        server.on("oss/upload", params -> {
            String key = params.get("key");
            byte[] data = Base64.getDecoder().decode(params.getOrDefault("data", ""));
            if (key == null || key.isEmpty() || data.length == 0) {
                return BackendServer.error(400, "empty upload");
            }
            objects.put(key, data.length);
            JSONObject r = new JSONObject();
            r.put("key", key);
            r.put("size", data.length);
            return BackendServer.ok(r);
        });
        server.on("bandu/works/like", params -> {
            String id = params.getOrDefault("recordid", "");
            JSONObject r = new JSONObject();
            r.put("likesstatus", liked.add(id) ? 1 : 0);
            if (r.getIntValue("likesstatus") == 0) liked.remove(id);
            return BackendServer.ok(r);
        });
        server.on("accompany/detail", params -> {
            JSONObject course = (JSONObject) server.route("accompany/detail");
            return course.getJSONObject("storyinfo").getString("storyid").equals(params.get("storyid"))
                    ? BackendServer.ok(course) : BackendServer.error(404, "no such course");
        });
        server.on("accompany/videotoken", params -> {
            JSONObject r = new JSONObject();
            r.put("videoUrl", server.baseUrl() + "video/" + params.getOrDefault("selectionid", "") + ".m3u8");
            return BackendServer.ok(r);
        });
        server.on("accompany/progress", params -> {
            progress.put(params.getOrDefault("selectionid", ""), Integer.valueOf(params.getOrDefault("progress", "0")));
            return BackendServer.ok(null);
        });
        server.on("msg/thumbsup", params -> BackendServer.ok(null));
        server.on("bandu/record", params -> {
            String url = params.getOrDefault("url", "");
            String key = url.startsWith(WORKS_URL) ? url.substring(WORKS_URL.length()) : "";
            JSONObject r = new JSONObject();
            r.put("recordid", objects.containsKey(key) ? nextRecordId.getAndIncrement() : 0);
            return BackendServer.ok(r);
        });
    }
}
