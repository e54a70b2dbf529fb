/*
 * Shows each BaseInfo as a row with its title and content. Short content sits beside the title,
 * and content whose isLong is true goes under it.
 */
package com.gallatec.ZUsleep_h.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallatec.ZUsleep_h.Model.BaseInfo;
import com.gallatec.ZUsleep_h.R;

import java.util.List;

/**
 * Question and answer rows; a long answer goes on its own line under the question.
 */
public class DataBaseAdapter extends RecyclerView.Adapter<DataBaseAdapter.ViewHolder> {
    private final Activity activity;
    private final List<BaseInfo> infoList;

    /**
     * The list is kept by reference; changes to it show only after a notify call.
     */
    public DataBaseAdapter(Activity activity, List<BaseInfo> infoList) {
        this.activity = activity;
        this.infoList = infoList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the parent's layout params apply and
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_data_base, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BaseInfo info = infoList.get(position);
        // Orientation is set on every bind, both ways, because rows are recycled: a row reused
        // from a long item would otherwise stay vertical for a short one.
        holder.ll_db_row.setOrientation(info.isLong() ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        holder.tv_db_title.setText(info.getTitle());
        holder.tv_db_content.setText(info.getContent());
    }

    @Override
    public int getItemCount() {
        return infoList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout ll_db_row;
        final TextView tv_db_title;
        final TextView tv_db_content;

        ViewHolder(View itemView) {
            super(itemView);
            ll_db_row = itemView.findViewById(R.id.ll_db_row);
            tv_db_title = itemView.findViewById(R.id.tv_db_title);
            tv_db_content = itemView.findViewById(R.id.tv_db_content);
        }
    }
}
