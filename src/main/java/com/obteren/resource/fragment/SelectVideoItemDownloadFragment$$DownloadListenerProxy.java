/*
 * Forwards every task callback of the Aria download scheduler for a `DownloadTask` to a
 * `SelectVideoItemDownloadFragment`. Each override passes its arguments unchanged to one
 * package-visible method on the fragment held in `obj`. `obj` is null until `setListener` runs, so
 * the scheduler must call `setListener` before any callback arrives.
 */
package com.obteren.resource.fragment;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class SelectVideoItemDownloadFragment$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  /**
   * Target of every forwarded callback. Each override dereferences it without a check, so a
   * callback before `setListener` throws a NullPointerException.
   */
  private SelectVideoItemDownloadFragment obj;

  @Override public void onTaskResume(DownloadTask task) {
    obj.taskResume(task);
  }

  @Override public void onWait(DownloadTask task) {
    obj.onWait(task);
  }

  @Override public void onTaskComplete(DownloadTask task) {
    obj.taskComplete(task);
  }

  @Override public void onTaskStop(DownloadTask task) {
    obj.taskStop(task);
  }

  @Override public void onTaskRunning(DownloadTask task) {
    obj.running(task);
  }

  @Override public void onPre(DownloadTask task) {
    obj.onPre(task);
  }

  @Override public void onTaskCancel(DownloadTask task) {
    obj.taskCancel(task);
  }

  @Override public void onTaskFail(DownloadTask task, Exception e) {
    obj.taskFail(task, e);
  }

  @Override public void onTaskStart(DownloadTask task) {
    obj.taskStart(task);
  }

  /**
   * Casts the registered object to the fragment type. An object of any other type throws
   * ClassCastException here instead of failing later inside a callback.
   */
  @Override public void setListener(Object target) {
    this.obj = (SelectVideoItemDownloadFragment) target;
  }
}
