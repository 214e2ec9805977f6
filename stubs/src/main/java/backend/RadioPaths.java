package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalTime;
import java.util.Map;

/**
 * The radio's paths that read or change state in the backend stand-in: the region of the time of
 * day (WAKE_UP in the route's wake-up window, SLEEP from bedtime until then, FREE between), the
 * morning call's week (the days of the week the stand-in runs in, today marked; its wake-up window
 * runs from an hour before the request to an hour after, so that a morning story counts whenever
 * the stand-in runs; a finished day task marks today done and earns the next gift hat of the
 * catalogue), the gift dialog, and the gift hats earned and worn. Content comes from
 * stubs/backend/radio.json.
 */
class RadioPaths {

    private static final LocalTime BEDTIME = LocalTime.of(20, 0);
    private static final long HOUR = 60 * 60 * 1000L;

    private final JSONObject history;
    private final JSONArray catalog;
    private final JSONArray gifts = new JSONArray();
    private JSONObject pendingGift;

    RadioPaths(BackendServer server) {
        history = copy(server.route("fm/wakeup/history"));
        thisWeek(history.getJSONArray("historyList"));
        catalog = (JSONArray) JSON.toJSON(server.route("fm/gift/catalog"));
        final JSONObject region = copy(server.route("fm/region"));
        server.on("fm/region", params -> region(region));
        server.on("fm/wakeup/history", params -> history());
        server.on("fm/wakeup/finishtask", params -> finishTask());
        server.on("fm/wakeup/giftdialog", params -> giftDialog());
        server.on("fm/wakeup/remind", params -> BackendServer.ok(null));
        server.on("fm/gift/list", this::giftList);
        server.on("fm/gift/adorn", this::adorn);
    }

    private static JSONObject copy(Object o) {
        return o == null ? new JSONObject() : JSON.parseObject(JSON.toJSONString(o));
    }

    private static String region(JSONObject region) {
        LocalTime now = LocalTime.now();
        LocalTime begin = LocalTime.parse(region.getString("wakeUpBeginTime"));
        LocalTime end = LocalTime.parse(region.getString("wakeUpEndTime"));
        JSONObject result = copy(region);
        result.put("fmRegion", !now.isBefore(begin) && !now.isAfter(end) ? "WAKE_UP" : now.isBefore(begin) || !now.isBefore(BEDTIME) ? "SLEEP" : "FREE");
        return BackendServer.ok(result);
    }

    private synchronized String history() {
        long now = System.currentTimeMillis();
        history.put("wakeUpBeginTime", now - HOUR);
        history.put("wakeUpEndTime", now + HOUR);
        return BackendServer.ok(history);
    }

    /** The week's days (Monday first) are the days of the week the stand-in runs in, today the current one. */
    private void thisWeek(JSONArray days) {
        java.time.LocalDate today = java.time.LocalDate.now();
        java.time.LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
        history.put("currentMonth", today.getMonthValue());
        for (int i = 0; days != null && i < days.size(); i++) {
            java.time.LocalDate day = monday.plusDays(i);
            days.getJSONObject(i).put("dateStr", String.format("%d.%02d", day.getMonthValue(), day.getDayOfMonth()));
            days.getJSONObject(i).put("currentDay", day.equals(today));
        }
    }

    private synchronized String finishTask() {
        boolean newlyDone = false;
        JSONArray days = history.getJSONArray("historyList");
        for (int i = 0; days != null && i < days.size(); i++) {
            JSONObject day = days.getJSONObject(i);
            if (day.getBooleanValue("currentDay") && !day.getBooleanValue("complete")) {
                day.put("complete", true);
                history.put("completeCount", history.getIntValue("completeCount") + 1);
                newlyDone = true;
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("dayTaskComplete", true);
        boolean earned = newlyDone && catalog != null && gifts.size() < catalog.size();
        if (earned) {
            pendingGift = copy(catalog.get(gifts.size()));
            gifts.add(pendingGift);
        }
        result.put("giveGiftComplete", earned);
        result.put("openGiveGiftCompleteDialogBox", false);
        result.put("giftInfo", earned ? pendingGift : null);
        return BackendServer.ok(result);
    }

    private synchronized String giftDialog() {
        JSONObject result = new JSONObject(true);
        result.put("openGiveGiftCompleteDialogBox", pendingGift != null);
        result.put("giftInfo", pendingGift);
        pendingGift = null;
        return BackendServer.ok(result);
    }

    private synchronized String giftList(Map<String, String> params) {
        // Pages count from 0, as the gift screen asks.
        int page = parse(params.get("page_no"), 0);
        int size = parse(params.get("page_size"), 12);
        JSONArray list = new JSONArray();
        for (int i = page * size; i >= 0 && i < gifts.size() && i < (page + 1) * size; i++) {
            list.add(gifts.get(i));
        }
        JSONObject result = new JSONObject(true);
        result.put("pageNum", page);
        result.put("giftList", list);
        return BackendServer.ok(result);
    }

    private synchronized String adorn(Map<String, String> params) {
        long giftId = Long.parseLong(params.get("giftid"));
        boolean wear = "1".equals(params.get("adorn"));
        for (int i = 0; i < gifts.size(); i++) {
            JSONObject gift = gifts.getJSONObject(i);
            gift.put("adorn", wear && gift.getLongValue("giftId") == giftId);
        }
        return BackendServer.ok(null);
    }

    private static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return fallback;
        }
    }
}
