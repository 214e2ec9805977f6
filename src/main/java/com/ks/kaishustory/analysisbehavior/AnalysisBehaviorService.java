/*
 * Wraps the shared event database helper in an Android service so bound clients can read, count
 * and delete queued analytics events. onCreate takes the helper and onDestroy drops it. Between
 * those two calls each accessor forwards to the helper; outside them the accessors answer with
 * null, zero or nothing. Clients reach the instance through the binder that onBind returns.
 */
package com.ks.kaishustory.analysisbehavior;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.db.KSStoryDatabaseHelper;
import com.ks.kaishustory.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * <p>描述：数据打点服务</p>
 */
public class AnalysisBehaviorService extends Service {

    private KSStoryDatabaseHelper helper;

    /**
     * 删除数据库 所有数据
     */
    public void deleteAllEventItem() {
        if (helper == null) {
            return;
        }
        helper.deleteAllEventItem();
    }

    /**
     * 删除数据库 某条数据
     */
    public void deleteEventItem(AnalysisEventItem item) {
        if (helper == null) {
            return;
        }
        helper.deleteEventItem(item);
    }

    /**
     * 获取数据库所有数据
     */
    public List<AnalysisEventItem> getAllAnalysisEvent() {
        if (helper == null) {
            // Callers must handle null here as well as an empty list; the upload task checks both.
            return null;
        }
        return helper.getAllAnalysisEvent();
    }

    /**
     * 数据库数量
     */
    public int getEventItemCount() {
        if (helper == null) {
            return 0;
        }
        return helper.getEventItemCount();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a fresh binder object pointing at this instance.
        return new AnalysisBinder(this);
    }

    /**
     * Holds the service only weakly, so a client that keeps the binder does not keep a destroyed
     * service reachable, and getService can then return null.
     */
    public static class AnalysisBinder extends Binder {
        private final WeakReference<AnalysisBehaviorService> mWeakService;

        private AnalysisBinder(AnalysisBehaviorService service) {
            mWeakService = new WeakReference<>(service);
        }

        public AnalysisBehaviorService getService() {
            return mWeakService.get();
        }
    }

    @Override
    public void onCreate() {
        helper = KSStoryDatabaseHelper.getInstance();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onDestroy() {
        helper = null;
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.e("onUnbind");
        // Returning true asks the system to call onRebind, rather than onBind, when clients bind
        // again after all of them have unbound.
        return true;
    }
}
