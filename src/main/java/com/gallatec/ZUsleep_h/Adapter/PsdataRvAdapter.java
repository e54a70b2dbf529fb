/*
 * Shows one editable physical-data record per row: the first is the baseline and later rows are
 * follow-ups. Blood pressure is stored as a single "diastole/shrink" string, split into two fields
 * for display and joined again on save. The create button checks that the previous record's
 * testIndex is not "0", checks that all fields are present and within range, and writes the values
 * into the record at the same position in CommonData's entity list. It then asks for confirmation
 * through DialogUtil, passing the position and handler. A record with a non-empty create time is
 * shown locked.
 */
package com.gallatec.ZUsleep_h.Adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallatec.ZUsleep_h.Common.CommonData;
import com.gallatec.ZUsleep_h.DialogUtil.DialogUtil;
import com.gallatec.ZUsleep_h.Model.PhysicalDataInfo;
import com.gallatec.ZUsleep_h.R;
import com.gallatec.ZUsleep_h.Utils.DecimalInputTextWatcher;
import com.gallatec.ZUsleep_h.Utils.Tip;

import java.util.ArrayList;
import java.util.List;

public class PsdataRvAdapter extends RecyclerView.Adapter<PsdataRvAdapter.ViewHolder> {
    private Activity mcontext;
    /**
     * Replaced by reference in the constructor and in upData.
     */
    private List<PhysicalDataInfo> psdataList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    /**
     * Passed only to the confirmation dialog.
     */
    private Handler handler;

    public PsdataRvAdapter(Activity context, List<PhysicalDataInfo> psdata, Handler handle) {
        mcontext = context;
        psdataList = psdata;
        handler = handle;
    }

