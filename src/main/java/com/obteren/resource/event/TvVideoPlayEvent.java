/*
 * Mutable event: public VideoDetailPlay plus two int fields, all sender-filled.
 */
package com.obteren.resource.event;

import com.obteren.resource.bean.VideoDetailPlay;

public class TvVideoPlayEvent {
	public int downloadedJi;
	public int selectPos;
	public VideoDetailPlay play;
}
