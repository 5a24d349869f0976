/*
 * Lists a series' plays as tappable text items, each labelled with its episode number plus one,
 * and colours the selected one. Selection is kept in each VideoDetailPlay's selected value, and
 * lastVideoPlay records the last item chosen through a tap. A tap reports the play to the
 * registered listener, moves the selection to that item and redraws the whole list.
 */
package com.obteren.resource.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obteren.resource.R;
import com.obteren.resource.bean.VideoDetailPlay;

import java.util.List;

public class SelectVideoItemAdapter2 extends RecyclerView.Adapter<SelectVideoItemAdapter2.ViewHolder> {

    private Context context;
    private List<VideoDetailPlay> plays;
    private OnButtonClickListener onButtonClickListener;
    /**
     * Starts null, so the first tap does not clear a selection that was already set in the
     * supplied data.
     */
    public VideoDetailPlay lastVideoPlay;

    public SelectVideoItemAdapter2(Context context, List<VideoDetailPlay> plays) {
        this.context = context;
        this.plays = plays;
    }

    @NonNull
    @Override
    public SelectVideoItemAdapter2.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_play2, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectVideoItemAdapter2.ViewHolder holder, int position) {
        // Skips binding for a null list or a null entry, which leaves the recycled holder's
        // previous text and colour in place.
        if (plays == null || plays.get(position) == null) {
            return;
        }

        VideoDetailPlay videoPlay = plays.get(position);
        Log.d("TEST", "TEST-----onBindViewHolder----1:" + position);
        // The number is passed as a String because setText(int) would treat it as a resource id;
        // episode 0 shows "1".
        holder.btnJi.setText(String.valueOf(plays.get(position).getEpisode() + 1));
        // Only the value 1 counts as selected; every other value gets the dimmer colour.
        if (videoPlay.getSelected() == 1) {
            holder.btnJi.setTextColor(context.getResources().getColor(R.color.color_3784DD));
        } else {
            holder.btnJi.setTextColor(context.getResources().getColor(R.color.color_99ffffff));
        }
        // A new listener replaces the previous one each time the holder is rebound, so it always
        // acts on the current position's play.
        holder.btnJi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, a tap does nothing, and the highlight does not move
                // either.
                if (onButtonClickListener != null) {
                    // The listener receives the play before the selection changes.
                    onButtonClickListener.onBtnClickFullScreen(plays.get(position));
                    if (lastVideoPlay != null) {
                        lastVideoPlay.setSelected(0);
                    }
                    videoPlay.setSelected(1);
                    lastVideoPlay = videoPlay;
                    // A full refresh is needed so that the old item loses its colour and the new
                    // one gains it.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list both show zero rows.
        if (plays == null || plays.size() == 0) {
            return 0;
        }
        return plays.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView btnJi;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The root of item_video_play2 must itself be a TextView, or this cast throws.
            btnJi = (TextView) itemView;
        }
    }

    public void setItemClickListener(OnButtonClickListener onButtonContentClickListener) {
        this.onButtonClickListener = onButtonContentClickListener;
    }

    //内容点击
    public interface OnButtonClickListener {
        void onBtnClickFullScreen(VideoDetailPlay videoPlay);
    }
}
