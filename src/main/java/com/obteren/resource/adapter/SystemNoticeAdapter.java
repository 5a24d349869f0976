/*
 * Binds HomeIndexNotice entries into rows from item_system_notice, showing each notice's text and
 * time strings unchanged. setItems only replaces the list reference. The caller must notify the
 * adapter afterwards for the rows to change. Rows have no click handling.
 */
package com.obteren.resource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obteren.resource.R;
import com.obteren.resource.bean.HomeIndexNotice;

import java.util.List;

/**
 * Rows of the system notice list: each notice's text and its time. A null list shows no rows.
 */
public class SystemNoticeAdapter extends RecyclerView.Adapter<SystemNoticeAdapter.ViewHolder> {

    private Context context;
    private List<HomeIndexNotice> notices;

    public SystemNoticeAdapter(Context context, List<HomeIndexNotice> notices) {
        this.context = context;
        this.notices = notices;
    }

    /**
     * Held by reference, so later edits to the passed list appear on the next rebind.
     */
    public void setItems(List<HomeIndexNotice> notices) {
        this.notices = notices;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_system_notice, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HomeIndexNotice notice = notices.get(position);
        holder.tvContent.setText(notice.getText());
        // The time is shown as the string the notice holds; no formatting happens here.
        holder.tvTime.setText(notice.getTime());
    }

    @Override
    public int getItemCount() {
        return notices == null ? 0 : notices.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvContent;
        TextView tvTime;

        ViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
