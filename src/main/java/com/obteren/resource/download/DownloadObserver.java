/*
 * Callback contract for each FileDownloader lifecycle event of a task; DownloadSimpleListener
 * relays every callback it receives to each registered implementation with the same task and byte
 * counts.
 */
package com.obteren.resource.download;

import com.liulishuo.filedownloader.BaseDownloadTask;

public interface DownloadObserver {
    void progress(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes);
    void pending(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes);
    void blockComplete(BaseDownloadTask baseDownloadTask);
    void completed(BaseDownloadTask baseDownloadTask);
    void paused(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes);
    void error(BaseDownloadTask baseDownloadTask, Throwable e);
    void warn(BaseDownloadTask baseDownloadTask);
}
