/*
 * Binds VideoDetailComment entries into rows from item_video_detail_comment, showing the avatar,
 * name, like count, text and time. An empty or null avatar URL gets the built-in default drawable
 * directly. Other avatars load through Glide, cropped to a circle, with that drawable as
 * placeholder. Only the content text view is clickable. It forwards the bound comment to the
 * listener set by setItemClickListener, and taps before a listener is set are dropped.
 */
package com.obteren.resource.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obteren.resource.R;
import com.obteren.resource.bean.VideoDetailComment;

import java.util.List;

/**
 * Comments of the detail page: avatar, name, like count, text and time. Tapping a comment's text
 * is passed to the listener (the detail screen opens the full comment list).
 */
public class VideoDetailCommentAdapter extends RecyclerView.Adapter<VideoDetailCommentAdapter.ViewHolder> {

    private Context context;
    private List<VideoDetailComment> comments;
    /**
     * Read at tap time, so a listener set after the rows are bound still takes effect.
     */
    private OnContentClickListener onContentClickListener;

    public interface OnContentClickListener {
        void onContentClick(VideoDetailComment comment);
    }

    public VideoDetailCommentAdapter(Context context, List<VideoDetailComment> comments) {
        this.context = context;
        this.comments = comments;
    }

    public void setItemClickListener(OnContentClickListener onContentClickListener) {
        this.onContentClickListener = onContentClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_detail_comment, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final VideoDetailComment comment = comments.get(position);
        // TextUtils.isEmpty treats null and an empty string alike, so both skip Glide and use the
        // default image.
        if (TextUtils.isEmpty(comment.getAvatar())) {
            holder.ivAvatar.setImageResource(R.drawable.image_default_avator);
        } else {
            // Glide.with(context) ties the request to the stored context; circleCrop makes the
            // image round, and the placeholder shows while it loads.
            Glide.with(context).load(comment.getAvatar()).circleCrop()
                    .placeholder(R.drawable.image_default_avator).into(holder.ivAvatar);
        }
        holder.tvName.setText(comment.getName());
        // Converted to text first, because setText with an int would treat the number as a string
        // resource id.
        holder.tvLike.setText(String.valueOf(comment.getLikeCount()));
        holder.tvContent.setText(comment.getContent());
        holder.tvTime.setText(comment.getTime());
        // Only the content view gets this listener; taps elsewhere in the row do nothing here.
        holder.tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onContentClickListener != null) {
                    onContentClickListener.onContentClick(comment);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvName;
        TextView tvLike;
        TextView tvContent;
        TextView tvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvLike = itemView.findViewById(R.id.tv_like);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
