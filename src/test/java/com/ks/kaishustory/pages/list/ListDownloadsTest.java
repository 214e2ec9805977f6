/*
 * Drives the story tab's lists in Robolectric and checks that downloads started from them really
 * finish. setUp logs in as u1 and reports a connected Wi-Fi network; tagList opens the tag list
 * from the story tab's floating view, and each test taps a download control on that list.
 * downloaded() is the shared completion check, polled through runUntil. It compares the bytes
 * BackendServer serves for the story's address with the file at the story's local path, and also
 * requires the row's state icon to show the finished drawable.
 */
package com.ks.kaishustory.pages.list;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.pages.mydownload.DownloadAblumListActivity;
import com.ks.kaishustory.pages.mydownload.MyDownloadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import backend.BackendServer;
import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.follow;
import static com.ks.kaishustory.AppRunner.fromMine;
import static com.ks.kaishustory.AppRunner.login;
import static com.ks.kaishustory.AppRunner.row;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.storyTab;
import static com.ks.kaishustory.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloads from the lists the story tab leads to run for real: the stand-in's bytes end as files, and the rows show them done. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ListDownloadsTest {

    /**
     * Set in setUp and read by downloaded(), which needs the server's base URL to turn a story's
     * voice URL back into the path BackendServer.media serves.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = backend();
        login("u1");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's ConnectivityManager shadow is given an active network that is connected,
        // of type TYPE_WIFI, subtype 0 and available, so every test in this class runs with a
        // Wi-Fi connection present.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The story tab's floating advert opens its tag list (an album, then a story). */
    private static TagStoryListActivity tagList() {
        MainTabActivity main = storyTab();
        View ufo = main.getHomeStoryFragment().getView().findViewById(R.id.story_ufo);
        // The click only counts once the floating view is visible, so the test waits for that
        // before tapping it.
        assertTrue(runUntil(() -> ufo.getVisibility() == View.VISIBLE));
        // Empties Robolectric's queue of started activities, so the activity passed on by follow
        // is the one this click starts and not one left over from opening the story tab.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ufo.performClick();
        TagStoryListActivity tags = (TagStoryListActivity) follow(main);
        // Four entries are expected, in this order: album header, album, story header, story. The
        // other tests rely on that order, using position 1 as the album and position 3 as the
        // story.
        assertTrue(runUntil(() -> tags.mAdapter.getData().size() == 4));
        return tags;
    }

    /** True once the story's file holds the bytes the stand-in serves at its address and its row shows it done. */
    private boolean downloaded(StoryBean story, View row) {
        ImageView state = row.findViewById(R.id.iv_state);
        try {
            // Every condition must hold: the icon is shown, its drawable was created from
            // down_over, and the file matches byte for byte. The server path is found by removing
            // the base URL's length from the front of the voice URL; with base URL B, a voice URL
            // of B followed by a/b.mp3 gives a/b.mp3.
            return state.isShown() && shadowOf(state.getDrawable()).getCreatedFromResId() == R.drawable.down_over
                    && Arrays.equals(BackendServer.media(story.getVoiceurl().substring(server.baseUrl().length())), Files.readAllBytes(Paths.get(story.getPath())));
        } catch (IOException e) {
            // Reading the file fails while it does not exist yet, and that failure becomes "not
            // yet done" so the polling continues instead of throwing.
            return false;
        }
    }

    /** A story row's download icon: the story ends as a file of the served bytes and the row shows it downloaded. */
    @Test
    public void storyFromTagList() throws Exception {
        TagStoryListActivity tags = tagList();
        RecyclerView list = tags.getRecyclerView();
        // The StoryBean is read before the click, so the check below compares against the same
        // story even if the row is rebound.
        StoryBean story = tags.mAdapter.getData().get(3).t.storyvalue;
        row(list, 3).findViewById(R.id.iv_state).performClick();
        // row() is called again on every poll instead of keeping the view from before the click,
        // so the check sees whatever view is bound to position 3 now.
        assertTrue(runUntil(() -> downloaded(story, row(list, 3))));
    }

    /** An album's download all: the Mine tab's downloads show the album all downloaded, its page its stories, each downloaded. */
    @Test
    public void albumDownloadAllOnMineDownloads() throws Exception {
        TagStoryListActivity tags = tagList();
        // The adapter's listener is called directly with the bound album row at position 1, which
        // is the same route a tap on that row takes.
        tags.mAdapter.innerItemListener.onSimpleItemClick(tags.mAdapter, row(tags.getRecyclerView(), 1), 1);
        SystemAblumListActivity album = (SystemAblumListActivity) follow(tags);
        assertTrue(runUntil(() -> album.getAdapter().getData().size() == 2));
        album.findViewById(R.id.iv_download_all).performClick();
        // Both album stories must be complete in the same poll. The rows are looked up again each
        // time because the list can rebind them while the downloads progress.
        assertTrue(runUntil(() -> downloaded(album.getAdapter().getData().get(0), row(album.findViewById(R.id.recycler_view), 0))
                && downloaded(album.getAdapter().getData().get(1), row(album.findViewById(R.id.recycler_view), 1))));

        MyDownloadActivity downloads = (MyDownloadActivity) fromMine(R.id.mine_download);
        RecyclerView albums = downloads.findViewById(R.id.recycler_view);
        // After both downloads, the first album row on the Mine tab's downloads page must show the
        // count-and-done text taken from the album's downloaded stories.
        assertEquals("共2个     已全部下载", text(row(albums, 0), R.id.tv_show_time));
        downloads.getAdapter().innerItemListner.onSimpleItemClick(downloads.getAdapter(), row(albums, 0), 0);
        DownloadAblumListActivity stories = (DownloadAblumListActivity) follow(downloads);
        RecyclerView list = stories.findViewById(R.id.recycler_view);
        // The album page opened from downloads must list exactly the two stories fetched through
        // download all, and each must still pass the same file and icon check.
        assertEquals(2, stories.getAdapter().getData().size());
        assertTrue(downloaded(stories.getAdapter().getData().get(0), row(list, 0)));
        assertTrue(downloaded(stories.getAdapter().getData().get(1), row(list, 1)));
    }
}
