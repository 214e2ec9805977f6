/*
 * Drives the popups the story tab may show after its feed: the baby achievement card and the first
 * gift album. Each test starts the backend, sets login state and per-user preferences, opens the
 * main screen on tab 0 and watches the activity's decor view, where the popups are added and later
 * removed. Which popup is requested depends on the login, on a new-device tag from the home layout
 * answer or the application's static devicetag, and on per-user preference flags.
 * checkNeedshowBabyAchievementDialog runs that choice again on demand, and the server's hit counts
 * show which requests were made.
 */
package com.ks.kaishustory.homepage.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.storyplayer.StoryPlayerActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.SPUtils;
import com.ksjgs.app.libmedia.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.text;
import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.quiet;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The story tab's popups after the feed when no advert shows: baby achievement and first gift. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HomeStoryPopupsTest {

    /**
     * Logs a user in through the static application state with the given id and a nickname. The
     * preference keys below are suffixed with the same id.
     */
    private static void login(String userId) {
        MasterUser user = new MasterUser();
        user.setUserid(userId);
        user.setNickname("Bear");
        KaishuApplication.setLogined(user, true);
    }

    private static HomeStoryFragment storyTab() {
        MainTabActivity main = start(MainTabActivity.class, new Intent());
        main.selectTab(0);
        return main.getHomeStoryFragment();
    }

    private static String next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The 7-day achievement pops up; shared to WeChat, saved to the gallery, then closed with the close count reset. */
    @Test
    public void achievementPopupSharesSavesAndCloses() throws Exception {
        backend();
        login("u1");
        // A close count of 2 is stored beforehand so that its reset to 0 after closing can be
        // seen.
        SPUtils.put("key_user_close_baby_dlg_count" + "u1", 2);
        HomeStoryFragment fragment = storyTab();
        View decor = fragment.getActivity().getWindow().getDecorView();
        assertTrue(runUntil(() -> decor.findViewById(R.id.ll_home_baby_achi_main) != null));
        assertEquals("12.08-12.14", text(decor, R.id.tv_home_baby_achi_date));
        // The book line quotes the favourite story's name from the achievement answer.
        assertEquals("宝贝最爱听《Moon Boat》", text(decor, R.id.tv_baby_qrcode_book_name));

        decor.findViewById(R.id.tv_home_baby_achi_wechat).performClick();
        // The share flag is set asynchronously after the tap, hence the wait.
        assertTrue(runUntil(() -> fragment.babyAchiDlgShareSuccess));

        File dir = new File(FileUtils.getBabyAchiImageDir(fragment.getActivity()));
        decor.findViewById(R.id.tv_home_baby_achi_save).performClick();
        // Saving writes an image into the achievement image directory, which must then hold
        // exactly one file.
        assertTrue(runUntil(() -> dir.list().length == 1));

        decor.findViewById(R.id.iv_home_baby_achi_close).performClick();
        // Closing after a share resets the count to 0. The -1 default makes a missing key fail.
        assertEquals(0, SPUtils.get("key_user_close_baby_dlg_count" + "u1", -1));
        assertTrue(runUntil(() -> decor.findViewById(R.id.ll_home_baby_achi_main) == null));
    }

    /** A new device's user gets the gift album once; "listen now" queues its ready stories and opens the player. */
    @Test
    public void firstGiftPlaysAll() throws Exception {
        BackendServer server = backend();
        ((JSONObject) server.route("home/layout")).put("devicetag", "NEW_USER_TAG");
        login("u7");
        HomeStoryFragment fragment = storyTab();
        View decor = fragment.getActivity().getWindow().getDecorView();
        assertTrue(runUntil(() -> decor.findViewById(R.id.tv_listen_right_now) != null));
        assertEquals("Bedtime pack", text(decor, R.id.tv_album_name));
        // The shown flag for u7 is already stored as the gift pops up, so it won't be offered to
        // this user again.
        assertEquals(true, SPUtils.get("key_has_show_kaishu_first_gitf" + "u7", false));
        next();

        decor.findViewById(R.id.tv_listen_right_now).performClick();
        assertTrue(runUntil(() -> PlayingControlHelper.getPlayingList() != null && PlayingControlHelper.getPlayingList().size() == 2));
        // The stories are fetched for the gift's product 301, and its two ready stories become the
        // queue.
        assertEquals("301", server.lastParams("product/storylist").get("productid"));
        assertEquals("Two", PlayingControlHelper.getPlayingList().get(1).getStoryname());
        assertEquals(StoryPlayerActivity.class.getName(), next());
        assertTrue(runUntil(() -> decor.findViewById(R.id.tv_listen_right_now) == null));
    }

    /** The period the popup shows for the answer's minutes (expected null: no popup); the popup is taken off again. */
    private static void assertPeriod(String expected, BackendServer server, HomeStoryFragment fragment, float yesterday, float week, float month) {
        // Each period carries its own letter as timeInterval, so the date text shows which period
        // was chosen.
        server.answer("achieve/detail", BackendServer.ok(JSONObject.parseObject("{\"achieve\":{"
                + "\"yesterday\":{\"timeInterval\":\"y\",\"listenMinutes\":" + yesterday + "},"
                + "\"last7Day\":{\"timeInterval\":\"w\",\"listenMinutes\":" + week + "},"
                + "\"last30Day\":{\"timeInterval\":\"m\",\"listenMinutes\":" + month + "}}}")));
        // The hit count taken before the call lets the wait detect the new request. Idling the
        // main looper afterwards runs the UI work posted by the answer before the decor is read.
        int hits = server.hits("achieve/detail");
        fragment.checkNeedshowBabyAchievementDialog();
        assertTrue(runUntil(() -> server.hits("achieve/detail") > hits && quiet()));
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup decor = (ViewGroup) fragment.getActivity().getWindow().getDecorView();
        if (expected == null) {
            assertNull(decor.findViewById(R.id.ll_home_baby_achi_main));
            return;
        }
        assertTrue(runUntil(() -> decor.findViewById(R.id.ll_home_baby_achi_main) != null));
        assertEquals(expected, text(decor, R.id.tv_home_baby_achi_date));
        // The popup is taken to be the decor's last child. Removing it keeps the next call from
        // finding the old card.
        decor.removeView(decor.getChildAt(decor.getChildCount() - 1));
    }

    /** Yesterday counts from 3 whole minutes, the 7 days from 20, the 30 days from 60, in that order; a close without sharing counts. */
    @Test
    public void achievementPeriodThresholdsAndCloseCount() throws Exception {
        BackendServer server = backend();
        HomeStoryFragment fragment = storyTab();
        // The feed and advert are awaited while still logged out, so the automatic check after the
        // feed asks for nothing. Login comes after that.
        assertTrue(runUntil(() -> fragment.homeAdvertiseLoadedFinished && quiet()));
        login("u1");
        // Traced in order: 0, 19.9 and 59.9 reach no threshold. 2.9 misses yesterday's 3, and 20
        // reaches the week before the month's 60 is considered. 3 reaches yesterday, which wins
        // over 100 and 100. 0, 19.9 and 60 fall through to the month.
        assertPeriod(null, server, fragment, 0f, 19.9f, 59.9f);
        assertPeriod("w", server, fragment, 2.9f, 20f, 60f);
        assertPeriod("y", server, fragment, 3f, 100f, 100f);
        assertPeriod("m", server, fragment, 0f, 19.9f, 60f);

        // The last answer still holds, so the month card shows again. Closing it without a share
        // raises the stored count from its default 0 to 1.
        fragment.checkNeedshowBabyAchievementDialog();
        View decor = fragment.getActivity().getWindow().getDecorView();
        assertTrue(runUntil(() -> decor.findViewById(R.id.ll_home_baby_achi_main) != null));
        decor.findViewById(R.id.iv_home_baby_achi_close).performClick();
        assertEquals(1, SPUtils.get("key_user_close_baby_dlg_count" + "u1", 0));
        assertTrue(runUntil(() -> decor.findViewById(R.id.ll_home_baby_achi_main) == null));
    }

    /** The first gift is asked for once a user on a new device; after that the achievement is. */
    @Test
    public void firstGiftOnceAUser() throws Exception {
        BackendServer server = backend();
        ((JSONObject) server.route("home/layout")).put("devicetag", "NEW_USER_TAG");
        // u1 has already had the gift, so although the device is new, only the achievement is
        // requested.
        SPUtils.put("key_has_show_kaishu_first_gitf" + "u1", true);
        login("u1");
        HomeStoryFragment fragment = storyTab();
        assertTrue(runUntil(() -> server.hits("achieve/detail") == 1 && quiet()));
        assertEquals(0, server.hits("user/firstgift"));

        // Switching to u2, who has no shown flag, makes the next check request the gift and not
        // the achievement.
        login("u2");
        fragment.checkNeedshowBabyAchievementDialog();
        assertTrue(runUntil(() -> server.hits("user/firstgift") == 1 && quiet()));
        assertEquals(1, server.hits("achieve/detail"));
    }

    /** Logged out: a new device gets the gift dialog that leads to login; an old one asks for neither popup. */
    @Test
    public void loggedOut() throws Exception {
        BackendServer server = backend();
        HomeStoryFragment fragment = storyTab();
        assertTrue(runUntil(() -> fragment.homeAdvertiseLoadedFinished && quiet()));
        View decor = fragment.getActivity().getWindow().getDecorView();
        assertNull(decor.findViewById(R.id.tv_listen_right_now));
        assertEquals(0, server.hits("user/firstgift") + server.hits("achieve/detail"));

        // Setting the static devicetag directly marks the device as new without another layout
        // load.
        KaishuApplication.devicetag = "NEW_USER_TAG";
        fragment.checkNeedshowBabyAchievementDialog();
        // Idling runs the posted gift dialog without any request. Its button leads to login, and
        // both request counts stay at 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("领见面礼", text(decor, R.id.tv_listen_right_now));
        next();
        decor.findViewById(R.id.tv_listen_right_now).performClick();
        assertEquals(LoginByPhoneActivity.class.getName(), next());
        assertTrue(runUntil(() -> decor.findViewById(R.id.tv_listen_right_now) == null));
        assertEquals(0, server.hits("user/firstgift") + server.hits("achieve/detail"));
    }
}
