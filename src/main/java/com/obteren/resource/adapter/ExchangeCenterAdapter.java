package com.obteren.resource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obteren.resource.R;
import com.obteren.resource.bean.ExchangeCenterBean;

import java.util.List;

/**
 * Lists the exchange items (name and price in coins). Each row's button reports the item to the
 * listener; the button reads "兑换" when the balance given at construction covers the price and
 * "卧龙币不足" otherwise, and stays clickable in both cases, so the server decides.
 */
public class ExchangeCenterAdapter extends RecyclerView.Adapter<ExchangeCenterAdapter.ViewHolder> {

    private Context context;
    private List<ExchangeCenterBean> beans;
    private int coinCount;
    private OnItemClickListener itemClickListener;

    public ExchangeCenterAdapter(Context context, List<ExchangeCenterBean> beans, int coinCount) {
        this.context = context;
        this.beans = beans;
        this.coinCount = coinCount;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchange_center, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ExchangeCenterBean bean = beans.get(position);
        holder.tvName.setText(bean.getName());
        holder.tvCoin.setText(bean.getCoin() + "卧龙币");
        holder.tvExchange.setText(coinCount >= bean.getCoin() ? "兑换" : "卧龙币不足");
        holder.tvExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvCoin;
        TextView tvExchange;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvCoin = itemView.findViewById(R.id.tv_coin);
            tvExchange = itemView.findViewById(R.id.tv_exchange);
        }
    }

    /**
     * Told which item's exchange button was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(ExchangeCenterBean bean);
    }
}
