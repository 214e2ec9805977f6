/*
 * Covers MainTabActivity's own flows against the BackendServer: the bottom bar and pager kept in
 * step, the mine-tab badge driven by coupon data, a forced log-off on a backend error code, and
 * the new-user playlist with favouriting. backend() is always called before the activity starts,
 * so its startup requests get answers, and each effect is then awaited with runUntil.
 */
package com.ks.kaishustory.homepage.activity;

import android.content.Intent;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.pages.simple.AbnormalExitTipActivity;
import com.ks.kaishustory.pages.storyplayer.StoryPlayerActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.FavorStoryCacheUtil;
import com.ks.kaishustory.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MainTabActivityTest {

    /** Tabs switch the pager; the coupon red dot from the backend shows on the mine tab. */
    @Test
    public void tabsAndRedDots() throws Exception {
        backend();
        MainTabActivity main = start(MainTabActivity.class, new Intent());
        // Once the badge shows, the coupon flag is expected in SPUtils as 1 and the home
        // fragment's update point as set.
        assertTrue(runUntil(main::isMineBadgeShown));
        assertEquals(1, SPUtils.get("is_coupon_red", 0));
        assertTrue(main.getHomeStoryFragment().mybuyUpdatePointShown);
        // Selecting index 3 must move both the pager and the activity's own tab index to 3.
        main.getBottomNavigationBar().selectTab(3, true);
        assertEquals(3, main.getViewPager().getCurrentItem());
        assertEquals(3, main.getCurrentTabIndex());
    }

    /** Errcode 4024 logs the user off and shows the tip. */
    @Test
    public void loginElsewhereLogsOff() throws Exception {
        BackendServer server = backend();
        // Only the loginagain reply is replaced, and the user is logged in first, so the 4024 code
        // has a session to end.
        server.answer("user/loginagain", "{\"errcode\":4024,\"errmsg\":\"login elsewhere\"}");
        MasterUser user = new MasterUser();
        user.setUserid("u1");
        KaishuApplication.setLogined(user, true);
        MainTabActivity main = start(MainTabActivity.class, new Intent());
        assertTrue(runUntil(() -> !KaishuApplication.isLogined()));
        Intent tip = shadowOf(main).getNextStartedActivity();
        assertEquals(AbnormalExitTipActivity.class.getName(), tip.getComponent().getClassName());
    }

    /** The new user's list is queued and the player opens; favouring reaches the backend. */
    @Test
    public void newUserListAndFavourite() throws Exception {
        BackendServer server = backend();
        MainTabActivity main = start(MainTabActivity.class,
                new Intent().putExtra(MainTabActivity.EXTRA_NEW_USER_LIST, true));
        assertTrue(runUntil(() -> PlayingControlHelper.getPlayingList().size() == 2));
        assertEquals("The Little Star", PlayingControlHelper.getPlayingStory().getStoryname());
        assertEquals(StoryPlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.favorPlayingStory();
        assertTrue(runUntil(() -> FavorStoryCacheUtil.containInFavorStoryList(1001)));
        // Favouring is checked both in the local cache and in the server's set. Unfavouring must
        // remove it from both.
        assertTrue(server.favorites().contains(1001));
        main.unfavorPlayingStory();
        assertTrue(runUntil(() -> !FavorStoryCacheUtil.containInFavorStoryList(1001)));
        assertFalse(server.favorites().contains(1001));
    }
}
