/*
 * Shows every VideoDetailPlay entry as a text button, with no row cap. A button's label falls back
 * to its one-based position when the entry has no title. Selection works like the shared-flag
 * scheme in VideoPlayAdapter: each entry carries its own selected flag, and lastVideoPlay tracks
 * the latest pick. The click listener also receives the tapped index. refreshPlay lets a caller
 * move the highlight to a given index without a tap and without calling the listener.
 */
package com.obteren.resource.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obteren.resource.R;
import com.obteren.resource.bean.VideoDetailPlay;

import java.util.List;

public class VideoPlayAdapter1 extends RecyclerView.Adapter<VideoPlayAdapter1.ViewHolder> {
    private List<VideoDetailPlay> plays;

    public List<VideoDetailPlay> getPlays() {
        return plays;
    }

    public void setPlays(List<VideoDetailPlay> plays) {
        this.plays = plays;
    }

    private Context context;
    private OnButtonClickListener onButtonClickListener;
    /**
     * The currently highlighted entry. Both a tap and refreshPlay clear it, replace it and then
     * rebind.
     */
    public VideoDetailPlay lastVideoPlay;

    public interface OnButtonClickListener {
        void onBtnClick(VideoDetailPlay videoPlay, int position);
    }

    public VideoPlayAdapter1(Context context, List<VideoDetailPlay> plays) {
        this.context = context;
        this.plays = plays;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_play, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (plays == null || plays.get(position) == null) {
            return;
        }
        final VideoDetailPlay videoPlay = plays.get(position);
        // An empty or null title falls back to the position counted from 1. For example, an
        // untitled entry at position 0 shows "1".
        if (!TextUtils.isEmpty(plays.get(position).getTitle())) {
            holder.btnJi.setText(plays.get(position).getTitle());
        } else {
            holder.btnJi.setText(String.valueOf(position + 1));
        }
        // Both colour branches are set so that recycled buttons do not carry over the previous
        // row's state.
        if (videoPlay.getSelected() == 1) {
            holder.btnJi.setTextColor(context.getResources().getColor(R.color.color_3784DD));
        } else {
            holder.btnJi.setTextColor(context.getResources().getColor(R.color.color_333333));
        }
        holder.btnJi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickListener != null) {
                    // The listener gets the bound index together with the entry and runs before
                    // the highlight moves.
                    onButtonClickListener.onBtnClick(plays.get(position), position);
                    if (lastVideoPlay != null) {
                        lastVideoPlay.setSelected(0);
                    }
                    videoPlay.setSelected(1);
                    lastVideoPlay = videoPlay;
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Every entry gets a button, so 40 episodes give 40 rows.
        return plays == null ? 0 : plays.size();
    }

    /**
     * The position must be a valid index into plays. For example, refreshPlay(2) clears the old
     * pick, flags the third entry and rebinds all rows.
     */
    public void refreshPlay(int position) {
        if (lastVideoPlay != null) {
            lastVideoPlay.setSelected(0);
        }
        // List.get throws when plays is null or when the position is outside 0 to size minus 1.
        VideoDetailPlay videoPlay = plays.get(position);
        videoPlay.setSelected(1);
        lastVideoPlay = videoPlay;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView btnJi;

        public ViewHolder(View itemView) {
            super(itemView);
            btnJi = (TextView) itemView;
        }
    }
}
