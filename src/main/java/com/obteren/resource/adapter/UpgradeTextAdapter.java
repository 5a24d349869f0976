/*
 * Shows a list of strings, one per row, inflated from item_upgrade_text with the context given at
 * construction. The list is read on every bind. A null list is shown as no rows. There is no click
 * handling and no way to replace the list.
 */
package com.obteren.resource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obteren.resource.R;

import java.util.List;

/**
 * The lines of an upgrade's description in the upgrade dialog, one text row each.
 */
public class UpgradeTextAdapter extends RecyclerView.Adapter<UpgradeTextAdapter.ViewHolder> {

    private Context context;

    private List<String> texts;

    public UpgradeTextAdapter(Context context, List<String> texts) {
        this.context = context;
        this.texts = texts;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_upgrade_text, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each string is set as it stands, with no trimming, splitting or formatting.
        holder.tvText.setText(texts.get(position));
    }

    @Override
    public int getItemCount() {
        return texts == null ? 0 : texts.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvText;

        public ViewHolder(View view) {
            super(view);
            tvText = view.findViewById(R.id.tv_text);
        }
    }
}
