/*
 * Builds the local path from a MovieDownloadInfo and queues one FileDownloader task for it,
 * keeping the id FileDownloader returns in downloadId.
 */
package com.obteren.resource.download;

import com.liulishuo.filedownloader.FileDownloader;
import com.obteren.resource.util.DownloadUtil;
import com.obteren.resource.util.MyLog;

public class MovieDownloadTask {
    private MovieDownloadInfo info;
    public int downloadId;
    public MovieDownloadTask(MovieDownloadInfo info){
        this.info = info;
    }


    public int start(DownloadSimpleListener listener){
        // Example: videoId 42, jishu 3, suffix mp4 gives DOWNLOAD_DIR + "42-3.mp4"; the false
        // passed to setPath marks this as a file path, not a directory.
        String path = DownloadUtil.DOWNLOAD_DIR+info.getVideoId()+"-"+info.getJishu()+"."+info.getFileSuffix();
        downloadId= FileDownloader.getImpl().create(info.getDownloadUrl())
                .setPath(path, false)
                .setListener(listener)
                .asInQueueTask()
                .enqueue();
        // enqueue only adds the task to the queue; this call with the same listener starts that
        // queue, with false asking for parallel rather than serial running.
        FileDownloader.getImpl().start(listener,false);
        MyLog.d("TEST---开始下载任务！！");
        return downloadId;
    }





}
