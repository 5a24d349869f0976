/*
 * Forwards each of the Aria scheduler's normal download-task callbacks (start, running, stop, fail
 * and complete) to the matching DownloadingFragment method. setListener must run first: it stores
 * the fragment that every forwarding call uses, and a non-DownloadingFragment argument throws
 * ClassCastException.
 */
package com.obteren.resource.fragment;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class DownloadingFragment$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private DownloadingFragment obj;

  @Override public void onTaskComplete(DownloadTask task) {
    obj.taskComplete(task);
  }


  @Override public void onTaskStop(DownloadTask task) {
    obj.taskStop(task);
  }


  @Override public void onTaskRunning(DownloadTask task) {
    obj.running(task);
  }


  @Override public void onTaskFail(DownloadTask task, Exception e) {
    obj.taskFail(task, e);
  }


  @Override public void onTaskStart(DownloadTask task) {
    obj.taskStart(task);
  }

  @Override public void setListener(Object obj) {
    this.obj = (DownloadingFragment) obj;
  }
}
