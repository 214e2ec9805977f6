/*
 * Drives the game tab of the main screen from start to end under Robolectric. Each test starts the
 * backend through AppRunner, logs a user in, opens MainTabActivity and selects tab 1. It then
 * reads the fragment's list and header views. The list fills after the network answer arrives, so
 * each test waits for four items through runUntil and then measures and lays out the list by hand
 * so that view holders exist. Taps on game cells are checked through the started intents recorded
 * by the activity shadow and through the fragment's tip view.
 */
package com.ks.kaishustory.homepage.eden;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.utils.NetCacheUtils;

import org.cocos2dx.javascript.CocosActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EdenFragmentTest {

    /** Leaves the app logged out for the tests that follow in this JVM. */

    private static void login() {
        // Marks a user that has only an id as logged in, through the application's static state;
        // later tests in the same JVM also see this state.
        MasterUser user = new MasterUser();
        user.setUserid("u1");
        KaishuApplication.setLogined(user, true);
    }

    private static TextView text(View root, int id) {
        return root.findViewById(id);
    }

    /** The game tab shows the games bottom-up, the level, the stars with the reward added; an open game starts. */
    @Test
    public void gameParadiseLoadsAndOpensAGame() throws Exception {
        backend();
        login();
        MainTabActivity main = start(MainTabActivity.class, new Intent());
        main.selectTab(1);
        View root = main.getFragments().get(1).getView();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        // The adapter is filled only when the answer arrives, so the count of 4 is awaited rather
        // than read at once. A false result from runUntil fails the test.
        assertTrue(runUntil(() -> list.getAdapter().getItemCount() == 4));
        assertEquals("LV 3", text(root, R.id.tv_level).getText().toString());
        assertEquals("17", text(root, R.id.tv_reward_star).getText().toString());
        // The loaded answer must also be readable from the cache with a null argument, so the tab
        // has to store what it loaded.
        assertTrue(NetCacheUtils.edenInfoCache(null).contains("Music Hill"));

        // A RecyclerView creates view holders only during layout. Without this 1080 by 3000 pass,
        // findViewHolderForAdapterPosition returns null and reading itemView throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        // Reversed: the last row is the server's first game, an open one.
        View last = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("Star Task", text(last, R.id.iv_game_left).getText().toString());
        last.findViewById(R.id.iv_game_left).performClick();
        Intent game = shadowOf(main).getNextStartedActivity();
        assertEquals(CocosActivity.class.getName(), game.getComponent().getClassName());
        // The default of -1 makes a missing extra fail instead of passing as game type 0.
        assertEquals(0, game.getIntExtra(CocosActivity.KEY_GAME_TYPE, -1));
    }

    /** A closed game shows a tip and starts nothing; logged out, the game tab gives way to the tab shown before on resume. */
    @Test
    public void closedGameTipsAndLoggedOutGoesBack() throws Exception {
        backend();
        login();
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class, new Intent()).setup();
        MainTabActivity main = controller.get();
        // Selecting tab 2 before tab 1 makes tab 2 the previous tab, which the game tab hands back
        // to later.
        main.selectTab(2);
        main.selectTab(1);
        View root = main.getFragments().get(1).getView();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        assertTrue(runUntil(() -> list.getAdapter().getItemCount() == 4));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        View closed = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Word Forest", text(closed, R.id.iv_game_right).getText().toString());
        closed.findViewById(R.id.iv_game_right).performClick();
        assertEquals("暂未开放~", text(root, R.id.info_tips).getText().toString());
        // A null here means the closed game's tap started no activity at all.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        KaishuApplication.logOff();
        // With nobody logged in, pausing and resuming sends the view pager back to item 2, the tab
        // selected before the game tab.
        controller.pause().resume();
        assertTrue(runUntil(() -> main.getViewPager().getCurrentItem() == 2));
    }
}
