/*
 * Keeps one process-wide binding to the event service in static fields and drives periodic upload
 * of the queued events. bindAnalysisService starts and binds the service. Once it is connected,
 * the connection stores the instance and starts a repeating countdown timer whose ticks call
 * onFirstStartReport. That method uploads the database contents on a background task when there is
 * data and a network, and deletes the rows after the server answers with errcode 0.
 * unbindnalysisService clears the shared fields, so a later bind creates a new connection.
 */
package com.ks.kaishustory.analysisbehavior;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.kszhy.http.okhttp.request.RequestCall;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * <p>描述：打点服务 帮助类</p>
 */
public class AnalysisBehaviorServiceHelper {
    /**
     * 服务
     */
    public static AnalysisBehaviorService analysisyService;
    /**
     * Created once and reused until unbind. It captures the callback passed on the call that
     * created it, so callbacks passed on later calls are not used while it exists.
     */
    public static ServiceConnection analysisyConn = null;

    /**
     * 绑定服务
     */
    public static void bindAnalysisService(final ServiceConnection connection) {

        // Both fields set means the service is already connected, so repeated calls return without
        // doing anything.
        if (analysisyService != null && analysisyConn != null) {
            return;
        }

        // Starting the service as well as binding it lets it run as a started service that does
        // not depend on the binding alone.
        startAnalysisService();

        Intent intent = new Intent(KaishuApplication.getContext(), AnalysisBehaviorService.class);
        if (analysisyConn == null) {
            analysisyConn = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {

                    AnalysisBehaviorService.AnalysisBinder binder = (AnalysisBehaviorService.AnalysisBinder) service;
                    AnalysisBehaviorService s = binder.getService();
                    // Only a new instance triggers the forward and the timer, so a repeated
                    // connect with the same service does not restart the timer.
                    if (s != null && s != analysisyService) {
                        analysisyService = s;
                        if (connection != null) {
                            connection.onServiceConnected(name, service);
                        }
                        startReportTimer();
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    if (connection != null) {
                        connection.onServiceDisconnected(name);
                    }
                    // The connection object is kept, so the next bind call rebinds with it because
                    // the service field is now null.
                    analysisyService = null;
                }
            };
        }

        if (analysisyService == null) {
            KaishuApplication.getContext().bindService(intent, analysisyConn, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * 解绑服务
     */
    public static void unbindnalysisService() {
        if (analysisyService != null) {
            analysisyService = null;
        }

        if (analysisyConn != null) {
            KaishuApplication.getContext().unbindService(analysisyConn);
            analysisyConn = null;
        }
    }



    /**
     * 上报数据库中的打点数据，数据库为空时同步退出时的数据
     */
    public static void onFirstStartReport() {

        // Requires a live binding; before connection or after unbind nothing is reported.
        if (analysisyService == null || analysisyConn == null) {
            return;
        }

        // An empty database is handed to syncDatebaseWhenExit instead of being uploaded, and this
        // path makes no network check.
        if (analysisyService.getEventItemCount() == 0) {
            //数据库为空
            LogUtil.e("baoing00000");
            AnalysisBehaviorPointRecoder.syncDatebaseWhenExit();
            return;
        }

        if (CommonUtils.isNetworkAvailableNoTip() == false) {
            return;
        }

        // The database read and serialization run off the main thread, and the task holds the
        // service only weakly.
        new FirstStartReportTask(new WeakReference<AnalysisBehaviorService>(analysisyService)).execute();


    }

    private static class FirstStartReportTask extends AsyncTask<Void, Void, String> {

        private final WeakReference<AnalysisBehaviorService> mAnalysisBehaviorServiceWeakReference;

        public FirstStartReportTask(WeakReference<AnalysisBehaviorService> analysisBehaviorServiceWeakReference) {
            mAnalysisBehaviorServiceWeakReference = analysisBehaviorServiceWeakReference;
        }

        @Override
        protected String doInBackground(Void... params) {

            if (mAnalysisBehaviorServiceWeakReference.get() == null) {
                return null;
            }

            final AnalysisBehaviorService analysisBehaviorService = mAnalysisBehaviorServiceWeakReference.get();

            if (analysisBehaviorService == null) {
                return null;
            }

            // Snapshot of all queued rows at this moment.
            List<AnalysisEventItem> events = analysisBehaviorService.getAllAnalysisEvent();

            if (events == null || events.size() <= 0) {
                return null;
            }

            LogUtil.e("baoing+++++" + events.size());

            String jsonStr = JSON.toJSONString(events);

            if (TextUtils.isEmpty(jsonStr)) {
                return null;
            }

            //输出上报内容的开头部分
            LogUtil.e(jsonStr.substring(0, jsonStr.length() > 100 ? 99 : jsonStr.length()));

            // The outcome is handled inside the callback: errcode 0 from the server clears the
            // event table through the service.
            HttpRequestHelper.accesslogs(jsonStr, new StringCallbackRequestCall() {
                @Override
                public PublicUseBean onResponse(RequestCall call, String response, int id) {


                    PublicUseBean bean = PublicUseBean.parse(response);

                    if (bean != null && bean.errcode == 0) {
                        //提交数据成功
                        if (analysisBehaviorService != null) {
                            //清楚数据库数据
                            analysisBehaviorService.deleteAllEventItem();
                        }

                    }

                    return bean;
                }
            });


            return null;
        }


    }


    /**
     * 启动服务
     */
    private static void startAnalysisService() {
        Intent intent = new Intent(KaishuApplication.getContext(), AnalysisBehaviorService.class);
        // Skips startService when the service is already running, and any exception from
        // startService is only logged.
        boolean isWork = CommonUtils.isServiceWork(AnalysisBehaviorService.class.getName());
        if (!isWork) {
            try {
                KaishuApplication.getContext().startService(intent);
            } catch (Exception ex) {
                LogUtil.e("打点服务：", ex.getMessage());
            }
        }
    }

    /**
     * Set to true by startReportTimer. onFinish restarts the timer while the flag is true, so the
     * cycle repeats until stopReportTimer clears it.
     */
    private static boolean bReportTimer = false;

    private static CountDownTimer countdownTimer;

    /**
     * 每隔2分钟上报一次数据
     */
    public static void startReportTimer() {

        // Cancelling any existing timer first keeps a single timer running when this is called
        // again, for example on reconnect.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        bReportTimer = true;
        // A 240-second countdown ticking every 120 seconds. onTick fires at start and again about
        // two minutes in, and onFinish at four minutes starts a new timer whose first tick comes
        // right away, giving an upload attempt roughly every two minutes.
        countdownTimer = new CountDownTimer(240000, 120000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Exceptions from the report are caught here so they do not propagate out of the
                // timer callback into the main looper.
                try {
                    // 网络为空的时候，不触发
                    if (CommonUtils.isNetworkAvailable() == false) {
                        return;
                    }
                    onFirstStartReport();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                if (bReportTimer) {
                    startReportTimer();
                }
            }
        }.start();
    }

    /**
     * Cancels the timer and clears the flag so that onFinish will not restart it.
     */
    private void stopReportTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        bReportTimer = false;
    }
}
