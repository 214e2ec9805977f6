/*
 * Runs Robolectric tests of the morning-call tab of the broadcasting station. stationController
 * prepares a logged-in user "u42" called "Mia", sets the two first-entry flags and binds the music
 * service. It scripts the fm/region reply with the given region and a 07:00–08:00 wake window,
 * then launches the station through startActivityFromTime. The launched intent is read from the
 * application's started activities and driven through setup with Robolectric. The tests check the
 * story order, the week history, the stored listening time and the gift dialog, and that the kept
 * fragment rebuilds its list header after recreation.
 */
package com.ks.kaishustory.pages.broadcastingstation;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.happy.lyrics.utils.TimeUtils;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.pages.broadcastingstation.uitils.MorningCallStoryLisenterUtils;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.quiet;
import static com.ks.kaishustory.AppRunner.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MorningCallTabTest {

    /**
     * Opens the station with the first-entry tips turned off.
     */
    static BroadcastingStationActivity openStation(BackendServer server, String region) {
        return openStation(server, region, false);
    }

    /** Opens the radio from the time region; tips: whether the first-entry tips are still to show. */
    static BroadcastingStationActivity openStation(BackendServer server, String region, boolean tips) {
        return stationController(server, region, tips).get();
    }

    /** As openStation, the controller of the started screen. */
    static ActivityController<BroadcastingStationActivity> stationController(BackendServer server, String region, boolean tips) {
        MasterUser user = new MasterUser();
        user.setUserid("u42");
        user.setNickname("Mia");
        KaishuApplication.setLogined(user, true);
        // The same tips value is stored for both the morning-call key and the coax-sleep key.
        SPUtils.put("first_enter_moringcall", tips);
        SPUtils.put("first_enter_coaxsleep", tips);
        MusicServiceUtil.bindMusicService(null);
        server.answer("fm/region", "{\"errcode\":0,\"result\":{\"fmRegion\":\"" + region
                + "\",\"wakeUpBeginTime\":\"07:00:00\",\"wakeUpEndTime\":\"08:00:00\"}}");
        BroadcastingStationActivity.startActivityFromTime(RuntimeEnvironment.getApplication());
        // startActivityFromTime only asks the application to start the screen, so the intent is
        // taken from the application's shadow and built here.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup runs create, start and resume, so the fragment's view exists when the controller
        // is returned.
        return Robolectric.buildActivity(BroadcastingStationActivity.class, intent).setup();
    }

    /**
     * Searches depth-first and returns the first TextView whose text starts with prefix, or null.
     */
    static TextView findText(View root, String prefix) {
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(prefix)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), prefix);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The week's history, the stories in column, story, try order, the time left of the task, and the gift dialog leading to the gift hats. */
    @Test
    public void morningCallTabShowsWeekStoriesTaskAndGift() throws Exception {
        BackendServer server = backend();
        server.answer("fm/wakeup/giftdialog", "{\"errcode\":0,\"result\":{\"openGiveGiftCompleteDialogBox\":true,"
                + "\"giftInfo\":{\"giftId\":501,\"giftName\":\"Sun Hat\",\"giftImgUrl\":\"hat.png\"}}}");
        // The listening-time key is the user id followed by today's date in year-month-day form,
        // so the screen finds today's stored value for "u42".
        String key = "u42" + TimeUtils.getStringByFormat(System.currentTimeMillis(), TimeUtils.dateFormatYMD);
        SPUtils.put(MorningCallStoryLisenterUtils.MORNINGCALL_CURRENTDATE, key);
        // The stored 120 under today's key is what the screen shows as "03:00", asserted below.
        SPUtils.put(key, 120);

        BroadcastingStationActivity station = openStation(server, "WAKE_UP");
        View page = station.morningCallFragment.getView();
        RecyclerView stories = page.findViewById(R.id.story_recyclerview);
        RecyclerView week = page.findViewById(R.id.better_recyclerview);
        // The column, story and try lists arrive separately, so the test waits until all three
        // stories are in, in the order 3001, 3002, 3003.
        assertTrue(runUntil(() -> ((BaseQuickAdapter) stories.getAdapter()).getData().size() == 3));
        List<Integer> ids = new ArrayList<>();
        for (Object story : ((BaseQuickAdapter) stories.getAdapter()).getData()) {
            ids.add(((StoryBean) story).getStoryid());
        }
        assertEquals("[3001, 3002, 3003]", ids.toString());
        // The week history holds 7 days.
        assertTrue(runUntil(() -> week.getAdapter().getItemCount() == 7));
        assertEquals("12", ((TextView) page.findViewById(R.id.tv_month)).getText().toString());
        assertEquals("03:00", ((TextView) page.findViewById(R.id.tv_recoder_time)).getText().toString());

        TextView title = findText(station.getWindow().getDecorView(), "了不起的");
        assertNotNull(title);
        // The gift dialog's title names the user's nickname.
        assertEquals("了不起的Mia!\n本周已经早起5天啦!", title.getText().toString());
        // The take button's text includes the gift name from the giftdialog reply, and clicking it
        // opens the gift hats screen.
        TextView take = findText(station.getWindow().getDecorView(), "收下Sun Hat一顶");
        take.performClick();
        Intent next = shadowOf(station).getNextStartedActivity();
        assertEquals(GiftHatActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Turning the screen re-creates the kept morning page's view: its story list has the header again. */
    @Test
    public void morningCallHeaderAfterRotation() throws Exception {
        BackendServer server = backend();
        ActivityController<BroadcastingStationActivity> station = stationController(server, "WAKE_UP", false);
        // All requests of the first page finish before recreating, so the rebuilt page loads its
        // own data.
        assertTrue(runUntil(() -> quiet()));
        station.recreate();
        MoringCallFragment page = null;
        // After recreation, the page is looked up among the fragments the manager kept; the last
        // MoringCallFragment found is used.
        for (Fragment f : station.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MoringCallFragment) page = (MoringCallFragment) f;
        }
        RecyclerView stories = page.getView().findViewById(R.id.story_recyclerview);
        assertTrue(runUntil(() -> quiet() && ((BaseQuickAdapter) stories.getAdapter()).getData().size() == 3));
        // The rebuilt story list has exactly one header.
        assertEquals(1, ((BaseQuickAdapter) stories.getAdapter()).getHeaderLayoutCount());
    }
}
