// Stand-in for the app's customised FileDownloaderFinal AliyunDownListener: download callbacks (task tag = item key).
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
