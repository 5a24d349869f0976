/*
 * Lists Speed choices as single text rows inflated from item_play_speed. The row whose
 * Speed.getPosition equals currendPos gets color_3784DD and the others white. The selection is
 * matched by that value, not by list index, so currendPos must use the same numbering as
 * Speed.getPosition. A tap only forwards the tapped Speed and does not move the highlight. To
 * recolour the rows, the owner calls setCurrendPos and then notifies the adapter.
 */
package com.obteren.resource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obteren.resource.R;
import com.obteren.resource.bean.Speed;

import java.util.List;

/**
 * Choices of the player's speed or picture-ratio panel. The entry whose position is the current
 * one is drawn in the highlight colour; a tap is passed to the listener, which applies it.
 */
public class SelectSpeedAdapter extends RecyclerView.Adapter<SelectSpeedAdapter.ViewHolder> {

    private Context context;
    private List<Speed> speeds;
    /**
     * If no entry's position matches, every row is drawn white.
     */
    private int currendPos;
    private OnSpeedClickListener onSpeedClickListener;

    public interface OnSpeedClickListener {
        void onSpeedClick(Speed speed);
    }

    /**
     * currendPos is the Speed position (not the list index) shown as chosen.
     */
    public SelectSpeedAdapter(Context context, List<Speed> speeds, int currendPos) {
        this.context = context;
        this.speeds = speeds;
        this.currendPos = currendPos;
    }

    /**
     * Only stores the value; visible rows keep their old colour until the adapter is notified and
     * rebinds them.
     */
    public void setCurrendPos(int currendPos) {
        this.currendPos = currendPos;
    }

    public void setItemClickListener(OnSpeedClickListener onSpeedClickListener) {
        this.onSpeedClickListener = onSpeedClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_play_speed, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Speed speed = speeds.get(position);
        holder.tvName.setText(speed.getName());
        // Example: with speeds ordered 2,1,0 by their positions and currendPos 1, the middle row
        // is highlighted even though its index is also 1 only by chance; ordered 1,2,0 it would be
        // the first row.
        if (speed.getPosition() == currendPos) {
            // Both branches set a colour because a recycled holder keeps the colour of the row it
            // last showed.
            holder.tvName.setTextColor(context.getResources().getColor(R.color.color_3784DD));
        } else {
            holder.tvName.setTextColor(context.getResources().getColor(R.color.white));
        }
        // The listener sits on the text view, which is also the whole row.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSpeedClickListener != null) {
                    onSpeedClickListener.onSpeedClick(speed);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return speeds == null ? 0 : speeds.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            // The root of item_play_speed must be a TextView, or this cast throws
            // ClassCastException.
            tvName = (TextView) itemView;
        }
    }
}
