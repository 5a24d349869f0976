/*
 * Lists VideoDensity choices as text rows from item_video_play and highlights those whose selected
 * flag is 1. The selection state lives in the VideoDensity objects themselves. lastDensity
 * remembers the entry this adapter last marked, so the next tap can clear it. A tap clears that
 * entry, marks the tapped one and redraws all rows. It then gives the listener the position and
 * the tapped entry's VideoDetailPlay.
 */
package com.obteren.resource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obteren.resource.R;
import com.obteren.resource.bean.VideoDensity;
import com.obteren.resource.bean.VideoDetailPlay;

import java.util.List;

/**
 * Resolutions of the episode being played. The chosen one is drawn in the highlight colour; a
 * tap moves the highlight and passes the position and that resolution's episode to the listener.
 */
public class SelectVideoDensityAdapter extends RecyclerView.Adapter<SelectVideoDensityAdapter.ViewHolder> {

    private Context context;
    private List<VideoDensity> densities;
    private OnButtonClickListener onButtonClickListener;
    /**
     * Public and null at first; a tap clears only the entry held here, so a flag set in the data
     * beforehand stays at 1 unless the owner assigns that entry to this field.
     */
    public VideoDensity lastDensity;

    public interface OnButtonClickListener {
        void onBtnClick(int position, VideoDetailPlay play);
    }

    public SelectVideoDensityAdapter(Context context, List<VideoDensity> densities) {
        this.context = context;
        this.densities = densities;
    }

    public void setItemClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_play, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final VideoDensity density = densities.get(position);
        holder.btnDensity.setText(density.getName());
        // Only the value 1 counts as selected; any other value draws the row in color_333333.
        if (density.getSelected() == 1) {
            holder.btnDensity.setTextColor(context.getResources().getColor(R.color.color_3784DD));
        } else {
            holder.btnDensity.setTextColor(context.getResources().getColor(R.color.color_333333));
        }
        holder.btnDensity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear the old flag, set the new one, then remember the new entry, so only one
                // flag set by this adapter's taps stays at 1.
                if (lastDensity != null) {
                    lastDensity.setSelected(0);
                }
                density.setSelected(1);
                lastDensity = density;
                // Rebinds every row so both the old and the new highlight are redrawn before the
                // listener runs.
                notifyDataSetChanged();
                if (onButtonClickListener != null) {
                    // position is the index captured when this row was bound.
                    onButtonClickListener.onBtnClick(position, density.getPlay());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return densities == null ? 0 : densities.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView btnDensity;

        public ViewHolder(View itemView) {
            super(itemView);
            // The root of item_video_play must be a TextView for this cast to succeed.
            btnDensity = (TextView) itemView;
        }
    }
}
