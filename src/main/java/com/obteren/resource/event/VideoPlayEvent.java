/*
 * Mutable event with one public VideoPlay field the sender fills.
 */
package com.obteren.resource.event;

import com.obteren.resource.bean.VideoPlay;

public class VideoPlayEvent {
    public VideoPlay play;
}
