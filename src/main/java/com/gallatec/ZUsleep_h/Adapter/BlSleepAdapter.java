/*
 * Shows one row per device map, with the "umsId" text, a battery icon picked from the integer
 * "eq", and a checkbox that selects a single device. Checking a box empties map, records that
 * position and posts SLEEP_SN with the id and position to the handler; unchecking posts
 * SLEEP_SN_CLAER and drops the position. onBindViewHolder restores each box from map, and onBind
 * keeps checkbox callbacks fired during a bind from refreshing the list. After UpDataList, each
 * bind first forces its box off, and checkedCount counts these binds until it reaches the list
 * size.
 */
package com.gallatec.ZUsleep_h.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallatec.ZUsleep_h.Activity.BaseLineActivity;
import com.gallatec.ZUsleep_h.R;
import com.gallatec.ZUsleep_h.Utils.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlSleepAdapter extends RecyclerView.Adapter<BlSleepAdapter.ViewHolder> {
    private static final String TAG = "CollectionInfoAdapter";
    private Context mcontext;
    private Handler mhandler;
    private List<HashMap<String, Object>> listScan = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    /**
     * Maps an adapter position to true for the checked row; since every put follows a clear, it
     * holds at most one entry.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
  /**
   * Set by UpDataList and cleared once checkedCount reaches the list size or the user changes a
   * box.
   */
  private  Boolean Checked=false;
    /**
     * Counts binds done since UpDataList; compared with listScan.size() to end the forced-uncheck
     * phase.
     */
    int checkedCount = 0;
    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * on the next bind.
     */
    public BlSleepAdapter(Context context, List<HashMap<String, Object>> listScanData, Handler handler) {
        mcontext = context;
        listScan = listScanData;
        mhandler = handler;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }
    /**
     * Forgets the checked position without notifying, so visible boxes keep their state until they
     * are bound again.
     */
    public void statusclear(){
        map.clear();
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bl_sleep, parent, false);
        ViewHolder holder = new ViewHolder(view);
        Log.i(TAG, "=====================onCreateViewHolder");
        return holder;
    }
    /**
     * Swaps in the new list and starts the forced-uncheck phase before redrawing every row.
     */
    public void UpDataList(List<HashMap<String, Object>> listScanData){
        listScan=listScanData;
        Checked=true;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HashMap<String, Object> scanInfo = listScan.get(position);
        holder.tv_bl_sleep_name.setText((String) scanInfo.get("umsId"));
        // The value must be a non-null Integer or the unboxing cast throws. For example, 70 gives
        // icon_battery_2, 40 gives icon_battery_1 and 10 gives icon_battery_0.
        int battery=(int) scanInfo.get("eq");
        if(battery>70){
            GlideUtils.LoadPc(mcontext,R.mipmap.icon_battery_3,holder.iv_bl_sleep_rssi);
        }else if(battery>40 && battery<=70){
            GlideUtils.LoadPc(mcontext,R.mipmap.icon_battery_2,holder.iv_bl_sleep_rssi);
        }else if(battery>10 && battery<=40){
            GlideUtils.LoadPc(mcontext,R.mipmap.icon_battery_1,holder.iv_bl_sleep_rssi);
        }else if(battery<=10){
            GlideUtils.LoadPc(mcontext,R.mipmap.icon_battery_0,holder.iv_bl_sleep_rssi);
        }
        // Set before any setChecked call in this bind, since each call can fire a listener.
        onBind = true;
        if (Checked){
            checkedCount=checkedCount+1;
            // Runs before the new listener is attached, so any change here fires the listener left
            // over from this holder's previous bind.
            holder.cb_bl_sleep.setChecked(false);
        }
        // With three rows, the third bind after UpDataList brings the count to 3 and ends the
        // phase.
        if (checkedCount>=listScan.size()){
            checkedCount=0;
            Checked=false;
        }

        holder.cb_bl_sleep.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    map.clear();
                    map.put(position, true);
                    Message message = new Message();
                    message.what = BaseLineActivity.SLEEP_SN;
                    message.obj = scanInfo.get("umsId");
                    message.arg1 = position;
                    mhandler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = BaseLineActivity.SLEEP_SN_CLAER;
                    message.arg1 = position;
                    mhandler.sendMessage(message);
                    map.remove(position);
                }
                // Skipped while onBind is set, because refreshing from inside a bind is rejected
                // by RecyclerView. A check by the user ends the reset that follows UpDataList.
                if (!onBind) {
                    Checked = false;
                    checkedCount = 0;
                    notifyDataSetChanged();
                }
            }
        });
        // A remembered row forced off above turns back on here, so its new listener fires and
        // posts SLEEP_SN again.
        if (map != null &&map.containsKey(position)) {
            holder.cb_bl_sleep.setChecked(true);
        } else {
            holder.cb_bl_sleep.setChecked(false);
        }
        onBind = false;
        if (onItemClickListener != null) {
            //为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the position at click time, because the position captured at bind time
                    // can be stale after items move.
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
    /**
     * True only while onBindViewHolder is setting checkbox state.
     */
    private  boolean onBind;

    @Override
    public int getItemCount() {
        return listScan.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CheckBox cb_bl_sleep;
        TextView tv_bl_sleep_name;
        ImageView iv_bl_sleep_rssi;

        public ViewHolder(View itemView) {
            super(itemView);
            cb_bl_sleep = itemView.findViewById(R.id.cb_bl_sleep);
            tv_bl_sleep_name = itemView.findViewById(R.id.tv_bl_sleep_name);
            iv_bl_sleep_rssi = itemView.findViewById(R.id.iv_bl_sleep_rssi);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
