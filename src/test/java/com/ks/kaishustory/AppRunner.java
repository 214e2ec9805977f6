/*
 * Static helpers that drive the app under Robolectric against a BackendServer on loopback.
 * backend() must come first: it idles the main looper, stops any earlier server and points
 * HttpRequestHelper at a new one. Screens are started with start. runUntil advances the main
 * looper while waiting on conditions, often combined with quiet() so no OkHttp call is pending.
 * follow chains through the activities each screen launches, checking both the activity's queue
 * and the application's queue. The tab helpers and fromMine combine these into common entry
 * points.
 */
package com.ks.kaishustory;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.homepage.fragment.HomeWeikeFragment;
import com.ks.kaishustory.request.HttpRequestHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in: starts screens, lets the main
 * looper and the loopback requests run, and follows the screens the app opens.
 */
public class AppRunner {

    /**
     * The one running server; each backend() call replaces it, so at most one is alive.
     */
    private static BackendServer backend;

    /**
     * A fresh backend stand-in on a free loopback port, set as the app's base URL (the test host
     * ended the requests of the test before).
     */
    public static synchronized BackendServer backend() throws Exception {
        RuntimeEnvironment.getApplication();
        // Pending main-looper tasks run before the previous server stops.
        shadowOf(Looper.getMainLooper()).idle();
        if (backend != null) backend.stop();
        backend = new BackendServer();
        // start(0) picks a free port, and the URL it returns becomes the base URL for every
        // request.
        HttpRequestHelper.setBaseUrl(backend.start(0));
        return backend;
    }

    /** Runs the main looper (its clock included) until the condition holds, at most thirty seconds (a loaded machine is slow). */
    public static boolean runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            // Each round moves the looper clock 100 ms, so the app's delayed tasks fire far faster
            // than wall time; the 30 s limit is measured on the wall clock.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (condition.getAsBoolean()) return true;
            try {
                // The short real sleep lets OkHttp's threads deliver answers between rounds.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Lays the list out on a 480 x 3200 screen, so that its first rows are its children. */
    public static RecyclerView laidOut(RecyclerView list) {
        // EXACTLY specs force a 480 x 3200 size whatever the layout params say, and the tall
        // height gives many rows a view.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3200);
        return list;
    }

    /** The list laid out as by laidOut, and its row at this position. */
    public static View row(RecyclerView list, int position) {
        // A row without a view gets a null holder, and the assertion names that position.
        RecyclerView.ViewHolder holder = laidOut(list).findViewHolderForAdapterPosition(position);
        org.junit.Assert.assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** The text of the text view with the given id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** True once no request of the app is on its way, so that no late answer overtakes the next step. */
    public static boolean quiet() {
        okhttp3.Dispatcher requests = com.kszhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Both running and queued calls count, so a call that has not started yet also keeps this
        // false.
        return requests.runningCallsCount() == 0 && requests.queuedCallsCount() == 0;
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        // setup() takes the activity through create, start and resume, so it is visible and ready
        // when returned.
        return c.setup().get();
    }

    /** The intent of the next screen the given one opened, by itself or through the app; null if none. */
    public static Intent next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Falls back to the application's queue for screens started through the application
        // context.
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next screen the given one opened, started for real; null if none. */
    public static Activity follow(Activity from) {
        Intent next = next(from);
        if (next == null) return null;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return start(cls, next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs this user in. */
    public static void login(String userid) {
        MasterUser user = new MasterUser();
        user.setUserid(userid);
        KaishuApplication.setLogined(user, true);
    }

    /** The main screen, started and on its story tab. */
    public static MainTabActivity storyTab() {
        MainTabActivity main = start(MainTabActivity.class, new Intent());
        main.selectTab(0);
        return main;
    }

    /** The parenting tab of a started main screen, selected. */
    public static HomeWeikeFragment parentingTab(MainTabActivity main) {
        main.selectTab(2);
        // Returns null when no fragment of that type is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeWeikeFragment) return (HomeWeikeFragment) f;
        }
        return null;
    }

    /** The main screen, started and on its Mine tab. */
    public static MainTabActivity mineTab() {
        MainTabActivity main = start(MainTabActivity.class, new Intent());
        main.selectTab(3);
        return main;
    }

    /** Taps the row with this id on the Mine tab of a started main screen and starts the screen it opens. */
    public static Activity fromMine(int rowId) {
        MainTabActivity main = mineTab();
        // Waits until no request is pending and the Mine fragment has a view, so the click lands
        // on a built screen.
        org.junit.Assert.assertTrue(runUntil(() -> quiet() && main.getMineFragment().getView() != null));
        // Clearing the application's queue makes follow return the screen opened by this click
        // rather than one queued earlier.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.getMineFragment().getView().findViewById(rowId).performClick();
        return follow(main);
    }
}
