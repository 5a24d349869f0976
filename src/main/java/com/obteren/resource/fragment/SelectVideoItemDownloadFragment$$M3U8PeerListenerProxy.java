/*
 * Forwards the start, completion and failure callbacks for single M3U8 segments ("peers") to the
 * fragment stored by `setListener`. The path, message and peer index are passed through unchanged.
 */
package com.obteren.resource.fragment;

import com.arialyy.aria.core.scheduler.AptM3U8PeerTaskListener;

public final class SelectVideoItemDownloadFragment$$M3U8PeerListenerProxy extends AptM3U8PeerTaskListener {
  /**
   * Set only by `setListener`. The three peer callbacks dereference it, so they need that call
   * first.
   */
  private SelectVideoItemDownloadFragment obj;

  @Override public void onPeerComplete(String path, String msg, int peerIndex) {
    obj.onPeerComplete(path, msg, peerIndex);
  }

  @Override public void onPeerStart(String path, String msg, int peerIndex) {
    obj.onPeerStart(path, msg, peerIndex);
  }

  @Override public void onPeerFail(String path, String msg, int peerIndex) {
    obj.onPeerFail(path, msg, peerIndex);
  }

  @Override public void setListener(Object target) {
    this.obj = (SelectVideoItemDownloadFragment) target;
  }
}
