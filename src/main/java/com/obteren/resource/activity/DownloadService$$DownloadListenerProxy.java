/*
 * Forwards Aria's start, running, fail and complete callbacks for normal download tasks to the
 * matching DownloadService methods. setListener must supply the service first; until then the
 * field is null and any forwarded callback throws.
 */
package com.obteren.resource.activity;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class DownloadService$$DownloadListenerProxy
    extends AptNormalTaskListener<DownloadTask> {

  private DownloadService service;

  public void onTaskComplete(DownloadTask task) {
    service.taskComplete(task);
  }

  public void onTaskRunning(DownloadTask task) {
    service.running(task);
  }

  public void onTaskFail(DownloadTask task, Exception e) {
    service.taskFail(task, e);
  }

  public void onTaskStart(DownloadTask task) {
    service.onTaskStart(task);
  }

  public void setListener(Object listener) {
    this.service = (DownloadService) listener;
  }
}
