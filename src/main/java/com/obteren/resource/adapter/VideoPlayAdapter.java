/*
 * Lays out up to six VideoPlay entries as text buttons and draws the selected one in color_3784DD,
 * the rest in color_333333. Selection is stored in each VideoPlay's selected flag. lastVideoPlay
 * points at the most recent pick, so a tap can clear the old flag, set the new one and rebind
 * every row. Taps change the selection only when a button listener has been set.
 */
package com.obteren.resource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obteren.resource.R;
import com.obteren.resource.bean.VideoPlay;

import java.util.List;

public class VideoPlayAdapter extends RecyclerView.Adapter<VideoPlayAdapter.ViewHolder> {
    /**
     * Entries shown. setPlays only swaps the reference, so callers must notify the adapter
     * themselves afterwards.
     */
    private List<VideoPlay> plays;

    public List<VideoPlay> getPlays() {
        return plays;
    }

    public void setPlays(List<VideoPlay> plays) {
        this.plays = plays;
    }

    private Context context;
    private OnButtonClickListener onButtonClickListener;
    /**
     * The entry chosen by the latest tap, and the only one a tap clears. It is null until the
     * first tap, so an item whose flag already came in as 1 stays 1 after that tap.
     */
    public VideoPlay lastVideoPlay;

    public interface OnButtonClickListener {
        void onBtnClick(VideoPlay videoPlay);
    }

    public VideoPlayAdapter(Context context, List<VideoPlay> plays) {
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
        final VideoPlay videoPlay = plays.get(position);
        holder.btnJi.setText(plays.get(position).getTitle());
        // Only the value 1 counts as selected. Both branches set a colour, so a recycled button
        // never keeps the previous row's colour.
        if (videoPlay.getSelected() == 1) {
            holder.btnJi.setTextColor(context.getResources().getColor(R.color.color_3784DD));
        } else {
            holder.btnJi.setTextColor(context.getResources().getColor(R.color.color_333333));
        }
        holder.btnJi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickListener != null) {
                    // The listener is called before the flags move, so while it runs,
                    // lastVideoPlay still holds the previous pick.
                    onButtonClickListener.onBtnClick(plays.get(position));
                    if (lastVideoPlay != null) {
                        lastVideoPlay.setSelected(0);
                    }
                    videoPlay.setSelected(1);
                    lastVideoPlay = videoPlay;
                    // A full rebind is used because the previously selected row can be anywhere in
                    // the list and also needs its colour reset.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is capped at six. Ten episodes show 6 buttons, two show 2, and a null list
        // shows none.
        return plays == null ? 0 : plays.size() <= 6 ? plays.size() : 6;
    }

    public void setItemClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView btnJi;

        public ViewHolder(View itemView) {
            super(itemView);
            // The item layout's root view must itself be a TextView, because it is cast directly.
            btnJi = (TextView) itemView;
        }
    }
}
