package com.ks.kaishustory;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorService;
import com.ks.kaishustory.storyaudioservice.MusicService;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric, which does not run bound services by itself: the app's bound
 * services (its own two and the downloader's) are created for real and handed to bindService, then the app starts as usual.
 */
public class TestKaishuApplication extends KaishuApplication {

    @Override
    public void onCreate() {
        bindForReal(AnalysisBehaviorService.class);
        bindForReal(MusicService.class);
        bindForReal(FileDownloadService.SeparateProcessService.class);
        super.onCreate();
    }

    private void bindForReal(Class<? extends Service> cls) {
        Intent intent = new Intent(this, cls);
        Service service = Robolectric.buildService(cls, intent).create().get();
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(this, cls), service.onBind(intent));
    }
}
