// Stand-in for the app's customised FileDownloaderFinal AliyunKsDownManager: a one-at-a-time download queue over liulishuo FileDownloader.
package cn.finalteam.filedownloaderfinal;

import android.text.TextUtils;

import com.ks.kaishustory.bean.HlsToken;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;

public class AliyunKsDownManager {
    private static AliyunKsDownManager sInstance;

    private final Map<String, Object> mItems = new LinkedHashMap<>();
    private final LinkedList<String> mWaiting = new LinkedList<>();
    private final Set<String> mFinished = new HashSet<>();
    private final Map<String, Integer> mProgress = new HashMap<>();
    private final List<AliyunDownListener> mListeners = new CopyOnWriteArrayList<>();
    private String mDownloadingKey;
    private BaseDownloadTask mCurrentTask;

    public static synchronized AliyunKsDownManager getInstance() {
        if (sInstance == null) {
            sInstance = new AliyunKsDownManager();
        }
        return sInstance;
    }

    /** A bean's String property, by its getter name; null when it has none. */
    static String prop(Object bean, String getter) {
        try {
            Object value = bean.getClass().getMethod(getter).invoke(bean);
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }

    /** The queued or downloaded item with this key, or null. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getItem(String key) {
        return (T) mItems.get(key);
    }

    synchronized List<Object> items() {
        return new java.util.ArrayList<>(mItems.values());
    }

    public boolean isReady() {
        return true;
    }

    public synchronized boolean isFinishRRR(String key, String path) {
        return mFinished.contains(key) || (!TextUtils.isEmpty(path) && new File(path).isFile());
    }

    /** Percent done. */
    public synchronized int getProgressRRR(String key, String path) {
        if (isFinishRRR(key, path)) {
            return 100;
        }
        Integer progress = mProgress.get(key);
        return progress == null ? 0 : progress;
    }

    /** True while any item is downloading. */
    public synchronized boolean isDownloadingRRR() {
        return mDownloadingKey != null;
    }

    public synchronized boolean isDownloadingRRR(String key) {
        return key != null && key.equals(mDownloadingKey);
    }

    public synchronized boolean isWaitingRRR(String key) {
        return mWaiting.contains(key);
    }

    public void addFileDownloadListener(AliyunDownListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    void removeFileDownloadListener(AliyunDownListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Queues the item unless it is already queued or done; starts it when nothing is downloading. An
     * item without a path gets one under the downloader's own folder, named by its key.
     */
    synchronized void add(Object bean) {
        String key = prop(bean, "getIdTypeKey");
        if (key == null || mWaiting.contains(key) || key.equals(mDownloadingKey) || isFinishRRR(key, prop(bean, "getPath"))) {
            return;
        }
        if (TextUtils.isEmpty(prop(bean, "getPath"))) {
            try {
                bean.getClass().getMethod("setPath", String.class).invoke(bean, new File(FileDownloadUtils.getDefaultSaveRootPath(), key).getPath());
            } catch (Exception e) {
                // no path: nextTask fails the item
            }
        }
        mItems.put(key, bean);
        mWaiting.add(key);
        nextTask();
    }

    /** Forgets the item, stops it if it is downloading and deletes its file. */
    synchronized void delete(Object bean) {
        String key = prop(bean, "getIdTypeKey");
        if (key == null) {
            return;
        }
        if (key.equals(mDownloadingKey)) {
            if (mCurrentTask != null) {
                mCurrentTask.pause();
            }
            mDownloadingKey = null;
            mCurrentTask = null;
        }
        mItems.remove(key);
        mWaiting.remove(key);
        mFinished.remove(key);
        mProgress.remove(key);
        String path = prop(bean, "getPath");
        if (!TextUtils.isEmpty(path)) {
            new File(path).delete();
        }
    }

    /**
     * Starts the next waiting item when nothing is downloading; true if one was started. A course
     * video (voice type 100) names no address: the app's video token gives it, by the video's
     * selection id (its story id), as it does for the player.
     */
    public synchronized boolean nextTask() {
        while (mDownloadingKey == null && !mWaiting.isEmpty()) {
            final String key = mWaiting.removeFirst();
            Object bean = mItems.get(key);
            mDownloadingKey = key;
            if (TextUtils.isEmpty(prop(bean, "getVoiceurl")) && "100".equals(prop(bean, "getVoicetype"))) {
                HttpRequestHelper.getVideoToken(Long.parseLong(prop(bean, "getStoryid")), new StringCallbackRequestCall() {
                    @Override
                    public PublicUseBean onResponse(RequestCall call, String response, int id) {
                        HlsToken data = HlsToken.parse(response);
                        startOrNext(key, data == null || data.errcode != 0 || data.result == null ? null : data.result.getVideoUrl());
                        return data;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        startOrNext(key, null);
                    }

                    @Override
                    public void netError() {
                        startOrNext(key, null);
                    }
                });
                return true;
            }
            if (start(key, prop(bean, "getVoiceurl"))) {
                return true;
            }
        }
        return false;
    }

    private void startOrNext(String key, String url) {
        if (!start(key, url)) {
            nextTask();
        }
    }

    /** Downloads the current item from url; without url or path (or when it went meanwhile) it fails the item, false. */
    private synchronized boolean start(String key, String url) {
        Object bean = mItems.get(key);
        if (!key.equals(mDownloadingKey) || bean == null) {
            return false;
        }
        String path = prop(bean, "getPath");
        BaseDownloadTask task = FileDownloader.getImpl().create(TextUtils.isEmpty(url) ? "" : url)
                .setPath(path == null ? "" : path).setTag(key).setListener(mTaskListener);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            mDownloadingKey = null;
            for (AliyunDownListener listener : mListeners) {
                listener.error(task, new IllegalArgumentException("no url or path for " + key));
            }
            return false;
        }
        mCurrentTask = task;
        task.start();
        return true;
    }

    private synchronized boolean isCurrent(BaseDownloadTask task) {
        return task.getTag() != null && task.getTag().equals(mDownloadingKey);
    }

    private final FileDownloadListener mTaskListener = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            if (!isCurrent(task)) {
                return;
            }
            synchronized (AliyunKsDownManager.this) {
                mProgress.put(mDownloadingKey, totalBytes > 0 ? (int) (soFarBytes * 100L / totalBytes) : 0);
            }
            for (AliyunDownListener listener : mListeners) {
                listener.progress(task, soFarBytes, totalBytes);
            }
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            if (!isCurrent(task)) {
                return;
            }
            synchronized (AliyunKsDownManager.this) {
                mFinished.add(mDownloadingKey);
                mProgress.put(mDownloadingKey, 100);
                mDownloadingKey = null;
                mCurrentTask = null;
            }
            for (AliyunDownListener listener : mListeners) {
                listener.completed(task);
            }
            nextTask();
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            if (!isCurrent(task)) {
                return;
            }
            synchronized (AliyunKsDownManager.this) {
                mDownloadingKey = null;
                mCurrentTask = null;
            }
            for (AliyunDownListener listener : mListeners) {
                listener.error(task, e);
            }
            nextTask();
        }

        @Override
        protected void warn(BaseDownloadTask task) {
        }
    };
}
