/*
 * Builds and shows the app's modal dialogs: a form for adding or viewing physical-sign records,
 * single-field editors for a subject's name, phone or address, picture-rule hints, and confirm
 * prompts whose choice goes back to the calling screen. Each method inflates a layout, wires its
 * buttons and shows the dialog at once, and none returns a result. Outcomes reach the caller as
 * Handler messages, newly started activities, or requests made through OkhttpHolder. The sign form
 * also edits the shared record list in CommonData. The static name, phone and address fields carry
 * a subject's values from a showSbInfoDialog call into its confirm click.
 */
package com.gallatec.ZUsleep_h.DialogUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gallatec.ZUsleep_h.Activity.AccessActivity;
import com.gallatec.ZUsleep_h.Activity.BaseLineActivity;
import com.gallatec.ZUsleep_h.Activity.CaseDirectoryActivity;
import com.gallatec.ZUsleep_h.Activity.LoginActivity;
import com.gallatec.ZUsleep_h.Activity.SubjectlinInFoActivity;
import com.gallatec.ZUsleep_h.Common.CommonData;
import com.gallatec.ZUsleep_h.Model.PhysicalDataInfo;
import com.gallatec.ZUsleep_h.R;
import com.gallatec.ZUsleep_h.Utils.CalcUtils;
import com.gallatec.ZUsleep_h.Utils.DecimalInputTextWatcher;
import com.gallatec.ZUsleep_h.Utils.TimeUtils;
import com.gallatec.ZUsleep_h.Utils.Tip;
import com.gallatec.ZUsleep_h.httpHelper.OkhttpHolder;

/**
 * The only state is the three static subject fields below. Every dialog built here turns off
 * closing by an outside touch, through setCanceledOnTouchOutside(false) or setCancelable(false).
 */
public class DialogUtil {

    /**空弹窗*/
    public static void showdialog(final Context mcontext, String content){

        // Built with the platform AlertDialog.Builder. The other methods use a Dialog with the
        // DialogCentre style instead.
        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
        //设置true，可以点击弹窗外消失弹窗
        builder.setCancelable(false);
        View view = View.inflate(mcontext, R.layout.dl_account_layout, null);
        builder.setView(view);

        TextView tv_dl_cancel = view.findViewById(R.id.tv_dl_cancel);
        TextView tv_dl_determine = view.findViewById(R.id.tv_dl_determine);
        tv_dl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        tv_dl_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        builder.show();
    }

