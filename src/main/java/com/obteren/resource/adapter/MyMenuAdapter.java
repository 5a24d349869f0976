/*
 * Binds a list of MyMenu entries into rows inflated from item_my_menu. Each row gets the entry's
 * icon resource id as its image and its name as its text. RecyclerView creates holders once and
 * rebinds them while scrolling. Each bind replaces the row's click handler, so a tap reports the
 * entry and position captured at that bind. The handler reads the listener field only when tapped,
 * so the listener can be set or replaced after rows are shown.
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
import com.obteren.resource.bean.MyMenu;

import java.util.List;

/**
 * The "my" page's grid of menu entries: an icon over a label each. A tap reports the entry and its
 * position to the listener.
 */
public class MyMenuAdapter extends RecyclerView.Adapter<MyMenuAdapter.ViewHolder> {

    private Context context;

    /**
     * Held by reference and read on every bind; a null list gives zero rows, and edits to it need
     * the caller to notify the adapter.
     */
    private List<MyMenu> menus;

    /**
     * Null until setItemClickListener is called; taps before then are ignored.
     */
    private OnItemClickListener itemClickListener;

    public MyMenuAdapter(Context context, List<MyMenu> menus) {
        this.context = context;
        this.menus = menus;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // position is the index at bind time; if items move without a rebind, a tap still reports
        // this captured value.
        final MyMenu menu = menus.get(position);
        // getIcon is used as a drawable resource id, not a URL.
        holder.ivIcon.setImageResource(menu.getIcon());
        holder.tvName.setText(menu.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(menu, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return menus == null ? 0 : menus.size();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivIcon;
        TextView tvName;

        public ViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvName = view.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(MyMenu bean, int position);
    }
}
