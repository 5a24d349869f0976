/*
 * Forwards Aria's M3U8 peer-failure callback to DownloadingFragment.onPeerFail, using the fragment
 * that setListener stored, so setListener must run first.
 */
package com.obteren.resource.fragment;

import com.arialyy.aria.core.scheduler.AptM3U8PeerTaskListener;

public final class DownloadingFragment$$M3U8PeerListenerProxy extends AptM3U8PeerTaskListener {
  private DownloadingFragment obj;

  @Override public void onPeerFail(String m3u8Url, String peerPath, int peerIndex) {
    obj.onPeerFail(m3u8Url, peerPath, peerIndex);
  }

  @Override public void setListener(Object obj) {
    this.obj = (DownloadingFragment) obj;
  }
}
