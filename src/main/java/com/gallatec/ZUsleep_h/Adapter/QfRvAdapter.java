/*
 * Shows a list of subjects in a RecyclerView, each row carrying a name, a phone number and a
 * status background, along with several buttons. Each button first copies the row's customer id
 * into the shared CommonData entity and then starts a screen, so the id is already in place when
 * that screen starts. The interview button and the status background both depend on whether the
 * subject's isGroup value equals "1". Optional click and long-click listeners are set through
 * setters and attached to a row only when that row is bound.
 */
package com.gallatec.ZUsleep_h.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallatec.ZUsleep_h.Activity.AccessActivity;
import com.gallatec.ZUsleep_h.Activity.DataShowActivity;
import com.gallatec.ZUsleep_h.Activity.ManagementActivity;
import com.gallatec.ZUsleep_h.Activity.OtherInfoActivity;
import com.gallatec.ZUsleep_h.Activity.SubjectlinInFoActivity;
import com.gallatec.ZUsleep_h.Common.CommonData;
import com.gallatec.ZUsleep_h.DialogUtil.DialogUtil;
import com.gallatec.ZUsleep_h.Model.SubjectInfos;
import com.gallatec.ZUsleep_h.R;
import com.gallatec.ZUsleep_h.httpHelper.OkhttpHolder;

import java.util.ArrayList;
import java.util.List;

public class QfRvAdapter extends RecyclerView.Adapter<QfRvAdapter.ViewHolder> {
    private static final String TAG = "QtRvAdapter";
    Handler handler = null;
    private List<SubjectInfos> subjectInFoList = new ArrayList<>();
    private Activity mcontext;


    /**
     * The caller's list is kept by reference and becomes the adapter's data, so a later UpMenudata
     * call with a different list empties this same list.
     */
    public QfRvAdapter(Activity context, List<SubjectInfos> subjectInFoList) {
        this.mcontext = context;
        this.subjectInFoList = subjectInFoList;
    }

    /**
     * 设置回调监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // A listener reaches only the rows bound after this call, because onBindViewHolder checks
        // for it at bind time; rows already on screen keep their old state until they are rebound.
        this.onItemClickListener = listener;
    }

    /**
     * 设置回调监听
     */
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    /**
     * 适配器更新数据
     */
    public void UpMenudata(List<SubjectInfos> list) {

        // A previously held other list is emptied in place before the new one replaces it, so any
        // other holder of that old list sees it empty too. The same list passed again is kept.
        if (this.subjectInFoList != list) this.subjectInFoList.clear();
        this.subjectInFoList = list;
        notifyDataSetChanged();
        Log.i(TAG, "====适配器更新=====");
    }

