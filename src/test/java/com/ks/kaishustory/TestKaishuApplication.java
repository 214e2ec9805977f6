package com.ks.kaishustory;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorService;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorServiceHelper;
import com.ks.kaishustory.db.KSStoryDatabaseHelper;
import com.ks.kaishustory.pages.vipproduct.VipDetailMiddleStorysFragment;
import com.ks.kaishustory.storyaudioservice.MusicService;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.liulishuo.filedownloader.database.RemitDatabase;
import com.liulishuo.filedownloader.database.SqliteDatabaseImpl;
import com.liulishuo.filedownloader.download.CustomComponentHolder;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;

import io.reactivex.subjects.PublishSubject;

import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;
import cn.finalteam.filedownloaderfinal.DownloaderManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric, which does not run bound services by itself: the app's bound
 * services (its own two and the downloader's) are created for real and handed to bindService, then the app starts as usual.
 * Robolectric starts a new app for each test in the same process, so the host first drops what the app keeps
 * once per process: the database singleton (else it would keep the first test's context), the unsent events,
 * the analytics service binding (else the new app would not bind and its upload timer would not run), and the
 * login, device tag, play and download queues, last click's time, product page's audition flag and the event bus's
 * subscribers (else a test would see an earlier one's, or an earlier test's screens would answer its events).
 * When a test ends, Robolectric deletes its files, so the host closes the databases still open on them first
 * (the app's own and the downloader's, which live once per process): a connection left open on deleted files
 * crashes the next test's process in SQLite's native code.
 */
public class TestKaishuApplication extends KaishuApplication {

    @Override
    public void onCreate() {
        try {
            setStatic(KSStoryDatabaseHelper.class, "helper", null);
            setStatic(KaishuApplication.class, "sContext", this);
            setStatic(KaishuApplication.class, "sMasterUser", null);
            setStatic(KaishuApplication.class, "sLogined", false);
            setStatic(AliyunKsDownManager.class, "sInstance", null);
            setStatic(DownloaderManager.class, "sInstance", null);
            setStatic(CommonUtils.class, "lastClickTime", 0L);
            java.lang.reflect.Field bus = BusProvider.class.getDeclaredField("bus");
            bus.setAccessible(true);
            bus.set(BusProvider.getInstance(), PublishSubject.create().toSerialized());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        KaishuApplication.devicetag = null;
        KaishuApplication.bInitInterest = false;
        KaishuApplication.isTenMinitesGoing = false;
        VipDetailMiddleStorysFragment.setToPlayAttempt(false);
        PlayingControlHelper.setPlayingList(null, true, -1);
        AnalysisBehaviorPointRecoder.helper = null;
        AnalysisBehaviorPointRecoder.tempEvents.clear();
        AnalysisBehaviorServiceHelper.analysisyService = null;
        AnalysisBehaviorServiceHelper.analysisyConn = null;
        bindForReal(AnalysisBehaviorService.class);
        bindForReal(MusicService.class);
        bindForReal(FileDownloadService.SeparateProcessService.class);
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        try {
            java.lang.reflect.Field helper = KSStoryDatabaseHelper.class.getDeclaredField("helper");
            helper.setAccessible(true);
            if (helper.get(null) != null) {
                ((KSStoryDatabaseHelper) helper.get(null)).close();
            }
            Object holder = CustomComponentHolder.getImpl();
            Object database = field(holder, "database");
            if (database instanceof RemitDatabase) {
                ((android.os.Handler) field(database, "handler")).getLooper().quit();
                database = field(database, "realDatabase");
            }
            if (database instanceof SqliteDatabaseImpl) {
                ((android.database.sqlite.SQLiteDatabase) field(database, "db")).close();
            }
            java.lang.reflect.Field held = CustomComponentHolder.class.getDeclaredField("database");
            held.setAccessible(true);
            held.set(holder, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onTerminate();
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The system holds running services; so does the host, as their binders hold them only weakly. */
    private final java.util.List<Service> services = new java.util.ArrayList<>();

    private static void setStatic(Class<?> cls, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private void bindForReal(Class<? extends Service> cls) {
        Intent intent = new Intent(this, cls);
        Service service = Robolectric.buildService(cls, intent).create().get();
        services.add(service);
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(this, cls), service.onBind(intent));
    }
}
