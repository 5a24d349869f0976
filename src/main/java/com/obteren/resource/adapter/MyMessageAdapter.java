/*
 * Shows MyMessageBean entries in rows inflated from item_my_message. Each row's image is filled
 * from the bean's icon resource id and its two text views from the title and content. There is no
 * click handling and no way to replace the list. The list passed in is read on every bind, so a
 * caller that changes it must notify the adapter itself. A null list is shown as no rows.
 */
package com.obteren.resource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obteren.resource.R;
import com.obteren.resource.bean.MyMessageBean;

import java.util.List;

/**
 * Lists the message categories of the message centre: icon, title and a short text.
 */
public class MyMessageAdapter extends RecyclerView.Adapter<MyMessageAdapter.ViewHolder> {

    private Context context;
    private List<MyMessageBean> beans;

    public MyMessageAdapter(Context context, List<MyMessageBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, so the row picks up the RecyclerView's theme.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binding only reads the bean; nothing here changes it.
        MyMessageBean bean = beans.get(position);
        holder.ivIcon.setImageResource(bean.getIcon());
        holder.tvTitle.setText(bean.getTitle());
        holder.tvContent.setText(bean.getContent());
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvContent;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }
}
