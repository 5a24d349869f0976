package com.obteren.resource.adapter.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the MultiType view holders: a RecyclerView.ViewHolder that keeps the context its row
 * was inflated with.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final Context context;

    public BaseViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
