/*
 * Forwards Aria's M3U8 peer-failure callback, with playlist URL, peer path and peer index, to
 * DownloadService.onPeerFail; setListener must supply the service before any callback arrives.
 */
package com.obteren.resource.activity;

import com.arialyy.aria.core.scheduler.AptM3U8PeerTaskListener;

public final class DownloadService$$M3U8PeerListenerProxy
    extends AptM3U8PeerTaskListener {

  private DownloadService service;

  public void onPeerFail(String m3u8Url, String peerPath, int peerIndex) {
    service.onPeerFail(m3u8Url, peerPath, peerIndex);
  }

  public void setListener(Object listener) {
    this.service = (DownloadService) listener;
  }
}
