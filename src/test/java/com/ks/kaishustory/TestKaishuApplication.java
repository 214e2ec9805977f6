/*
 * Replaces the application in Robolectric tests so each test's app starts from reset process-wide
 * state and ends with its calls, background tasks, downloads and databases wound down. onCreate
 * clears the statics by reflection or setters, then creates the host-run services, and only then
 * calls super.onCreate, so the app's own startup finds them ready. onTerminate undoes this in
 * order: requests, tasks, downloads, then the databases. The services list is shared by
 * createForReal, bindForReal and startService; only services held in it have their starts
 * forwarded to onStartCommand on the main looper.
 */
package com.ks.kaishustory;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorService;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorServiceHelper;
import com.ks.kaishustory.db.KSStoryDatabaseHelper;
import com.ks.kaishustory.pages.vipproduct.VipDetailMiddleStorysFragment;
import com.ks.kaishustory.storyaudioservice.MusicService;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.kszhy.http.okhttp.OkHttpUtils;
import com.liulishuo.filedownloader.FileDownloadMessageStation;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.database.RemitDatabase;
import com.liulishuo.filedownloader.database.SqliteDatabaseImpl;
import com.liulishuo.filedownloader.download.CustomComponentHolder;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import io.reactivex.subjects.PublishSubject;

import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;
import cn.finalteam.filedownloaderfinal.DownloaderManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric, which does not run bound or started services by itself: the app's services
 * are created for real, its own two handed to bindService, and the downloader's (which the library starts, as it
 * shares the app's process) gets its starts, then the app starts as usual.
 * Robolectric starts a new app for each test in the same process, so the host first drops what the app keeps
 * once per process: the database singleton (else it would keep the first test's context), the unsent events,
 * the analytics service binding (else the new app would not bind and its upload timer would not run), the
 * downloader's undelivered messages (their delivery, posted to the main looper, went with the looper's reset, and
 * the downloader posts no more while it waits for it), and the
 * login, device tag, play and download queues, last click's time, product page's audition flag and the event bus's
 * subscribers (else a test would see an earlier one's, or an earlier test's screens would answer its events).
 * When a test ends, the host cancels the app's requests and hands their answers to this test's screens, lets the
 * app's background tasks end (else what they record would reach the next test), stops the downloads and lets go of the
 * downloader's service (else the next app's downloads would go to this one's), then, as Robolectric deletes the
 * test's files, closes the databases still open on them
 * (the app's own and the downloader's, which live once per process): a connection left open on deleted files
 * crashes the next test's process in SQLite's native code.
 */
public class TestKaishuApplication extends KaishuApplication {

