/*
 * Exercises screens that are entered from the main tabs: the story tab's radio row, a splash deep
 * link, the mini player bar and search history. Each test starts the local backend first. It then
 * builds screens through the AppRunner helpers, which start activities, follow the intent an
 * activity started and wait with runUntil until loading settles. Outcomes are read back as the
 * intents started, the extras those intents carry, or the text shown in views.
 */
package com.ks.kaishustory.homepage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.hometab.HomeStoryRecyclerAdapter;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.pages.broadcastingstation.BroadcastingStationActivity;
import com.ks.kaishustory.pages.firstenter.FirstActivity;
import com.ks.kaishustory.pages.search.SearchActivity;
import com.ks.kaishustory.pages.web.CommonWebviewActivity;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.follow;
import static com.ks.kaishustory.AppRunner.login;
import static com.ks.kaishustory.AppRunner.next;
import static com.ks.kaishustory.AppRunner.row;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static com.ks.kaishustory.AppRunner.storyTab;
import static com.ks.kaishustory.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Parts of the app entered from the main tabs' rows, links and player. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MainTabEntriesTest {

    /** The story tab's radio floor shows its station's first story; a tap opens the station on its mode. */
    @Test
    public void storyTabRadioRow() throws Exception {
        BackendServer server = backend();
        MainTabActivity main = storyTab();
        HomeStoryFragment fragment = main.getHomeStoryFragment();
        HomeStoryRecyclerAdapter adapter = HomeStoryFragment.getStoryAdapter(fragment);
        // Waits for the eight story items and also for exactly one request to the radio list, so
        // the radio floor's content has arrived before its row is read.
        assertTrue(runUntil(() -> adapter.getData().size() == 8 && server.hits("fm/coaxsleep/list") == 1));
        // Data index 4 is the radio floor, which appears at adapter row 5 below.
        assertEquals(20005, adapter.getData().get(4).getItemType());
        RecyclerView list = fragment.getView().findViewById(R.id.story_recycler);
        // Each retry calls row, which lays the list out again, so the check passes once the bound
        // row shows the station's first story.
        assertTrue(runUntil(() -> "Sleepy Bear".equals(text(row(list, 5), R.id.tv_fm_name))));

        // Logging in may record activity starts of its own. The empty loop below drains every
        // recorded start so that the next intent read comes from the tap.
        login("u1");
        while (next(main) != null) ;
        adapter.innerItemListner.onSimpleItemClick(adapter, row(list, 5), 4);
        Intent station = next(main);
        assertEquals(BroadcastingStationActivity.class.getName(), station.getComponent().getClassName());
        // The extra defaults to 0 here, so a missing fm_mode fails the check.
        assertEquals(3, station.getIntExtra("fm_mode", 0));
    }

    /** The splash's activity link (Base64) reaches the main screen, which opens it as a web page. */
    @Test
    public void activityDeepLinkOpensItsPage() throws Exception {
        backend();
        // The link parameter is Base64. The splash must decode it and hand the page on to the main
        // screen, which then starts the web view with the decoded address as its url extra.
        FirstActivity splash = start(FirstActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("ksapp://open/activitydeeplink?link=aHR0cHM6Ly9saW5rcy5leGFtcGxlL3N1bW1lcg==")));
        // follow is called only after the splash is finishing, because it reads the activity the
        // splash started.
        assertTrue(runUntil(splash::isFinishing));
        Activity main = follow(splash);
        assertTrue(main instanceof MainTabActivity);
        Intent page = next(main);
        assertEquals(CommonWebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://links.example/summer", page.getStringExtra("url"));
    }

    /** A story started from a story card shows in the mini player bar at once, without the screen resuming. */
    @Test
    public void miniPlayerBarFollowsTheStoryCard() throws Exception {
        BackendServer server = backend();
        // Gives the story's audio URL a length of 300 000 ms, which is five minutes. The shadow
        // media player needs media info for a data source before it can prepare that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "audio/101.mp3"), new ShadowMediaPlayer.MediaInfo(300000, 0));
        MusicServiceUtil.bindMusicService(null); // as the splash does on the way in
        MainTabActivity main = storyTab();
        HomeStoryFragment fragment = main.getHomeStoryFragment();
        HomeStoryRecyclerAdapter adapter = HomeStoryFragment.getStoryAdapter(fragment);
        assertTrue(runUntil(() -> adapter.getData().size() == 8));
        RecyclerView list = fragment.getView().findViewById(R.id.story_recycler);
        View bar = main.findViewById(R.id.bottom_play_bar);
        // The bar starts empty, so any name that appears later can only come from the tapped card.
        assertEquals("", text(bar, R.id.playname_view));

        adapter.innerItemListner.onSimpleItemClick(adapter, row(list, 2), 1);
        // The name is read as soon as playing begins, with no resume of the main screen, so the
        // bar must update from the play event alone.
        assertTrue(runUntil(() -> MusicServiceUtil.isPlaying()));
        assertEquals("Three Little Pigs", text(bar, R.id.playname_view));
    }

    /** The story tab's search keeps the words searched, newest first and eight at most; a word searches again, clearing empties it. */
    @Test
    public void searchHistory() throws Exception {
        backend();
        MainTabActivity main = storyTab();
        main.getHomeStoryFragment().getView().findViewById(R.id.story_search).performClick();
        Activity search = follow(main);
        assertTrue(search instanceof SearchActivity);
        EditText box = search.findViewById(R.id.search_edit);
        ViewGroup history = search.findViewById(R.id.search_history);
        // Runs nine searches, each padded with spaces. The history should trim the words, keep the
        // newest first and drop word1 once the cap of eight is passed, which leaves word9 down to
        // word2.
        for (int i = 1; i <= 9; i++) {
            box.setText(" word" + i + " ");
            search.findViewById(R.id.search_go).performClick();
        }
        assertEquals(8, history.getChildCount());
        assertEquals("word9", ((TextView) history.getChildAt(0)).getText().toString());
        assertEquals("word2", ((TextView) history.getChildAt(7)).getText().toString());

        // Tapping the oldest entry puts it back in the box and searches again. This moves it to
        // the front while the count stays at eight.
        history.getChildAt(7).performClick();
        assertEquals("word2", box.getText().toString());
        assertEquals(8, history.getChildCount());
        assertEquals("word2", ((TextView) history.getChildAt(0)).getText().toString());

        search.findViewById(R.id.search_clear).performClick();
        assertEquals(0, history.getChildCount());
    }
}
