/*
 * Bridges FileDownloader callbacks to the app's DownloadObserver set. Each overridden callback
 * writes a debug log line, then forwards the same task and arguments, in list order, to every
 * observer held by DownloadObserverManager. The list reference is taken once in the constructor.
 * It is the manager's live list, so observers added or removed later are still seen on the next
 * callback.
 */
package com.obteren.resource.download;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.obteren.resource.util.MyLog;

import java.util.List;

public class DownloadSimpleListener extends FileDownloadListener {
    /**
     * Same object as the manager's list; replacing it here would cut this listener off from later
     * registrations.
     */
    List<DownloadObserver> listenerList ;

    /**
     * Takes no arguments because observers come from the singleton, so every listener built this
     * way shares the same registrations.
     */
    public DownloadSimpleListener(){
        listenerList = DownloadObserverManager.getInstance().getObservers();
    }
    @Override
    protected void pending(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
        MyLog.d("TEST--DownloadSimpleListener---pending id:" + baseDownloadTask.getId()+";name:"+baseDownloadTask.getFilename());
        // An observer that throws stops delivery to the observers after it for this callback.
        for (DownloadObserver listener : listenerList) {
            listener.pending(baseDownloadTask, soFarBytes, totalBytes);
        }
    }

    @Override
    protected void progress(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
        MyLog.d("TEST--DownloadSimpleListener---progress--soFarBytes" + soFarBytes + ";totalBytes:" + totalBytes + ";id:" + baseDownloadTask.getId());
        for (DownloadObserver listener : listenerList) {
            listener.progress(baseDownloadTask, soFarBytes, totalBytes);
        }
    }

    @Override
    protected void blockComplete(BaseDownloadTask baseDownloadTask) {
        MyLog.d("TEST--DownloadSimpleListener---blockComplete--task:" + baseDownloadTask.getFilename());
        for (DownloadObserver listener : listenerList) {
            listener.blockComplete(baseDownloadTask);
        }
    }
    @Override
    protected void completed(BaseDownloadTask baseDownloadTask) {
        MyLog.d("TEST--DownloadSimpleListener---completed--task:" + baseDownloadTask.getFilename());
        for (DownloadObserver listener : listenerList) {
            listener.completed(baseDownloadTask);
        }
    }

    @Override
    protected void paused(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
        MyLog.d("TEST--DownloadSimpleListener---paused--soFarBytes"+soFarBytes+";totalBytes:"+totalBytes+";id:" + baseDownloadTask.getId());
        for (DownloadObserver listener : listenerList) {
            listener.paused(baseDownloadTask, soFarBytes, totalBytes);
        }
    }

    @Override
    protected void error(BaseDownloadTask baseDownloadTask, Throwable e) {
        // Only the message is logged; a Throwable without a message logs as null.
        MyLog.d("TEST--DownloadSimpleListener---error:" + e.getMessage());
        for (DownloadObserver listener : listenerList) {
            listener.error(baseDownloadTask, e);
        }
    }

    @Override
    protected void warn(BaseDownloadTask baseDownloadTask) {
        MyLog.d("TEST--DownloadSimpleListener---warn:" + baseDownloadTask.getFilename());
        for (DownloadObserver listener : listenerList) {
            listener.warn(baseDownloadTask);
        }
    }
}
