package com.obteren.resource.adapter;

import android.content.Context;

import com.obteren.resource.bean.VideoDetailPlay;

import java.util.List;

/**
 * Episode buttons of the portrait episode picker: VideoPlayAdapter1's rows and selection, with
 * the listener told the position first.
 */
public class SelectVideoItemAdapterPortrait extends VideoPlayAdapter1 {

    public SelectVideoItemAdapterPortrait(Context context, List<VideoDetailPlay> plays) {
        super(context, plays);
    }

    public void setItemClickListener(final OnButtonClickListener onButtonClickListener) {
        super.setItemClickListener(new VideoPlayAdapter1.OnButtonClickListener() {
            @Override
            public void onBtnClick(VideoDetailPlay videoPlay, int position) {
                if (onButtonClickListener != null) {
                    onButtonClickListener.onBtnClick(position, videoPlay);
                }
            }
        });
    }

    /**
     * Told of a tapped episode: its position in the list and the episode.
     */
    public interface OnButtonClickListener {
        void onBtnClick(int position, VideoDetailPlay videoPlay);
    }
}
