package com.obteren.resource.adapter;

import android.content.Context;

import com.obteren.resource.bean.VideoDetailPlay;

import java.util.List;

/**
 * Episode buttons of the player's fullscreen side panel: SelectVideoItemAdapter2's rows and
 * selection, with the tapped episode's position also passed to the listener.
 */
public class SelectVideoItemAdapterFullScreen extends SelectVideoItemAdapter2 {

    private final List<VideoDetailPlay> plays;

    public SelectVideoItemAdapterFullScreen(Context context, List<VideoDetailPlay> plays) {
        super(context, plays);
        this.plays = plays;
    }

    public void setItemClickListener(final OnButtonClickListener onButtonClickListener) {
        super.setItemClickListener(new SelectVideoItemAdapter2.OnButtonClickListener() {
            @Override
            public void onBtnClickFullScreen(VideoDetailPlay videoPlay) {
                if (onButtonClickListener != null) {
                    onButtonClickListener.onBtnClickFullScreen(videoPlay, plays.indexOf(videoPlay));
                }
            }
        });
    }

    /**
     * Told of a tapped episode and its position in the list.
     */
    public interface OnButtonClickListener {
        void onBtnClickFullScreen(VideoDetailPlay videoPlay, int position);
    }
}