    /**
     * Replaces the list reference and rebinds every row; a list longer than three rows gives the
     * followup_two title to each extra row.
     */
    public void upData(List<PhysicalDataInfo> psdata) {
        psdataList = psdata;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_physical_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final PhysicalDataInfo mpsdata = psdataList.get(position);
        if (position == 0) {
            holder.tv_py_title.setText(mcontext.getResources().getString(R.string.As_baseline));
        } else if (position == 1) {
            holder.tv_py_title.setText(mcontext.getResources().getString(R.string.followup_one));
        } else {
            holder.tv_py_title.setText(mcontext.getResources().getString(R.string.followup_two));
        }
        // Record values are strings and are shown exactly as stored.
        holder.et_ps_height.setText(mpsdata.getHeight());
        holder.et_ps_weight.setText(mpsdata.getWeight());
        holder.et_ps_neck.setText(mpsdata.getNeckSize());
        holder.et_ps_waist.setText(mpsdata.getWaistSize());
        holder.et_ps_heart.setText(mpsdata.getHeart());
        // The value must be non-null. "/" shows two empty fields, and "80/120" gives diastole 80
        // and shrink 120. Any other value needs text after the slash, or os[1] is out of bounds.
        String bl = mpsdata.getBloodPressure();
        if (bl.equals("/")) {
            holder.et_ps_diastole.setText("");
            holder.et_ps_shrink.setText("");
        } else {
            String os[] = bl.split("\\/");
            holder.et_ps_diastole.setText(os[0]);
            holder.et_ps_shrink.setText(os[1]);
        }
        // This handler uses the position captured at bind time, unlike the item click handlers
        // below.
        holder.tv_create_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For position 1, record 0 is checked: a testIndex of "0" there blocks creation.
                if (position != 0) {
                    if (psdataList.get(position - 1).getTestIndex().equals("0")) {
                            Tip.show("未到访谈日期,不能创建体征！");
                        return;
                    }
                }
                String height = holder.et_ps_height.getText().toString().trim();
                String weight = holder.et_ps_weight.getText().toString().trim();
                String neck = holder.et_ps_neck.getText().toString().trim();
                String waist = holder.et_ps_waist.getText().toString().trim();
                String heart = holder.et_ps_heart.getText().toString().trim();
                String diastole = holder.et_ps_diastole.getText().toString().trim();
                String shrink = holder.et_ps_shrink.getText().toString().trim();
                // Values are trimmed first, so a field holding only spaces counts as empty.
                if (height.isEmpty() || weight.isEmpty() || neck.isEmpty() || waist.isEmpty() || heart.isEmpty() || diastole.isEmpty() || shrink.isEmpty()) {
                        Tip.show("体征数据不完整");
                    return;
                }
                // Height, weight, heart rate and both pressures are parsed as integers (their
                // fields take digits only). Neck and waist are parsed as floats.
                // All bounds are inclusive, so 130 and 230 both pass.
                if ((Integer.valueOf(height) < 130 || Integer.valueOf(height) > 230)) {
                    Tip.show("身高仅限130-230");
                    return;
                }
                if ((Integer.valueOf(weight) < 30 || Integer.valueOf(weight) > 150)) {
                    Tip.show("体重仅限30-150");
                    return;
                }
                if (Float.valueOf(neck) < 20 || Float.valueOf(neck) > 50) {
                    Tip.show("颈围仅限20-50");
                    return;
                }
                if (Float.valueOf(waist) < 40 || Float.valueOf(waist) > 120) {
                    Tip.show("腰围仅限40-120");
                    return;
                }
                if (Integer.valueOf(heart) < 30 || Integer.valueOf(heart) > 200) {
                    Tip.show("心率仅限30-200");
                    return;
                }
                if (Integer.valueOf(diastole) < 40 || Integer.valueOf(diastole) > 130) {
                    Tip.show("舒张压仅限40-130");
                    return;
                }
                if (Integer.valueOf(shrink) < 60 || Integer.valueOf(shrink) > 300) {
                    Tip.show("收缩压仅限60-300");
                    return;
                }
                // The validated values go into the shared entity list at the same index. That list
                // must have an entry at every position shown, and the writes happen before the
                // confirmation dialog appears.
                CommonData.getEntity().getPsDataList().get(position).setHeight(height);
                CommonData.getEntity().getPsDataList().get(position).setWeight(weight);
                CommonData.getEntity().getPsDataList().get(position).setNeckSize(neck);
                CommonData.getEntity().getPsDataList().get(position).setWaistSize(waist);
                CommonData.getEntity().getPsDataList().get(position).setHeart(heart);
                // Rejoined in the same diastole/shrink order that the split above expects.
                CommonData.getEntity().getPsDataList().get(position).setBloodPressure(diastole + "/" + shrink);

                // Click callbacks already run on the main thread, so runOnUiThread runs this at
                // once rather than posting it.
                mcontext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showpsDialog(mcontext, "创建后,不能再进行修改!", "确认创建吗?", position, handler);
                    }
                });

            }

        });

        // The create time must be non-null. Each branch sets every state it touches, so a recycled
        // holder keeps nothing from a row in the other state.
        if (mpsdata.getCreateTime().isEmpty()) {
            holder.et_ps_height.setEnabled(true);
            holder.et_ps_weight.setEnabled(true);
            holder.et_ps_neck.setEnabled(true);
            holder.et_ps_waist.setEnabled(true);
            holder.et_ps_heart.setEnabled(true);
            holder.et_ps_diastole.setEnabled(true);
            holder.et_ps_shrink.setEnabled(true);
            holder.tv_create_data.setClickable(true);
            holder.tv_create_data.setText("创建数据");
            holder.tv_create_data.setTextColor(mcontext.getResources().getColor(R.color.white));
            holder.tv_create_data.setBackground(mcontext.getResources().getDrawable(R.drawable.account_determine_bg));

        } else {
            // This must come after setOnClickListener above, because setting a click listener
            // makes the view clickable again.
            holder.tv_create_data.setClickable(false);
            holder.tv_create_data.setBackground(mcontext.getResources().getDrawable(R.color.white));
            holder.tv_create_data.setTextColor(mcontext.getResources().getColor(R.color.black));
            holder.tv_create_data.setText("创建于 " + mpsdata.getCreateTime());
            holder.et_ps_height.setEnabled(false);
            holder.et_ps_weight.setEnabled(false);
            holder.et_ps_neck.setEnabled(false);
            holder.et_ps_waist.setEnabled(false);
            holder.et_ps_heart.setEnabled(false);
            holder.et_ps_diastole.setEnabled(false);
            holder.et_ps_shrink.setEnabled(false);
        }

        if (onItemClickListener != null) {
            //为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the position at click time, so a list change after binding still
                    // reports the current row.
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
        return psdataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_py_title;
        private TextView tv_create_data;
        private EditText et_ps_height;
        private EditText et_ps_weight;
        private EditText et_ps_neck;
        private EditText et_ps_waist;
        private EditText et_ps_heart;
        private EditText et_ps_diastole;
        private EditText et_ps_shrink;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_py_title = itemView.findViewById(R.id.tv_py_title);
            tv_create_data = itemView.findViewById(R.id.tv_create_data);
            et_ps_height = itemView.findViewById(R.id.et_ps_height);
            et_ps_weight = itemView.findViewById(R.id.et_ps_weight);
            et_ps_neck = itemView.findViewById(R.id.et_ps_neck);
            // Only neck and waist get a DecimalInputTextWatcher, which matches the float parsing
            // of these two fields when saving.
            et_ps_neck.addTextChangedListener(new DecimalInputTextWatcher(et_ps_neck, 5, 1));
            et_ps_waist = itemView.findViewById(R.id.et_ps_waist);
            et_ps_waist.addTextChangedListener(new DecimalInputTextWatcher(et_ps_waist, 5, 1));
            et_ps_heart = itemView.findViewById(R.id.et_ps_heart);
            et_ps_diastole = itemView.findViewById(R.id.et_ps_diastole);
            et_ps_shrink = itemView.findViewById(R.id.et_ps_shrink);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
