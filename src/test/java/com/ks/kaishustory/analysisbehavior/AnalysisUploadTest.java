/*
 * Follows analytics events from memory to the database and then to the test backend. Each test
 * records look_around events and waits for them to appear in the helper's event table. It then
 * advances the main looper's clock by 120 seconds so the analytics service's timer makes an upload
 * attempt. uploaded() counts the events the backend received under a given event name.
 */
package com.ks.kaishustory.analysisbehavior;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.db.KSStoryDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AnalysisUploadTest {

    /**
     * Each received event is a JSON object; only those whose event field equals the given name are
     * counted.
     */
    private static long uploaded(BackendServer server, String event) {
        return server.events().stream().filter(e -> event.equals(((JSONObject) e).getString("event"))).count();
    }

    /** Events wait in memory, then six go to the database together; the 2-minute timer uploads and empties it. */
    @Test
    public void eventsAreQueuedThenUploadedEveryTwoMinutes() throws Exception {
        BackendServer server = backend();
        KSStoryDatabaseHelper db = KSStoryDatabaseHelper.getInstance();
        shadowOf(Looper.getMainLooper()).idle(); // the service connects and its first round finds nothing
        // Five events stay in memory; idling runs anything they posted, and the table is still
        // empty afterwards.
        for (int i = 0; i < 5; i++) AnalysisBehaviorPointRecoder.look_around();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, db.getEventItemCount());
        // The sixth event writes all six to the database together.
        AnalysisBehaviorPointRecoder.look_around();
        assertTrue(runUntil(() -> db.getEventItemCount() == 6));

        // Advancing the paused clock by 120 seconds fires the upload timer with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertTrue(runUntil(() -> db.getEventItemCount() == 0));
        assertEquals(6, uploaded(server, "look_around"));
        assertEquals("look_around", ((JSONObject) server.events().get(server.events().size() - 1)).getString("page"));
    }

    /** A refused upload keeps the events for the next round. */
    @Test
    public void refusedUploadKeepsEvents() throws Exception {
        BackendServer server = backend();
        // The upload is answered with a non-zero errcode.
        server.answer("log/accesslogs", "{\"errcode\":500,\"errmsg\":\"busy\"}");
        KSStoryDatabaseHelper db = KSStoryDatabaseHelper.getInstance();
        for (int i = 0; i < 6; i++) AnalysisBehaviorPointRecoder.look_around();
        assertTrue(runUntil(() -> db.getEventItemCount() == 6));
        // The hits are counted before the timer runs, so the wait below sees a new upload attempt
        // and not an earlier one.
        int before = server.hits("log/accesslogs");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertTrue(runUntil(() -> server.hits("log/accesslogs") > before));
        // After the refused round, all six events are still in the table.
        assertEquals(6, db.getEventItemCount());
    }
}