    /**
     * With isExplain true, the form is filled from record i of the shared list, every field is
     * locked and the create button is hidden, so the dialog only displays. Otherwise all fields
     * are editable, the create button shows, and i is not read.
     */
    public static void showPsDialog(final Activity context, boolean isExplain, int i, Handler handler){

        View dialogView = LayoutInflater.from(context).inflate(R.layout.dl_ps_data_layout, null);
        final Dialog dialog = new Dialog(context,R.style.DialogCentre);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        Button bt_create = dialogView.findViewById(R.id.bt_create_data);
        EditText et_ps_shrink = dialogView.findViewById(R.id.et_ps_shrink);
        EditText et_ps_diastole = dialogView.findViewById(R.id.et_ps_diastole);
        EditText et_ps_heart = dialogView.findViewById(R.id.et_ps_heart);

        EditText et_ps_weight = dialogView.findViewById(R.id.et_ps_weight);
        EditText et_ps_height = dialogView.findViewById(R.id.et_ps_height);
        EditText et_ps_neck = dialogView.findViewById(R.id.et_ps_neck);
        et_ps_neck.addTextChangedListener(new DecimalInputTextWatcher(et_ps_neck,5,1));
        EditText et_ps_waist = dialogView.findViewById(R.id.et_ps_waist);
        et_ps_waist.addTextChangedListener(new DecimalInputTextWatcher(et_ps_waist,5,1));

        TextView tv_x = dialogView.findViewById(R.id.tv_x);
        LinearLayout ll_ps_shrink = dialogView.findViewById(R.id.ll_ps_shrink);
        if(isExplain){
            // Read-only mode pairs setEnabled(false) with InputType.TYPE_NULL on each field, so
            // the filled values can't be edited and no soft keyboard opens for them.
            et_ps_height.setText(CommonData.getEntity().getPsDataList().get(i).getHeight());
            et_ps_height.setEnabled(false);
            et_ps_height.setInputType(InputType.TYPE_NULL);
            et_ps_weight.setText(CommonData.getEntity().getPsDataList().get(i).getWeight());
            et_ps_weight.setEnabled(false);
            et_ps_weight.setInputType(InputType.TYPE_NULL);
            et_ps_neck.setText(CommonData.getEntity().getPsDataList().get(i).getNeckSize());
            et_ps_neck.setEnabled(false);
            et_ps_neck.setInputType(InputType.TYPE_NULL);
            et_ps_waist.setText(CommonData.getEntity().getPsDataList().get(i).getWaistSize());
            et_ps_waist.setEnabled(false);
            et_ps_waist.setInputType(InputType.TYPE_NULL);
            et_ps_heart.setText(CommonData.getEntity().getPsDataList().get(i).getHeart());
            et_ps_heart.setEnabled(false);
            et_ps_heart.setInputType(InputType.TYPE_NULL);
            // The stored pressure is one string, "low/high". Its first part fills the diastolic
            // field and its second part the systolic field, matching how the create button joins
            // them. A value with no slash gives a one-element array, so reading s[1] throws.
            String[] s = CommonData.getEntity().getPsDataList().get(i).getBloodPressure().split("\\/");
            et_ps_diastole.setText(s[0]);
            et_ps_diastole.setEnabled(false);
            et_ps_diastole.setInputType(InputType.TYPE_NULL);
            et_ps_shrink.setText(s[1]);
            et_ps_shrink.setEnabled(false);
            et_ps_shrink.setInputType(InputType.TYPE_NULL);
            bt_create.setVisibility(View.GONE);
        }else {
            et_ps_height.setEnabled(true);
            et_ps_weight.setEnabled(true);
            et_ps_neck.setEnabled(true);
            et_ps_waist.setEnabled(true);
            et_ps_heart.setEnabled(true);
            et_ps_diastole.setEnabled(true);
            et_ps_shrink.setEnabled(true);
            bt_create.setVisibility(View.VISIBLE);
        }

        // Checks all seven fields before anything is sent. Any empty field stops with a single
        // "incomplete" tip. Otherwise the range checks run in order and only the first failing one
        // is shown.
        bt_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String height = et_ps_height.getText().toString().trim();
                String weight                = et_ps_weight.getText().toString().trim();
                String neckSize             = et_ps_neck.getText().toString().trim();
                String waistSize             = et_ps_waist.getText().toString().trim();
                String heart                = et_ps_heart.getText().toString().trim();
                String bloodPressure_mmHg_Low       = et_ps_diastole.getText().toString().trim();
                String bloodPressure_mmHg_Top       = et_ps_shrink.getText().toString().trim();

                if(height.isEmpty() || weight.isEmpty() || neckSize.isEmpty()||waistSize.isEmpty()||heart.isEmpty()
                        ||bloodPressure_mmHg_Low.isEmpty()||bloodPressure_mmHg_Top.isEmpty()){
                    Tip.show("体征数据不完整");
                }else {
                    // Bounds are inclusive. Height, weight, heart rate and both pressures are
                    // parsed as whole numbers, while neck and waist are parsed as floats. Example:
                    // height 175 passes, weight 160 then fails, so only the weight tip shows and
                    // no request or list change happens.
                    if(Integer.valueOf(height)<130||Integer.valueOf(height)>230){
                        Tip.show("身高仅限130-230");
                    }else if(Integer.valueOf(weight)<30||Integer.valueOf(weight)>150){
                        Tip.show("体重仅限30-150");
                    }else if(Float.valueOf(neckSize)<20||Float.valueOf(neckSize)>50){
                        Tip.show("颈围仅限20-50");
                    }else if(Float.valueOf(waistSize)<40||Float.valueOf(waistSize)>120){
                        Tip.show("腰围仅限40-120");
                    }else if(Integer.valueOf(heart)<30||Integer.valueOf(heart)>200){
                        Tip.show("心率仅限30-200");
                    }else if(Integer.valueOf(bloodPressure_mmHg_Low)<40||Integer.valueOf(bloodPressure_mmHg_Low)>130){
                        Tip.show("舒张压仅限40-130");
                    }else if(Integer.valueOf(bloodPressure_mmHg_Top)<60||Integer.valueOf(bloodPressure_mmHg_Top)>300){
                        Tip.show("收缩压仅限60-300");
                    }else {
                        // On valid input the record is sent with the two pressures joined as
                        // "low/high", then mirrored locally.
                        OkhttpHolder okhttpHolder = new OkhttpHolder(context);
                        okhttpHolder.addPhysical(CommonData.getEntity().customerId,height,weight,neckSize,waistSize,heart,bloodPressure_mmHg_Low+"/"+bloodPressure_mmHg_Top);
                        // The local record's time is TimeUtils' date part and time part joined by
                        // a space.
                        PhysicalDataInfo info = new PhysicalDataInfo(TimeUtils.getNYE() +" "+TimeUtils.getSFM() , height, weight, neckSize,waistSize, heart,bloodPressure_mmHg_Low, bloodPressure_mmHg_Top);
                        // Inserting at index 0 keeps the newest record first in the shared list.
                        // Message 0 then tells the caller's handler to refresh, and the dialog
                        // closes.
                        CommonData.getEntity().getPsDataList().add(0,info);
                        handler.sendEmptyMessage(0);
                        dialog.dismiss();
                    }
                }
            }
        });
        // Closes without saving or messaging the caller.
        tv_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    /**
     * Shared across showSbInfoDialog calls. The first overload seeds all three from its arguments,
     * so editing one field still sends the other two unchanged. The JSON overload writes these
     * fields but never reads them.
     */
    static String name;
    static String phone;
    static String oldAddres;
    /**
     * The title shows kind, and i picks the edited field: 1 for name, 2 for phone, 3 for address.
     */
    public static void showSbInfoDialog(Activity context,String kind, String customerId,String customerName,String mobilePhone,String sex,String address,int i, Handler handler){

        View dialogView = LayoutInflater.from(context).inflate(R.layout.dl_sb_updinfo, null);
        final Dialog dialog = new Dialog(context,R.style.DialogCentre);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        TextView tv_info_Title = dialogView.findViewById(R.id.tv_info_Title);
        tv_info_Title.setText(kind);
        // Re-seeded on every call, so values left by an earlier dialog are replaced by this
        // subject's values.
        name = customerName;phone = mobilePhone;oldAddres = address;
        EditText et_info_input = dialogView.findViewById(R.id.et_info_input);
        TextView tv_info_cancel = dialogView.findViewById(R.id.tv_info_cancel);
        TextView tv_info_determine = dialogView.findViewById(R.id.tv_info_determine);
        tv_info_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_info_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String inputInfo  = et_info_input.getText().toString().trim();
                // Blank input skips both the request and the message. The dialog closes in either
                // case.
                if(!inputInfo.isEmpty()) {
                    Message msg =new Message();
                    // With i outside 1 to 3 no field changes and msg.what stays 0, but the update
                    // is still sent with the seeded values.
                    if(i==1) {
                        name = et_info_input.getText().toString().trim();
                        msg.what = SubjectlinInFoActivity.REVISE_NAME;
                        msg.obj = name;
                    }else if(i==2){
                        phone  = et_info_input.getText().toString().trim();
                        msg.what = SubjectlinInFoActivity.REVISE_PHONE;
                        msg.obj = phone;
                    }  else if(i==3) {
                        oldAddres = et_info_input.getText().toString().trim();
                        msg.what = SubjectlinInFoActivity.REVISE_ADDRESS;
                        msg.obj = oldAddres;
                    }
                    // The request always carries all four fields, so one edit rewrites the whole
                    // subject. Example: i = 2 with input sends the stored name, the new phone, the
                    // given sex and the stored address.
                    OkhttpHolder okhttpHolder = new OkhttpHolder(context);
                    okhttpHolder.updSbInfo(customerId,name,phone,sex,oldAddres);
                    handler.sendMessage(msg);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same dialog as the overload above, but the new value is written into the caller's jsData
     * under customerName, mobilePhone or address. The whole object is then posted, so the caller's
     * JSONObject is changed in place.
     */
    public static void showSbInfoDialog(Activity context,String kind, JSONObject jsData,int i, Handler handler){

        View dialogView = LayoutInflater.from(context).inflate(R.layout.dl_sb_updinfo, null);
        final Dialog dialog = new Dialog(context,R.style.DialogCentre);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        TextView tv_info_Title = dialogView.findViewById(R.id.tv_info_Title);
        tv_info_Title.setText(kind);

        EditText et_info_input = dialogView.findViewById(R.id.et_info_input);
        TextView tv_info_cancel = dialogView.findViewById(R.id.tv_info_cancel);
        TextView tv_info_determine = dialogView.findViewById(R.id.tv_info_determine);
        tv_info_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_info_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String inputInfo  = et_info_input.getText().toString().trim();
                if(!inputInfo.isEmpty()) {
                    Message msg =new Message();
                    if(i==1) {
                        name = et_info_input.getText().toString().trim();
                        jsData.put("customerName",name);
                        msg.what = SubjectlinInFoActivity.REVISE_NAME;
                        msg.obj = name;
                    }else if(i==2){
                        phone  = et_info_input.getText().toString().trim();
                        jsData.put("mobilePhone",phone);
                        msg.what = SubjectlinInFoActivity.REVISE_PHONE;
                        msg.obj = phone;
                    }  else if(i==3) {
                        oldAddres = et_info_input.getText().toString().trim();
                        jsData.put("address",oldAddres);
                        msg.what = SubjectlinInFoActivity.REVISE_ADDRESS;
                        msg.obj = oldAddres;
                    }
                    OkhttpHolder okhttpHolder = new OkhttpHolder(context);
                    // Posts every key jsData holds, not only the edited one.
                    okhttpHolder.postJosn("/customer/upd",jsData);
                    handler.sendMessage(msg);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**标准体征提示*/
    public static void showPictureRule(final Activity context, int ruleText,int drawableId){
        // ruleText is a string resource id. It supplies the body text and is compared with four
        // known ids to choose the image size, given in dp and converted by CalcUtils. Any other id
        // keeps the layout's own image size.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dl_bl_takepicture_rule, null);
        final Dialog dialog = new Dialog(context,R.style.DialogCentre);
        // Replaces the window's default background with the app's dialog drawable.
        dialog.getWindow().setBackgroundDrawable(context.getDrawable(R.drawable.af_dialog_bg));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        TextView tv_picture_rule = dialogView.findViewById(R.id.tv_picture_rule);
        TextView tv_title_rule = dialogView.findViewById(R.id.tv_title_rule);
        ImageView iv_picture_face = dialogView.findViewById(R.id.iv_picture_face);
        TextView tv_pc_x = dialogView.findViewById(R.id.tv_pc_x);
        tv_picture_rule.setText(context.getResources().getString(ruleText));
        if(ruleText == R.string.Bl_pc_face_rule){
            DialogUtil.setViewLayoutParams(iv_picture_face, CalcUtils.dp2px(context, 300f),CalcUtils.dp2px(context, 200f));
        }else if(ruleText == R.string.Bl_pc_consent_rule){
            DialogUtil.setViewLayoutParams(iv_picture_face, CalcUtils.dp2px(context, 300f),CalcUtils.dp2px(context, 350f));
        }else if(ruleText == R.string.Bl_pc_care_rule){
            DialogUtil.setViewLayoutParams(iv_picture_face, CalcUtils.dp2px(context, 300f),CalcUtils.dp2px(context, 120f));
        }else if(ruleText == R.string.Bl_pc_waistline_text){
            // Only the waistline rule also replaces the title text.
            tv_title_rule.setText(context.getResources().getString(R.string.Bl_pc_waistline));
            DialogUtil.setViewLayoutParams(iv_picture_face, CalcUtils.dp2px(context, 300f),CalcUtils.dp2px(context, 250f));
        }
        // drawableId is set as the view's background, so it stretches to the size chosen above.
        iv_picture_face.setBackground(context.getResources().getDrawable(drawableId));
        tv_pc_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**体征采集提示*/
    public static void showPictureRule(final Activity context){
        // All content comes from the fixed measurement-rule layout. Only tv_pc_x is wired, and it
        // closes the dialog.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dl_bl_measure_rule, null);
        final Dialog dialog = new Dialog(context,R.style.DialogCentre);
        dialog.getWindow().setBackgroundDrawable(context.getDrawable(R.drawable.af_dialog_bg));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        TextView tv_picture_rule = dialogView.findViewById(R.id.tv_picture_rule);
        TextView tv_title_rule = dialogView.findViewById(R.id.tv_title_rule);
        ImageView iv_picture_face = dialogView.findViewById(R.id.iv_picture_face);
        TextView tv_pc_x = dialogView.findViewById(R.id.tv_pc_x);
        tv_pc_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**设置视图大小*/
    public static void setViewLayoutParams(View v,int nWidth,int nHeight){
        // Expects the view to already hold layout params, which are changed in place.
        // setLayoutParams, and with it a new layout pass, runs only when the width or height
        // differs from the requested value.
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        if(layoutParams.height != nHeight || layoutParams.width != nWidth)
        {
            layoutParams.width = nWidth;
            layoutParams.height = nHeight;
            v.setLayoutParams(layoutParams);
        }
    }

    /**所有操作提示弹窗*/
    public static void showBlDialog(Activity context, String pointText, int i, Handler handler){
        // Cancel sends DEVICE_GET only when i is 2. On confirm, 1 opens AccessActivity, 2 opens
        // CaseDirectoryActivity and finishes this one, 3 sends DEVICE_UN_BIND and 4 sends
        // SHOW_DEVICE_BIND. Any other i only closes.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dl_baseline_layout, null);
        // The same dl_baseline_layout serves this prompt, showpsDialog, showBaseDialog and the
        // login-timeout prompt. Each one fills its own text and buttons.
        final Dialog dialog = new Dialog(context,R.style.DialogCentre);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        TextView tv_bl_pointtext = dialogView.findViewById(R.id.tv_bl_pointtext);
        tv_bl_pointtext.setText(pointText);
        TextView tv_bl_cancel = dialogView.findViewById(R.id.tv_bl_cancel);
        TextView tv_bl_determine = dialogView.findViewById(R.id.tv_bl_determine);
        tv_bl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(i==2){
                    handler.sendEmptyMessage(BaseLineActivity.DEVICE_GET);
                }
                dialog.dismiss();
            }
        });
        tv_bl_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (i){
                    case 1:
                        // For case 1, getClearData is requested only when the shared flag
                        // IsSatisfyBl is "0". Any other flag opens AccessActivity without that
                        // request.
                        if(CommonData.getEntity().IsSatisfyBl.equals("0")){
                            OkhttpHolder okhttpHolder = new OkhttpHolder(context);
                            okhttpHolder.getClearData();
                        }
                        Intent in = new Intent(context, AccessActivity.class);
                        //是否是团体体征采集请求：0否/其它是
                        in.putExtra("isGroup",0);
                        context.startActivity(in);
                        break;
                    case 2:
                        Intent intent = new Intent(context, CaseDirectoryActivity.class);
                        context.startActivity(intent);
                        // Finishing here removes the current screen, so going back from
                        // CaseDirectoryActivity does not return to it.
                        context.finish();
                        break;
                    case 3:
                        handler.sendEmptyMessage(BaseLineActivity.DEVICE_UN_BIND);
                        break;
                    case 4:
                        handler.sendEmptyMessage(BaseLineActivity.SHOW_DEVICE_BIND);
                        break;
                }

                // Every confirm path closes the dialog, including an i that matches no case.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**体征数据提交确认*/
    public static void showpsDialog(Activity context, String pointText, String index, int i, Handler handler){
        // Confirm re-sends record i of the shared list exactly as stored, with the pressure
        // already in "low/high" form, and then sends message 0. index becomes the title. Unlike
        // showPsDialog, nothing is validated or added to the list.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dl_baseline_layout, null);
        final Dialog dialog = new Dialog(context,R.style.DialogCentre);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        TextView tv_bl_title = dialogView.findViewById(R.id.tv_bl_title);
        tv_bl_title.setText(index);
        TextView tv_bl_pointtext = dialogView.findViewById(R.id.tv_bl_pointtext);
        tv_bl_pointtext.setText(pointText);
        TextView tv_bl_cancel = dialogView.findViewById(R.id.tv_bl_cancel);
        TextView tv_bl_determine = dialogView.findViewById(R.id.tv_bl_determine);
        tv_bl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_bl_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OkhttpHolder okhttpHolder = new OkhttpHolder(context);
                okhttpHolder.addPhysical(CommonData.getEntity().customerId,CommonData.getEntity().getPsDataList().get(i).getHeight(),
                        CommonData.getEntity().getPsDataList().get(i).getWeight(), CommonData.getEntity().getPsDataList().get(i).getNeckSize(),
                        CommonData.getEntity().getPsDataList().get(i).getWaistSize(), CommonData.getEntity().getPsDataList().get(i).getHeart(),CommonData.getEntity().getPsDataList().get(i).getBloodPressure());
                handler.sendEmptyMessage(0);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**普通提示弹窗，两个按钮都只关闭弹窗*/
    public static void showBaseDialog(Activity context, String pointText){
        // Only the prompt text is set. The layout's own title and button labels stay as they are.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dl_baseline_layout, null);
        final Dialog dialog = new Dialog(context,R.style.DialogCentre);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        TextView tv_bl_pointtext = dialogView.findViewById(R.id.tv_bl_pointtext);
        tv_bl_pointtext.setText(pointText);
        TextView tv_bl_cancel = dialogView.findViewById(R.id.tv_bl_cancel);
        TextView tv_bl_determine = dialogView.findViewById(R.id.tv_bl_determine);
        tv_bl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_bl_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**Token登录超时提示*/
    public static void showDialog(Activity context) {
        // Moves onto the main thread, so the prompt can be raised from a background callback.
        // Views must be built and shown on the main thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View dialogView = LayoutInflater.from(context).inflate(R.layout.dl_baseline_layout, null);
                final Dialog dialog = new Dialog(context,R.style.DialogCentre);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(dialogView);
                TextView tv_bl_pointtext = dialogView.findViewById(R.id.tv_bl_pointtext);
                tv_bl_pointtext.setText("登录超时，请重新登录！");
                TextView tv_bl_cancel = dialogView.findViewById(R.id.tv_bl_cancel);
                // Hiding the cancel button and its divider v_view leaves confirm as the only
                // control.
                tv_bl_cancel.setVisibility(View.GONE);
                View view = dialogView.findViewById(R.id.v_view);
                view.setVisibility(View.GONE);
                TextView tv_bl_determine = dialogView.findViewById(R.id.tv_bl_determine);
                tv_bl_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                tv_bl_determine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // LoginActivity opens on top. The dialog is dismissed before the activity
                        // finishes, so its window is not left attached to a finishing activity.
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        dialog.dismiss();
                        context.finish();
                    }
                });
                dialog.show();
            }
        });
    }
}
