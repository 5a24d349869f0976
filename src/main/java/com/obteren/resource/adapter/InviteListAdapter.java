/*
 * Lists invited people. Each row shows a circular avatar, a name, a formatted invite time and a
 * fixed red success label. The adapter holds the context and list it was given. onBindViewHolder
 * fills one row per position, getItemCount treats a null list as empty, and nothing in the adapter
 * sets click listeners.
 */
package com.obteren.resource.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obteren.resource.R;
import com.obteren.resource.bean.InviteListBean;
import com.obteren.resource.manager.GlideApp;
import com.obteren.resource.util.DateUtil;

import java.util.Date;
import java.util.List;

public class InviteListAdapter extends RecyclerView.Adapter<InviteListAdapter.ViewHolder> {

    private Context context;
    private List<InviteListBean> beans;

    public InviteListAdapter(Context context, List<InviteListBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invite_list,parent,false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final InviteListBean bean = beans.get(position);
        if (beans==null){
            return;
        }

        // circleCrop trims the avatar to a circle, and the default header drawable shows while it
        // loads.
        GlideApp.with(context)
                .load(bean.getImgurl())
                .placeholder(R.drawable.icon_default_header_bg)
                .circleCrop()
                .into(holder.imgView);
        holder.tvTitle.setText(bean.getName());
        // The bean's date goes into new Date(long), which reads it as milliseconds since the
        // epoch. DateUtil then turns that Date into display text.
        holder.tvTime.setText(DateUtil.getFormatTime(new Date(bean.getDate())));
        // Every row shows the same status, "邀请成功" in red, whatever the bean holds. Html.fromHtml
        // turns the font tag into a colour span.
        holder.tvState.setText(Html.fromHtml("<font color=\"#FF2C30\">邀请成功</font>"));
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows.
        return beans==null?0:beans.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        ImageView imgView;
        TextView tvTitle;
        TextView tvTime;
        TextView tvState;
        View itemview;

        public ViewHolder(View itemview) {
            super(itemview);
            this.itemview=itemview;
            imgView=itemview.findViewById(R.id.iv_image);
            tvTitle=itemview.findViewById(R.id.tv_name);
            tvTime=itemview.findViewById(R.id.tv_time);
            tvState=itemview.findViewById(R.id.tv_state);

        }
    }
}
