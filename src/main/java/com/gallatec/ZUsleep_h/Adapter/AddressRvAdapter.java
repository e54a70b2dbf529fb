/*
 * Lists the names of the given places and reports taps, with the tapped position, to an optional
 * listener. The list is held by reference, so a caller that changes it must notify the adapter.
 */
package com.gallatec.ZUsleep_h.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallatec.ZUsleep_h.Address.loader.CityInfoBean;
import com.gallatec.ZUsleep_h.R;

import java.util.List;

/**
 * The names of provinces or cities, in list order.
 */
public class AddressRvAdapter extends RecyclerView.Adapter<AddressRvAdapter.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Activity activity;
    private final List<CityInfoBean> addressList;
    private OnItemClickListener onItemClickListener;

    public AddressRvAdapter(Activity activity, List<CityInfoBean> addressList) {
        this.activity = activity;
        this.addressList = addressList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_address_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_address_name.setText(addressList.get(position).getName());
        // The listener is looked up at tap time, so it may be set after rows are bound; with no
        // listener set, taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // getAdapterPosition gives the row's current position, not the one it was bound
                // at, so it stays right after items move; it can be RecyclerView.NO_POSITION (-1)
                // while the layout is updating.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return addressList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_address_name;

        ViewHolder(View itemView) {
            super(itemView);
            tv_address_name = itemView.findViewById(R.id.tv_address_name);
        }
    }
}
