// Stand-in for the app's customised FileDownloaderFinal AliyunDownListener: download callbacks, empty by default.
// A task's tag is the item's key (getIdTypeKey of the queued bean).
package cn.finalteam.filedownloaderfinal;

import com.liulishuo.filedownloader.BaseDownloadTask;

public abstract class AliyunDownListener {
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    public void completed(BaseDownloadTask task) {
    }

    public void error(BaseDownloadTask task, Throwable e) {
    }
}
