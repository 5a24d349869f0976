/*
 * Shows a list of coin records in a RecyclerView, one row per CoinList entry inflated from
 * item_obteren_coin_detail. The adapter holds the list reference given to its constructor or to
 * setItems and reports its size as the item count. onBindViewHolder copies each entry's
 * description, formatted creation time and coin amount into the three TextViews that the
 * ViewHolder looked up once, when it was created.
 */
package com.obteren.resource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obteren.resource.R;
import com.obteren.resource.bean.CoinList;
import com.obteren.resource.util.DateUtil;

import java.util.Date;
import java.util.List;

public class ObterenCoinAdapter extends RecyclerView.Adapter<ObterenCoinAdapter.ViewHolder> {

    private Context context;
    private List<CoinList> beans;


    public ObterenCoinAdapter(Context context, List<CoinList> beans) {
        this.context = context;
        this.beans = beans;
    }

    /**
     * Swaps the list reference that getItemCount and onBindViewHolder read; the list itself is
     * held, not copied.
     */
    public void setItems(List<CoinList> beans){
        this.beans=beans;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_obteren_coin_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        CoinList coinBean = beans.get(position);

        if (beans == null) {
            return;
        }

        holder.tvTitle.setText(coinBean.getDescription());
        // The creation time is passed to new Date, so it is read as milliseconds since the epoch
        // before DateUtil formats it.
        holder.tvTime.setText(DateUtil.getFormatTime(new Date(coinBean.getCreatetime())));
        // The coin amount gets the 卧龙币 suffix appended, so an amount of 30 shows as "30卧龙币".
        holder.tvCount.setText(String.valueOf(coinBean.getCoin()) + "卧龙币");
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        View itemview;
        TextView tvCount;
        TextView tvTitle;
        TextView tvTime;

        public ViewHolder(View view) {
            super(view);
            this.itemview = view;
            tvTitle = itemview.findViewById(R.id.tv_name);
            tvTime = itemview.findViewById(R.id.tv_time);

            tvCount = itemview.findViewById(R.id.tv_coin_count);
        }

    }
}
