/*
 * Everything is wired in initView. The intent mode chooses the first tab and whether to auto-play,
 * and the three station fragments go into a ViewPager with tabs. After the pager's first post, the
 * server's current time region is requested to pick a tab (only when no mode was given) and to set
 * the stations' backgrounds. Two bus subscriptions run for the activity's lifetime: MusicService
 * events reach the stations through onPlayerChanged, and PayOkEvent goes to the bedtime station.
 * Both are disposed in onDestroy.
 */
package com.ks.kaishustory.pages.broadcastingstation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.pages.mycollection.MyPagerAdapter;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.storyaudioservice.MusicService;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;

import java.util.ArrayList;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * The radio: morning call (tab 0), listen-to-heart (tab 1) and bedtime (tab 2). Opened from the
 * home feed's radio row with the row's mode (1, 2 or 3: that station, played at once), or from
 * elsewhere with the tab that the current time region chooses. It hands play events and purchases
 * on to the stations and hosts the purchase sheet in layout_detail_buystate.
 */
public class BroadcastingStationActivity extends KSAbstractActivity {

    private static final String KEY_MODE = "fm_mode";

    ViewPager viewPager;
    /**
     * Starts at 1, the listen-to-heart tab, and is replaced only when a positive mode is given.
     */
    int currentTab = 1;

    BroadcastStationFragment morningCallFragment;
    BroadcastStationFragment freeFragment;
    BroadcastStationFragment sleepFragment;

    // Start non-null: BgGifCallback compares the server's URLs with these.
    String wakeUpGifUrl = "";
    String wakeUpBgColor = "";
    String noWakeUpGifUrl = "";
    String noWakeUpBgColor = "";
    String freeGifUrl = "";
    String freeBgColor = "";
    String sleepGifUrl = "";
    String sleepBgColor = "";

    private boolean autoPlay;
    /**
     * Id of the story last seen playing, -1 until then; onPlayerChanged compares against it to
     * tell a new story from a status change of the same one.
     */
    private int playingStoryId = -1;
    /**
     * Holds both bus subscriptions so onDestroy can drop them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /** From the home feed's radio row: mode 1 morning call, 2 listen-to-heart, 3 bedtime. */
    public static void startActivity(Context context, int mode) {
        Intent intent = new Intent(context, BroadcastingStationActivity.class);
        intent.putExtra(KEY_MODE, mode);
        CommonUtils.startActivity(context, intent);
    }

    /** Opens on the station of the current time region. */
    public static void startActivityFromTime(Context context) {
        // Mode 0 leaves auto-play off and lets the time region pick the tab.
        startActivity(context, 0);
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_broadcasting_station;
    }

    @Override
    protected String getTitleName() {
        return "电台";
    }

    @Override
    protected String getUmPageName() {
        return "电台";
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        int mode = getIntent().getIntExtra(KEY_MODE, 0);
        // Any positive mode turns auto-play on, including values above 3.
        autoPlay = mode > 0;
        if (mode > 0) {
            // Maps mode to tab: 1 gives 0 and 3 gives 2, while 5 is clamped to 3 and also gives 2.
            currentTab = Math.min(mode, 3) - 1;
        }

        morningCallFragment = new MoringCallFragment();
        // The stations are told apart by a boolean argument: is_morning for morning call, is_coax
        // for bedtime, and none for listen-to-heart.
        morningCallFragment.setArguments(flag("is_morning"));
        freeFragment = new ListenToHeartFragment();
        sleepFragment = new CoaxSleepFragment();
        sleepFragment.setArguments(flag("is_coax"));
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(morningCallFragment);
        fragments.add(freeFragment);
        fragments.add(sleepFragment);
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(R.string.radio_tab_morning));
        titles.add(getString(R.string.radio_tab_free));
        titles.add(getString(R.string.radio_tab_sleep));

        viewPager = (ViewPager) findViewById(R.id.vp_station);
        // A limit of 2 keeps all three stations alive once the pager lays them out, so they stay
        // added and can receive play events from any tab.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments, titles));
        viewPager.setCurrentItem(currentTab);
        XTabLayout tabLayout = (XTabLayout) findViewById(R.id.xtab_station);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabSelectedListener(this));

        // Asked once the pager has laid out its stations, which then take their backgrounds.
        final boolean fromTime = mode <= 0;
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                if (fromTime) {
                    // With a mode the tab was already chosen, so the region is asked for the tab
                    // only when none was given.
                    HttpRequestHelper.getCurrentTimeRegion(new CurrentRegionCallback(BroadcastingStationActivity.this));
                }
                // Always asked, so backgrounds load however the screen was opened; when opened
                // from time, the region is therefore requested twice.
                HttpRequestHelper.getCurrentTimeRegion(new BgGifCallback(BroadcastingStationActivity.this));
            }
        });

        disposables.add(BusProvider.getInstance().toObservable(MusicService.class).subscribe(new Consumer<MusicService>() {
            @Override
            public void accept(MusicService service) {
                onPlayerChanged();
            }
        }));
        // The cast holds because sleepFragment is always created as a CoaxSleepFragment above.
        disposables.add(BusProvider.getInstance().toObservable(PayOkEvent.class).subscribe(new Consumer<PayOkEvent>() {
            @Override
            public void accept(PayOkEvent event) {
                ((CoaxSleepFragment) sleepFragment).onEventpayOk(event);
            }
        }));
    }

    /**
     * Builds a one-entry Bundle with the given key set to true.
     */
    private static Bundle flag(String key) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(key, true);
        return bundle;
    }

    /** A new story playing reaches the stations as onPlayBegin, every change as a status change. */
    private void onPlayerChanged() {
        StoryBean story = PlayingControlHelper.getPlayingStory();
        // No playing story counts as id -1 with an empty name.
        int storyId = story == null ? -1 : story.getStoryid();
        String name = story == null ? "" : story.getStoryname();
        BroadcastStationFragment[] stations = {morningCallFragment, freeFragment, sleepFragment};
        // Example: story 42 starts playing while playingStoryId is 7, so begins is true and 42 is
        // remembered; the next event for 42 brings only a status change. While nothing plays,
        // begins stays false and the remembered id is kept.
        boolean begins = MusicServiceUtil.isPlaying() && storyId != playingStoryId;
        if (MusicServiceUtil.isPlaying()) {
            playingStoryId = storyId;
        }
        for (BroadcastStationFragment station : stations) {
            // Stations that are null or not yet added receive no calls.
            if (station == null || !station.isAdded()) {
                continue;
            }
            if (begins) {
                station.onPlayBegin(name, storyId);
            }
            // Every added station gets the status change whether or not it also got onPlayBegin,
            // and the last argument is always 1.
            station.onPlaybackStatusChanged(name, MusicServiceUtil.getCurrentPlayState(), 1);
        }
    }

    @Override
    protected void onDestroy() {
        // Both subscriptions are disposed before the base class tears down, so no later bus event
        // reaches this activity's stations.
        disposables.clear();
        super.onDestroy();
    }
}
