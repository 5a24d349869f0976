/*
 * Binds SystemMessageBean entries into rows from item_system_message, showing the title, a
 * formatted creation time and the content. setItems swaps the list reference, and getItemCount and
 * later binds read the new list at once. Rows already laid out stay until the caller notifies the
 * adapter. A null list counts as no rows.
 */
package com.obteren.resource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obteren.resource.R;
import com.obteren.resource.bean.SystemMessageBean;
import com.obteren.resource.util.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * Lists system messages: title, send time and text.
 */
public class SystemMessageAdapter extends RecyclerView.Adapter<SystemMessageAdapter.ViewHolder> {

    private Context context;
    private List<SystemMessageBean> beans;

    public SystemMessageAdapter(Context context, List<SystemMessageBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    /**
     * Only swaps the list; the caller notifies the adapter.
     */
    public void setItems(List<SystemMessageBean> beans) {
        // Passing null is allowed and yields zero rows once the adapter is notified.
        this.beans = beans;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SystemMessageBean bean = beans.get(position);
        holder.tvTitle.setText(bean.getTitle());
        // getCreatetime goes into Date(long), so it is taken as milliseconds since the epoch;
        // DateUtil.getFormatTime chooses the text format.
        holder.tvTime.setText(DateUtil.getFormatTime(new Date(bean.getCreatetime())));
        holder.tvContent.setText(bean.getContent());
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvTime;
        TextView tvContent;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }
}
