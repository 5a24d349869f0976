/*
 * Same shape as TvVideoPlayEvent: a VideoDetailPlay plus two public ints.
 */
package com.obteren.resource.event;

import com.obteren.resource.bean.VideoDetailPlay;

public class VideoPlayEvent1 {
    public int downloadedJi;
    public int selectPos;
    public VideoDetailPlay play;
}
