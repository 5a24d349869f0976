/*
 * Pairs an Aria DownloadTask with an Exception in one event object.
 */
package com.obteren.resource.event;

import com.arialyy.aria.core.task.DownloadTask;

public class AriaFailDownloadTask {
    public DownloadTask task;
    public Exception e;
    public AriaFailDownloadTask(DownloadTask task,Exception e){
        this.task = task;
        this.e = e;
    }
}
