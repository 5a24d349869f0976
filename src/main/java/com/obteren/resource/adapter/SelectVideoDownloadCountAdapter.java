/*
 * Shows a list of strings as single-choice rows inflated from item_download_count. The row at
 * index selectPos gets color_3784DD and the rest color_333333. The selection is kept in the
 * adapter as a list index. A tap stores the tapped index, redraws every row and then reports that
 * index to the listener. The first value comes from the constructor, and after that only taps
 * change it.
 */
package com.obteren.resource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obteren.resource.R;

import java.util.List;

/**
 * The choices of how many downloads run at once ("1个".."3个"); the current one is blue. A tap
 * hands the chosen position to the listener.
 */
public class SelectVideoDownloadCountAdapter extends RecyclerView.Adapter<SelectVideoDownloadCountAdapter.ViewHolder> {

    private Context context;
    /**
     * An index into counts; a value outside 0 to size-1 leaves every row grey.
     */
    private int selectPos;
    private List<String> counts;
    private OnButtonClickListener onButtonClickListener;

    public SelectVideoDownloadCountAdapter(Context context, int selectPos, List<String> counts) {
        this.context = context;
        this.selectPos = selectPos;
        this.counts = counts;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_count, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Captured at bind time for the click handler; a tap reports this value rather than
        // looking the position up again.
        final int pos = holder.getAdapterPosition();
        holder.tvCount.setText(counts.get(position));
        // Example: with three strings and selectPos 0, only the first row is blue; after a tap on
        // the third row, selectPos becomes 2 and the rebind colours that row.
        holder.tvCount.setTextColor(context.getResources().getColor(position == selectPos ? R.color.color_3784DD : R.color.color_333333));
        holder.tvCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before notifyDataSetChanged so the rebind reads the new index.
                selectPos = pos;
                notifyDataSetChanged();
                if (onButtonClickListener != null) {
                    onButtonClickListener.onBtnClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return counts == null ? 0 : counts.size();
    }

    public void setItemClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCount;

        ViewHolder(View itemView) {
            super(itemView);
            // The root of item_download_count must be a TextView for this cast to succeed.
            tvCount = (TextView) itemView;
        }
    }

    public interface OnButtonClickListener {
        void onBtnClick(int selectPos);
    }
}
