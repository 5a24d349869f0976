/*
 * Wraps one Aria DownloadTask so it can travel as its own event type.
 */
package com.obteren.resource.event;

import com.arialyy.aria.core.task.DownloadTask;

public class AriaCompleteDownloadTask {
    public DownloadTask task;
    public AriaCompleteDownloadTask(DownloadTask task){
        this.task = task;
    }
}
