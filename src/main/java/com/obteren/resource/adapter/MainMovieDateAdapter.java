/*
 * Lists dates as rows showing month-day and weekday. The row equal to the selected date gets a dot
 * and a highlighted weekday, and a tapped row's date goes to an optional listener. The selected
 * date is a yyyy-MM-dd string that defaults to today. A tap does not change it; changing it takes
 * setSelectedDate and then a notify call, so the rows redraw.
 */
package com.obteren.resource.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obteren.resource.R;
import com.obteren.resource.bean.MainMovieDate;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MainMovieDateAdapter extends RecyclerView.Adapter<MainMovieDateAdapter.ViewHolder> {

    private Context context;
    private List<MainMovieDate> dates;
    private String selectedDate;
    private OnItemClickListener itemClickListener;

    /**
     * Used only to format today's date as the default selection. Row dates are compared as they
     * are given, so they must use the same yyyy-MM-dd form to match.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

    public MainMovieDateAdapter(Context context, List<MainMovieDate> dates, String selectedDate) {
        this.context = context;
        this.dates = dates;

        this.selectedDate = selectedDate;
        // A null or empty selection falls back to today, so one row can still be highlighted.
        if (TextUtils.isEmpty(selectedDate)){
            this.selectedDate = sf.format(new Date());

        }
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    /**
     * Only stores the value. Rows already bound keep their look until the adapter is notified.
     */
    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie_date, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MainMovieDate date = dates.get(position);
        if (date == null) {
            return;
        }

        // Drops the first five characters, which in a yyyy-MM-dd string are the year and its dash,
        // leaving month and day. A date shorter than five characters makes substring throw.
        holder.tvDate.setText(date.getDate().substring(5,date.getDate().length()));
        holder.tvWeek.setText(date.getWeek());

        // Both branches set the dot, the colour and the background, so a recycled row never keeps
        // an earlier row's highlight.
        if (TextUtils.equals(date.getDate(),selectedDate)){
            //当前日历选中的日期
            holder.viewDot.setVisibility(View.VISIBLE);
            holder.tvWeek.setTextColor(context.getResources().getColor(R.color.color_3784DD));
            holder.tvWeek.setBackgroundResource(R.drawable.shape_circle_white_30dp);
        }else {
            // INVISIBLE, unlike GONE, keeps the dot's space reserved whether or not the row is
            // selected.
            holder.viewDot.setVisibility(View.INVISIBLE);
            holder.tvWeek.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvWeek.setBackground(null);
        }


        // A tap only reports the date string. The highlight follows selectedDate, not the tap.
        holder.itemview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener!=null){
                    itemClickListener.onItemClick(date.getDate());
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return dates == null ? 0 : dates.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        View itemview;//item 视图
        View viewDot;
        TextView tvDate;
        TextView tvWeek;

        public ViewHolder(View itemview) {
            super(itemview);
            this.itemview = itemview;
            viewDot = itemview.findViewById(R.id.view_dot);
            tvDate = itemview.findViewById(R.id.tv_date);
            tvWeek = itemview.findViewById(R.id.tv_week);

        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String date);
    }

}
