/*
 * Shows repeater devices as checkable rows, one per map in the list, and keeps at most one
 * selected position. Binding fills each row's name, status and binding text from its map. It then
 * wires the checkbox so that checking sends the row's deviceId and position to the supplied
 * Handler, and unchecking sends a clear message. The selection map, the Checked flag and the
 * counter i are shared by onBindViewHolder, UpDataList and the checkbox listeners. Callers read
 * the selection with getOkclickStatura and empty it with statusclear.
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

import androidx.recyclerview.widget.RecyclerView;

import com.gallatec.ZUsleep_h.Activity.BaseLineActivity;
import com.gallatec.ZUsleep_h.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlRepeaterAdapter  extends RecyclerView.Adapter<BlRepeaterAdapter.ViewHolder> {

    private static final String TAG = "CollectionInfoAdapter";

    /**
     * Used only to resolve the colours of the status texts.
     */
    private Context mcontext;
    //接收的数据来源
    private List<HashMap<String,Object>> listScan = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    /**
     * Receives the DEVICE_SN and DEVICE_SN_CLAER messages sent from the checkbox listeners.
     */
    private Handler mhandler;
    /**
     * Set by UpDataList so that the following binds uncheck their rows; cleared when i reaches the
     * list size or when the user toggles a box.
     */
    private Boolean Checked = false;
    /**
     * True only while onBindViewHolder itself changes a checkbox, which lets the listener tell a
     * bind-time change from a user tap.
     */
    private boolean onBind;
    /**
     * Selected positions. Checking a box clears the map before putting its own position, so it
     * never holds more than one entry. Keys are indexes, so after UpDataList they point at
     * whatever row now sits at that index.
     */
    private Map<Integer,Boolean> map = new HashMap<>();
    /**
     * Number of rows bound since the last UpDataList; only counts while Checked is true.
     */
    int i = 0;

    /**
     * The list is kept by reference, so later changes the caller makes to it appear on the next
     * bind.
     */
    public BlRepeaterAdapter(Context context, List<HashMap<String,Object>> listScan, Handler handler){
        mcontext = context;
        this.listScan = listScan;
        mhandler = handler;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        CheckBox cb_bl_repeater;
        TextView tv_bl_repeater_name;
        TextView tv_bl_repeater_rssi;
        ImageView iv_bl_repeater_rssi;
        TextView tv_bl_repeater_status;
        TextView tv_bl_repeater_Bstatus;

        public ViewHolder(View itemView) {
            super(itemView);
            cb_bl_repeater = itemView.findViewById(R.id.cb_bl_repeater);
            tv_bl_repeater_name = itemView.findViewById(R.id.tv_bl_repeater_name);
            tv_bl_repeater_rssi = itemView.findViewById(R.id.tv_bl_repeater_rssi);
            iv_bl_repeater_rssi = itemView.findViewById(R.id.iv_bl_repeater_rssi);
            tv_bl_repeater_status = itemView.findViewById(R.id.tv_bl_repeater_status);
            tv_bl_repeater_Bstatus = itemView.findViewById(R.id.tv_bl_repeater_Bstatus);
        }
    }

    @Override
    public BlRepeaterAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bl_repeater,parent,false);
        final BlRepeaterAdapter.ViewHolder holder = new BlRepeaterAdapter.ViewHolder(view);// 当前实例化的视图
        Log.i(TAG,"=====================onCreateViewHolder");

        holder.cb_bl_repeater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return holder;
    }

    /**
     * The selection map is not cleared here, so the restore step in onBindViewHolder still
     * re-checks the previously saved position in the new list.
     */
    public void UpDataList(List<HashMap<String,Object>> listScan){
        this.listScan = listScan;
        Checked = true;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final BlRepeaterAdapter.ViewHolder holder, final int position) {
        // Each map needs deviceId as a String and eq as an Integer. It also needs umsSn and
        // customerCode, which are compared with the text "null" rather than tested for a null
        // reference.
        final HashMap scanInfo = listScan.get(position);
        holder.tv_bl_repeater_name.setText((String)scanInfo.get("deviceId"));

        // A positive eq picks the online text with bt_login_bg; zero or below picks the offline
        // text with colorSupport.
        if(((Integer)scanInfo.get("eq")).intValue()>0){
            holder.tv_bl_repeater_status.setText("在线");
            holder.tv_bl_repeater_status.setTextColor(mcontext.getResources().getColor(R.color.bt_login_bg));
        }else {
            holder.tv_bl_repeater_status.setText("离线");
            holder.tv_bl_repeater_status.setTextColor(mcontext.getResources().getColor(R.color.colorSupport));
        }
        // Both values "null" gives the no-device text, both set gives the fully-bound text, and
        // only umsSn set gives the no-patient text.
        if (scanInfo.get("umsSn").equals("null")&&scanInfo.get("customerCode").equals("null")) holder.tv_bl_repeater_Bstatus.setText("未绑定睡眠仪");
        if (!scanInfo.get("umsSn").equals("null")&&!scanInfo.get("customerCode").equals("null")) holder.tv_bl_repeater_Bstatus.setText("已全部绑定");
        if (!scanInfo.get("umsSn").equals("null")&&scanInfo.get("customerCode").equals("null")) holder.tv_bl_repeater_Bstatus.setText("未绑定患者");

        // After UpDataList, each bind unchecks its row and counts it. Once i reaches the list size,
        // or the user checks a row, the flag resets. For example, with 3 rows the third bind sets i
        // back to 0.
        onBind = true;
        if(Checked) {
            i++;
            // This runs before the new listener is attached. Any listener it fires is the one set
            // at this holder's previous bind, carrying that bind's position.
            holder.cb_bl_repeater.setChecked(false);
        }
        if(i>=listScan.size()){
            i = 0;
            Checked = false;
        }


        // Every binding-status text uses colorSupport, whichever message was chosen above.
        holder.tv_bl_repeater_Bstatus.setTextColor(mcontext.getResources().getColor(R.color.colorSupport));
        // position is captured here; if rows move without a rebind, the message carries the index
        // the row had when bound.
        holder.cb_bl_repeater.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                //根据是否选中保存在Map中
                if (!b) {
                    Message message = new Message();
                    message.what=BaseLineActivity.DEVICE_SN_CLAER;
                    message.arg1=position;
                    mhandler.sendMessage(message);
                    map.remove(position);
                }else {
                    // Clearing first keeps a single selection. Another row that still shows a tick
                    // is only redrawn by the notifyDataSetChanged below.
                    map.clear();
                    map.put(position, true);
                    Message message = new Message();
                    message.what=BaseLineActivity.DEVICE_SN;
                    message.obj=scanInfo.get("deviceId");
                    message.arg1=position;
                    mhandler.sendMessage(message);
                }
                //避免报错
                if (!onBind) {
                    Checked = false;
                    i = 0;
                    notifyDataSetChanged();
                }
            }
        });

        // onBind marks the reset above and the restore below as part of binding, so a listener
        // they fire still sends its message but does not notify.

        if (map!=null && map.containsKey(position)) {
            holder.cb_bl_repeater.setChecked(true);
        } else {
            holder.cb_bl_repeater.setChecked(false);
        }

        // From here on, checkbox changes come from the user and trigger the full refresh in the
        // listener.
        onBind = false;
        // The listener is attached only if it was set before this bind. getLayoutPosition is read
        // at tap time, so it reports the row's current place.
        if (onItemClickListener!=null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView,layoutPosition);

                }
            });
        }

        if (onItemLongClickListener!=null){

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    onItemLongClickListener.onItemLongClick(holder.itemView,layoutPosition);
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return listScan.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;

    }

    public interface OnItemClickListener{

        void onItemClick(View view,int position);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener){
        this.onItemLongClickListener = onItemLongClickListener;

    }

    public interface OnItemLongClickListener{

        void onItemLongClick(View view, int position);
    }

    /**
     * Only the map is emptied; no refresh is requested, so ticks stay visible until the rows are
     * next bound.
     */
    public void statusclear(){
        map.clear();
    }

    /**
     * True exactly when a row is selected, since map only ever holds the selected position.
     */
    public Boolean getOkclickStatura(){
        if (map.isEmpty()){
            return false;
        }else return true;
    }
}
