// Stand-in for the app's customised FileDownloaderFinal DownloaderManager: adds and deletes queue items, keeps albums by id.
package cn.finalteam.filedownloaderfinal;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloaderManager {
    private static DownloaderManager sInstance;
    private final Map<String, Object> mAlbums = new LinkedHashMap<>();

    public static synchronized DownloaderManager getInstance() {
        if (sInstance == null) {
            sInstance = new DownloaderManager();
        }
        return sInstance;
    }

    public void addTaskAndStart(List<?> items) {
        for (Object item : items) {
            if (item != null) {
                AliyunKsDownManager.getInstance().add(item);
            }
        }
    }

    public void deleteTask(Object item) {
        AliyunKsDownManager.getInstance().delete(item);
    }

    /** Keeps the album (its members in its list) under its getAblumid; it queues nothing: addTaskAndStart does. */
    public synchronized void addAblum(Object album, List<?> items) {
        mAlbums.put(AliyunKsDownManager.prop(album, "getAblumid"), album);
    }

    public synchronized void deleteAblum(long ablumId) {
        mAlbums.remove(String.valueOf(ablumId));
    }

    /** The albums kept, in the order they were added. */
    public synchronized List<Object> getAllAblums() {
        return new java.util.ArrayList<>(mAlbums.values());
    }

    /** Every queued or downloaded item, in the order it was added. */
    public List<Object> getAllTasks() {
        return AliyunKsDownManager.getInstance().items();
    }

    public void removeFileDownloadListener(AliyunDownListener listener) {
        AliyunKsDownManager.getInstance().removeFileDownloadListener(listener);
    }
}