    /**
     * Inflates the row layout without attaching it to the parent, because RecyclerView attaches
     * the row itself.
     */
    @Override
    public QfRvAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_qt_rv_layout, parent, false);
        QfRvAdapter.ViewHolder holder = new QfRvAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final QfRvAdapter.ViewHolder holder, final int position) {
        // Reads the row's data by the position given for this bind; each click handler below reads
        // the list again when clicked, at that same index.
        String customerName = subjectInFoList.get(position).getCustomerName();
        holder.tv_qf_rv_name.setText(customerName);
        String mobilePhone = subjectInFoList.get(position).getMobilePhone();
        holder.tv_qf_rv_phone.setText(mobilePhone);


        holder.iv_qf_rv_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each launch writes the shared customerId before startActivity, and every button
                // follows this order.
                CommonData.getEntity().customerId = subjectInFoList.get(position).getCustomerId();

                Intent intent = new Intent(mcontext, SubjectlinInFoActivity.class);
                mcontext.startActivity(intent);
            }
        });

        // 复测调量表或者下一步表
        holder.tv_qf_rv_interview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonData.getEntity().customerId = subjectInFoList.get(position).getCustomerId();

                // A subject whose isGroup is "1" goes straight to AccessActivity; any other value
                // sends the satisfy request and shows the again-interview dialog with mode 1
                // instead.
                if (subjectInFoList.get(position).getIsGroup().equals("1")){
                    Intent intent = new Intent(mcontext, AccessActivity.class);
                    mcontext.startActivity(intent);
                }else {
                    // A new OkhttpHolder is made on each click, tied to the hosting activity.
                    OkhttpHolder okhttpHolder =new OkhttpHolder(mcontext);
                    okhttpHolder.getIsSatisfyBl();
                    DialogUtil.showBlDialog(mcontext,mcontext.getResources().getString(R.string.Qt_again_interview),1,null);
                }


            }
        });

        holder.tv_qf_rv_management.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //干预

                CommonData.getEntity().customerId = subjectInFoList.get(position).getCustomerId();
                Intent intent = new Intent(mcontext, ManagementActivity.class);
                mcontext.startActivity(intent);
            }
        });

        holder.tv_qf_rv_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //数据的展示

                CommonData.getEntity().customerId = subjectInFoList.get(position).getCustomerId();
                Intent intent = new Intent(mcontext, DataShowActivity.class);
                mcontext.startActivity(intent);
            }
        });
        holder.tv_qf_rv_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //其它信息
                CommonData.getEntity().customerId = subjectInFoList.get(position).getCustomerId();

                Intent intent = new Intent(mcontext, OtherInfoActivity.class);
                mcontext.startActivity(intent);
            }
        });


        //单击和长按事件
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when clicked, not when bound, so it reflects where the
                    // row sits in the layout at that moment.
                    int pos = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    onItemLongClickListener.onItemLongClick(holder.itemView, pos);
                    // Returning true consumes the long press, so Android does not also fire the
                    // row's click listener for the same touch.
                    return true;
                }
            });
        }


        // 修改干预状态背景
        if (subjectInFoList.size()>0){

            // Both branches set a background because holders are recycled; setting only one would
            // let a reused row keep the previous subject's status look.
            if (subjectInFoList.get(position).getIsGroup().equals("1")){
                holder.tv_qf_rv_status.setBackground( mcontext.getResources().getDrawable(R.drawable.qt_ru_bg));
            }else{
                holder.tv_qf_rv_status.setBackground( mcontext.getResources().getDrawable(R.drawable.qt_ru2_bg));

            }
        }


    }


    @Override
    public int getItemCount() {
        // The count follows whichever list is held right now, so it changes after UpMenudata swaps
        // the list.
        return subjectInFoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_qf_rv_status;
        TextView tv_qf_rv_name;
        TextView tv_qf_rv_phone;
        ImageView iv_qf_rv_info;
        TextView tv_qf_rv_interview, tv_qf_rv_management, tv_qf_rv_data, tv_qf_rv_info;


        public ViewHolder(View itemView) {
            super(itemView);

            // Views are looked up once per holder, so binding a recycled row costs no extra
            // findViewById calls.
            tv_qf_rv_status = itemView.findViewById(R.id.tv_qf_rv_status);
            tv_qf_rv_name = itemView.findViewById(R.id.tv_qf_rv_name);
            tv_qf_rv_phone = itemView.findViewById(R.id.tv_qf_rv_phone);
            iv_qf_rv_info = itemView.findViewById(R.id.iv_qf_rv_info);
            tv_qf_rv_interview =  itemView.findViewById(R.id.tv_qf_rv_interview);
            tv_qf_rv_management =  itemView.findViewById(R.id.tv_qf_rv_management);
            tv_qf_rv_data =  itemView.findViewById(R.id.tv_qf_rv_data);
            tv_qf_rv_info = itemView.findViewById(R.id.tv_qf_rv_info);


        }
    }

    /**
     * define interface
     */
    public interface OnItemClickListener {
        /**
         * pos is the row's layout position at the moment of the click.
         */
        void onItemClick(View view, int pos);
    }

    /**
     * define interface
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int pos);
    }


    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
}