    @Override
    public void onCreate() {
        // Every reset in this block runs before super.onCreate, so the app's startup sees the
        // cleared values; with the helper field null, the helper is built again on this test's
        // context.
        ReflectionHelpers.setStaticField(KSStoryDatabaseHelper.class, "helper", null);
        // sContext is pointed at this instance first, so anything below that reads the static
        // context gets this test's app.
        ReflectionHelpers.setStaticField(KaishuApplication.class, "sContext", this);
        ReflectionHelpers.setStaticField(KaishuApplication.class, "sMasterUser", null);
        ReflectionHelpers.setStaticField(KaishuApplication.class, "sLogined", false);
        ReflectionHelpers.setStaticField(AliyunKsDownManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(DownloaderManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
        // A new serialized subject replaces the bus's, which drops every earlier subscriber at
        // once instead of unsubscribing each.
        ReflectionHelpers.setField(BusProvider.getInstance(), "bus", PublishSubject.create().toSerialized());
        KaishuApplication.devicetag = null;
        KaishuApplication.bInitInterest = false;
        KaishuApplication.isTenMinitesGoing = false;
        VipDetailMiddleStorysFragment.setToPlayAttempt(false);
        PlayingControlHelper.setPlayingList(null, true, -1);
        AnalysisBehaviorPointRecoder.helper = null;
        AnalysisBehaviorPointRecoder.tempEvents.clear();
        AnalysisBehaviorServiceHelper.analysisyService = null;
        AnalysisBehaviorServiceHelper.analysisyConn = null;
        ((java.util.Collection<?>) ReflectionHelpers.getField(FileDownloadMessageStation.getImpl(), "waitingQueue")).clear();
        ((java.util.Collection<?>) ReflectionHelpers.getField(FileDownloadMessageStation.getImpl(), "disposingList")).clear();
        // Both bound services are created and registered before super.onCreate, so a bind made
        // during startup already finds a binder.
        bindForReal(AnalysisBehaviorService.class);
        bindForReal(MusicService.class);
        // Only created, not bound: this service is reached through startService, which the
        // override below forwards once the service is in services.
        createForReal(FileDownloadService.SharedMainProcessService.class);
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        // The dispatcher holds every queued and running call of the app's HTTP client, so
        // cancelAll reaches requests made from any screen.
        okhttp3.Dispatcher requests = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        requests.cancelAll();
        // An empty task: once it has run on the serial executor, every AsyncTask queued before it
        // has finished, because that executor runs one task at a time in order.
        FutureTask<Void> drained = new FutureTask<>(() -> null);
        try {
            // Waits at most 500 × 10 ms = 5 seconds for cancelled calls to leave the dispatcher;
            // if calls are still running after that, the loop just stops without failing.
            for (int i = 0; i < 500 && requests.runningCallsCount() > 0; i++) {
                Thread.sleep(10);
            }
            // Idling the main looper delivers the cancelled calls' callbacks and runs what they
            // post, which may queue more AsyncTasks, before the drain task goes in behind them.
            shadowOf(Looper.getMainLooper()).idle();
            AsyncTask.SERIAL_EXECUTOR.execute(drained);
            // A timeout, interruption or failure here becomes the IllegalStateException below,
            // which fails this test instead of leaking work into the next.
            drained.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException("the app's requests or background tasks did not end", e);
        }
        // Downloads are paused before the service is unbound, so the order of these two calls
        // matters.
        FileDownloader.getImpl().pauseAll();
        FileDownloader.getImpl().unBindService();
        // Read from the field, not through getInstance: the field is null when nothing opened the
        // helper in this test, and then nothing is closed.
        KSStoryDatabaseHelper helper = ReflectionHelpers.getStaticField(KSStoryDatabaseHelper.class, "helper");
        if (helper != null) {
            helper.close();
        }
        // The downloader's database can be wrapped: a RemitDatabase keeps a handler thread and a
        // real database behind it, so its looper is quit and the unwrapping goes on to the
        // SqliteDatabaseImpl, whose db field is the open connection.
        CustomComponentHolder holder = CustomComponentHolder.getImpl();
        Object database = ReflectionHelpers.getField(holder, "database");
        if (database instanceof RemitDatabase) {
            ((Handler) ReflectionHelpers.getField(database, "handler")).getLooper().quit();
            database = ReflectionHelpers.getField(database, "realDatabase");
        }
        if (database instanceof SqliteDatabaseImpl) {
            ((SQLiteDatabase) ReflectionHelpers.getField(database, "db")).close();
        }
        // Clearing the holder's field leaves no path from a later test to the closed connection.
        ReflectionHelpers.setField(holder, "database", null);
        super.onTerminate();
    }

    /** The system holds running services; so does the host, as their binders hold them only weakly. */
    private final java.util.List<Service> services = new java.util.ArrayList<>();

    /**
     * Runs only onCreate through Robolectric's service controller. Keeping the instance in
     * services keeps it reachable and lets startService find it by class.
     */
    private Service createForReal(Class<? extends Service> cls) {
        Service service = Robolectric.buildService(cls, new Intent(this, cls)).create().get();
        services.add(service);
        return service;
    }

    /**
     * Registers the created service's onBind result as the answer to bindService for an intent
     * naming this class, so a bind connects to a real binder; onBind gets the same intent that is
     * registered.
     */
    private void bindForReal(Class<? extends Service> cls) {
        Intent intent = new Intent(this, cls);
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(this, cls), createForReal(cls).onBind(intent));
    }

    /** As the system does, a start of a service the host runs reaches its onStartCommand (Robolectric only records it). */
    @Override
    public ComponentName startService(Intent intent) {
        for (Service service : services) {
            // Matching is by the explicit component's class name, so an intent with no component
            // is only passed to super. If services held two instances of one class, both would get
            // the start.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(service.getClass().getName())) {
                // Posted, not called, so onStartCommand runs on the main looper after startService
                // has returned; every forwarded start uses flags 0 and start id 1.
                new Handler(Looper.getMainLooper()).post(() -> service.onStartCommand(intent, 0, 1));
            }
        }
        // super still records the intent, so tests can read it from the shadow as usual.
        return super.startService(intent);
    }

    @Override
    public ComponentName startForegroundService(Intent intent) {
        // Foreground starts take the same forwarding path.
        return startService(intent);
    }
}
