/*
 * Renders a row of category buttons for one filter condition and keeps a single highlighted
 * choice. Each button shows the type's title, or its one-based position when the title is empty,
 * and is drawn bold with a background while the type's selected flag is 1. A click reports the
 * adapter's condition and the type to the listener, clears the previous choice held in lastType,
 * marks the new one and rebinds every row. Without a listener, clicks change nothing.
 */
package com.obteren.resource.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obteren.resource.R;
import com.obteren.resource.bean.MovieType;

import java.util.List;

public class MovieTypeAdapter extends RecyclerView.Adapter<MovieTypeAdapter.ViewHolder> {

    private List<MovieType> types;

    private Context context;
    private OnButtonClickListener onButtonClickListener;

    /**
     * Fixed at construction and passed back unchanged with every click.
     */
    private int condition;


    /**
     * Last type clicked in this adapter, null until the first click; its flag is reset to 0 on the
     * next click.
     */
    public MovieType lastType;

    public MovieTypeAdapter(Context context,int condition, List<MovieType> movieTypes) {
        this.context = context;
        this.types = movieTypes;
        this.condition = condition;
    }

    public List<MovieType> getTypes() {
        return types;
    }

    public void setTypes(List<MovieType> types) {
        this.types = types;
    }

    @NonNull
    @Override
    public MovieTypeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MovieTypeAdapter.ViewHolder holder, int position) {
        // A null list or null entry leaves the holder as it was bound before.
        if (types == null || types.get(position) == null) {
            return;
        }
        final MovieType type = types.get(position);
        if (!TextUtils.isEmpty(types.get(position).getTitle())) {
            holder.btnType.setText(types.get(position).getTitle());
        } else {
            // Position 0 with an empty title shows 1.
            holder.btnType.setText(String.valueOf(position + 1));
        }

        if (type.getSelected() == 1) {
            holder.btnType.setBackground(context.getResources().getDrawable(R.drawable.bg_moive_frist_type));
            holder.btnType.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.btnType.setBackground(null);
            holder.btnType.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        holder.btnType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is told before the flags change, so during its call the previous
                // choice is still marked.
                if (onButtonClickListener != null) {
                    onButtonClickListener.onBtnClick(condition,types.get(position));
                    if (lastType != null){
                        lastType.setSelected(0);
                    }
                    type.setSelected(1);
                    lastType = type;
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return types == null ? 0 : types.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView btnType;

        public ViewHolder(@NonNull View view) {
            super(view);
            // The inflated layout's root must itself be a TextView, or this cast fails.
            btnType = (TextView) view;
        }
    }

    public interface OnButtonClickListener {
        void onBtnClick(int condition,MovieType type);
    }

    /**
     * 设置item点击监听器
     */
    public void setItemClickListener(OnButtonClickListener listener) {
        this.onButtonClickListener = listener;
    }
}
