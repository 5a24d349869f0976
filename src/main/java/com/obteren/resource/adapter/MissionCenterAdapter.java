/*
 * Backs a RecyclerView of missions: each row shows a mission's title, description and coin reward,
 * with no click handling. The list is read by reference, so changes the caller makes appear after
 * a notify call.
 */
package com.obteren.resource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obteren.resource.R;
import com.obteren.resource.bean.MissionBean;

import java.util.List;

/**
 * Lists the mission centre's tasks: title, description and the coins each gives.
 */
public class MissionCenterAdapter extends RecyclerView.Adapter<MissionCenterAdapter.ViewHolder> {

    private Context context;
    private List<MissionBean> beans;

    public MissionCenterAdapter(Context context, List<MissionBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mission, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MissionBean bean = beans.get(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvContent.setText(bean.getDescription());
        // The reward is shown as a plus sign, the number and the coin unit; for example, a coin
        // value of 20 gives "+20卧龙币".
        holder.tvCoin.setText("+" + bean.getCoin() + "卧龙币");
    }

    @Override
    public int getItemCount() {
        // A null list is shown as no rows instead of failing.
        return beans == null ? 0 : beans.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvContent;
        TextView tvCoin;

        /**
         * Views are looked up once per holder, so binding only sets text.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvCoin = itemView.findViewById(R.id.tv_coin);
        }
    }
}
