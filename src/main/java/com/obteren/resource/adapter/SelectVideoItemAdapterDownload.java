package com.obteren.resource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obteren.resource.R;
import com.obteren.resource.bean.VideoDetailPlay;
import com.obteren.resource.util.ToastManager;

import java.util.List;

/**
 * The episode grid of the download picker: one cell per episode, numbered from 1, the playing
 * one in blue and the ones already in the download list marked "已缓存". Tapping an episode that
 * is not in the list marks it and hands it to the listener; a marked one only shows a toast.
 */
public class SelectVideoItemAdapterDownload extends RecyclerView.Adapter<SelectVideoItemAdapterDownload.ViewHolder> {

    private Context context;
    private List<VideoDetailPlay> plays;
    private OnButtonClickListener onButtonClickListener;

    public SelectVideoItemAdapterDownload(Context context, List<VideoDetailPlay> plays) {
        this.context = context;
        this.plays = plays;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_download, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final VideoDetailPlay play = plays.get(position);
        final int pos = holder.getAdapterPosition();
        holder.tvJi.setText(String.valueOf(position + 1));
        if (play.getSelected() == 1) {
            holder.tvJi.setTextColor(context.getResources().getColor(R.color.color_3784DD));
        } else {
            holder.tvJi.setTextColor(context.getResources().getColor(R.color.color_333333));
        }
        holder.tvState.setVisibility(play.getDownload() == 1 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (play.getDownload() == 1) {
                    ToastManager.showToast("已在缓存列表中");
                    return;
                }
                play.setDownload(1);
                notifyItemChanged(pos);
                if (onButtonClickListener != null) {
                    onButtonClickListener.onBtnClick(pos, play);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return plays == null ? 0 : plays.size();
    }

    public void setItemClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvJi;
        TextView tvState;

        ViewHolder(View itemView) {
            super(itemView);
            tvJi = itemView.findViewById(R.id.tv_ji);
            tvState = itemView.findViewById(R.id.tv_state);
        }
    }

    /**
     * An episode to download was picked: its index in the list (the episode's jishu) and the
     * episode.
     */
    public interface OnButtonClickListener {
        void onBtnClick(int selectPos, VideoDetailPlay item);
    }
}
