/*
 * Lays out a flat list of strings as rows of four, one row per day, with a day label and four date
 * fields. Row n reads entries 4n to 4n+3, and the row count is the list size divided by four.
 * Click and long-click listeners, when set, report the holder's current layout position.
 */
package com.gallatec.ZUsleep_h.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallatec.ZUsleep_h.R;

import java.util.ArrayList;

public class CaseEvaluateAdapter extends RecyclerView.Adapter<CaseEvaluateAdapter.ViewHolder> {

    private Context mcontext;
    /**
     * Flat storage with four entries per row; the constructor swaps in the caller's list.
     */
    private ArrayList<String> DateList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    /**
     * Kept as a field, so a position with no label keeps whatever text the previous bind left
     * here.
     */
    private String day;
    public CaseEvaluateAdapter(Context context,  ArrayList<String> dataScoreList) {
        mcontext = context;
        DateList=dataScoreList;
    }

    public void setOnItemClickListener(CaseEvaluateAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(CaseEvaluateAdapter.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public CaseEvaluateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_case_evaluate, parent, false);
        CaseEvaluateAdapter.ViewHolder holder = new CaseEvaluateAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CaseEvaluateAdapter.ViewHolder holder, int position) {
        // Only positions 0 to 6 have a label, so an eighth row shows the same text as the last row
        // bound before it.
        if (position==0){
            day="第一天";
        }else if (position==1){
            day="第二天";
        }else if (position==2){
            day="第三天";
        }else if (position==3){
            day="第四天";
        }else if (position==4){
            day="第五天";
        }else if (position==5){
            day="第六天";
        }else if (position==6){
            day="第七天";
        }
        holder.tv_cs_day.setText(day);
        // Position 2 reads indexes 8, 9, 10 and 11. A null entry leaves the TextView's earlier
        // text in place, which on a recycled holder may come from another row.
        if (DateList.get(0+(position*4))!=null){
            holder.tv_cs_one_order_date.setText(DateList.get(0+(position*4)));
        }
        if (DateList.get(1+(position*4))!=null){
            holder.tv_cs_two_order_date.setText(DateList.get(1+(position*4)));
        }
        if (DateList.get(2+(position*4))!=null){
            holder.tv_cs_three_order_date.setText(DateList.get(2+(position*4)));
        }
        if (DateList.get(3+(position*4))!=null){
            holder.tv_cs_four_order_date.setText(DateList.get(3+(position*4)));
        }
        if (onItemClickListener != null) {
            //为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the position at click time rather than using the one captured at bind
                    // time.
                    int position = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int position = holder.getLayoutPosition();
                    onItemLongClickListener.onItemLongClick(holder.itemView, position);
                    return true;
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Integer division drops a partial group, so a list of 10 strings gives 2 rows and its
        // last 2 strings are never shown.
        return DateList.size()/4;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_cs_day;
        private TextView tv_cs_one_order_date;
        private TextView tv_cs_two_order_date;
        private TextView tv_cs_three_order_date;
        private TextView tv_cs_four_order_date;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_cs_day = itemView.findViewById(R.id.tv_cs_day);
            tv_cs_one_order_date = itemView.findViewById(R.id.tv_cs_one_order_date);
            tv_cs_two_order_date = itemView.findViewById(R.id.tv_cs_two_order_date);
            tv_cs_three_order_date = itemView.findViewById(R.id.tv_cs_three_order_date);
            tv_cs_four_order_date = itemView.findViewById(R.id.tv_cs_four_order_date);


        }
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
