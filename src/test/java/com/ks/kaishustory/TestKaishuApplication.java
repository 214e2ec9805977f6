package com.ks.kaishustory;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorService;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorServiceHelper;
import com.ks.kaishustory.db.KSStoryDatabaseHelper;
import com.ks.kaishustory.storyaudioservice.MusicService;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric, which does not run bound services by itself: the app's bound
 * services (its own two and the downloader's) are created for real and handed to bindService, then the app starts as usual.
 * Robolectric starts a new app for each test in the same process, so the host first drops what the app keeps
 * once per process: the database singleton (else it would keep the first test's context), the unsent events and
 * the analytics service binding (else the new app would not bind and its upload timer would not run).
 */
public class TestKaishuApplication extends KaishuApplication {

    @Override
    public void onCreate() {
        try {
            setStatic(KSStoryDatabaseHelper.class, "helper", null);
            setStatic(KaishuApplication.class, "sContext", this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AnalysisBehaviorPointRecoder.helper = null;
        AnalysisBehaviorPointRecoder.tempEvents.clear();
        AnalysisBehaviorServiceHelper.analysisyService = null;
        AnalysisBehaviorServiceHelper.analysisyConn = null;
        bindForReal(AnalysisBehaviorService.class);
        bindForReal(MusicService.class);
        bindForReal(FileDownloadService.SeparateProcessService.class);
        super.onCreate();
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
