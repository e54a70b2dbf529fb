/*
 * Shows and edits grant and recover dates for the devices of the customer held in CommonData. On
 * create it fetches /deviceGrant/detail and copies each deviceN's inTime and outTime, plus
 * device3's sn, into string fields. It then sends message 1 so that setViewText fills the paired
 * text views on the handler's thread. Tapping the sleep or watch recover view opens a date picker;
 * the confirmed date is written into that view, and message 0 makes the handler read that row's
 * two texts and post them with customerId and type to /deviceGrant/put. Every post reuses the
 * single ManagementJs object, so keys put earlier stay in it for later posts.
 */
package com.gallatec.ZUsleep_h.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gallatec.ZUsleep_h.Utils.Tip;
import com.gallatec.ZUsleep_h.Base.BaseActivity;
import com.gallatec.ZUsleep_h.Common.CommonData;
import com.gallatec.ZUsleep_h.DialogUtil.DialogUtil;
import com.gallatec.ZUsleep_h.R;
import com.gallatec.ZUsleep_h.Utils.TimeUtils;
import com.gallatec.ZUsleep_h.httpHelper.OkhttpHolder;
import com.es.es702lib.util.LogUtil;
import com.manu.mdatepicker.MDatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import rxhttp.wrapper.param.RxHttp;

public class ManagementActivity extends BaseActivity {
    /**
     * In each row the grant view shows the server's outTime and the recover view shows its inTime;
     * the handler reads them back the same way round.
     */
    private TextView tv_sleep_grant_time, tv_sleep_recover_time, tv_light1_grant_time,
            tv_light1_recover_time, tv_light2_grant_time, tv_light2_recover_time,
            tv_watch_grant_time, tv_watch_recover_time, tv_diary_grant_time,
            tv_diary_recover_time, tv_srm_grant_time, tv_srm_recover_time,
            tv_geneactive_grant_time, tv_geneactive_recover_time;

    /**
     * Row selector for the save step; it is -1 until a click sets it. Cases 0 to 6 in the handler
     * line up with device0 to device6 from the fetch, and onClick only ever assigns 0 (sleep) or 3
     * (watch).
     */
    int type =-1;
    /**
     * Scratch values for the row being saved; they keep the last row's values between saves.
     */
    String inTime="",outTime="";
    JSONObject ManagementJs=new JSONObject();
    /**
     * Every time field starts as an empty string and is overwritten only by non-null server
     * values, so setViewText's isEmpty test also covers keys the server left out.
     */
    String sleepInTime="";
    String sleepOutTime="";
    String light1InTime="";
    String light1OutTime="";
    String light2InTime="";
    String light2OutTime="";
    String watchInTime="";
    String watchOutTime="";
    String diaryInTime="";
    String diaryOutTime="";
    String srmInTime="";
    String srmOutTime="";
    String geneactiveInTime="";
    String geneactiveOutTime="";
    /**
     * Filled from device7; setViewText shows these in the tv_diary row.
     */
    String activityInTime="";
    String activityOutTime="";
    /**
     * Serial from device3; it is added to the request body only when saving the watch row, type 3.
     */
    private String device3Sn="";
    @Override
    protected int getLayout() {
        return R.layout.activity_management;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fetch starts right after super.onCreate; its results reach the views later through
        // handler message 1.
        mmInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void findViews() {
        setTitleName(getResources().getString(R.string.Qt_Management));
        tv_sleep_grant_time = findViewById(R.id.tv_sleep_grant_time);
        tv_sleep_recover_time = findViewById(R.id.tv_sleep_recover_time);
        tv_light1_grant_time = findViewById(R.id.tv_light1_grant_time);
        tv_light1_recover_time = findViewById(R.id.tv_light1_recover_time);
        tv_light2_grant_time = findViewById(R.id.tv_light2_grant_time);
        tv_light2_recover_time = findViewById(R.id.tv_light2_recover_time);
        tv_watch_grant_time = findViewById(R.id.tv_watch_grant_time);
        tv_watch_recover_time = findViewById(R.id.tv_watch_recover_time);
        tv_diary_grant_time = findViewById(R.id.tv_diary_grant_time);
        tv_diary_recover_time = findViewById(R.id.tv_diary_recover_time);
        tv_srm_grant_time = findViewById(R.id.tv_srm_grant_time);
        tv_srm_recover_time = findViewById(R.id.tv_srm_recover_time);
        tv_geneactive_grant_time = findViewById(R.id.tv_geneactive_grant_time);
        tv_geneactive_recover_time = findViewById(R.id.tv_geneactive_recover_time);
        // customerId is put once here and rides along in every later /deviceGrant/put body.
        ManagementJs.put("customerId", CommonData.getEntity().customerId);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // type is set after selectDate returns, but the picker's result callback runs only
            // when the user confirms, so the handler still sees the new type.
            case R.id.tv_sleep_recover_time:
                selectDate(tv_sleep_recover_time);
                type=0;
                break;
            case R.id.tv_watch_recover_time:
                selectDate(tv_watch_recover_time);
                type=3;
                break;
        }

    }

    private void mmInfo() {
        // GET with the doctor's token as a header and customerId as a parameter; the body comes
        // back as a raw string for fastjson to parse.
        RxHttp.get("/deviceGrant/detail")
                .addHeader("token", CommonData.getEntity().getDoctorInfo().getToken())
                .add("customerId", CommonData.getEntity().customerId)
                .asString()
                .subscribe(result -> {
                    //服务器返回的数据
                    JSONObject data = JSON.parseObject(result);
                    // Code 100 shows DialogUtil's dialog, code 0 parses the device blocks, and any
                    // other code does nothing.
                    int code = data.getInteger("code");
                    Log.i(TAG, "*********" + result);
                    if (code == 100) {
                        DialogUtil.showDialog(this);
                    } else if (code == 0) {
                        //正确
                        JSONObject dataData = data.getJSONObject("data");
                        JSONObject device0= dataData.getJSONObject("device0");
                        // Each key is copied only when it is non-null, so a missing inTime leaves
                        // the field at its empty default.
                        if(device0.getString("inTime")!=null){
                            sleepInTime=device0.getString("inTime");
                        }
                        if(device0.getString("outTime")!=null){
                            sleepOutTime=device0.getString("outTime");
                        }
                        JSONObject device1= dataData.getJSONObject("device1");
                        if(device1.getString("inTime")!=null){
                            light1InTime=device1.getString("inTime");
                        }
                        if(device1.getString("outTime")!=null){
                            light1OutTime=device1.getString("outTime");
                        }
                        JSONObject device2= dataData.getJSONObject("device2");
                        if(device2.getString("inTime")!=null){
                            light2InTime=device2.getString("inTime");
                        }
                        if(device2.getString("outTime")!=null){
                            light2OutTime=device2.getString("outTime");
                        }
                        JSONObject device3= dataData.getJSONObject("device3");
                        if(device3.getString("inTime")!=null){
                            watchInTime=device3.getString("inTime");
                        }
                        if(device3.getString("outTime")!=null){
                            watchOutTime=device3.getString("outTime");
                        }
                        // Only device3 carries an sn that is read here.
                        if(device3.getString("sn")!=null){
                            device3Sn=device3.getString("sn");
                        }
                        JSONObject device4= dataData.getJSONObject("device4");
                        if(device4.getString("inTime")!=null){
                            diaryInTime=device4.getString("inTime");
                        }
                        if(device4.getString("outTime")!=null){
                            diaryOutTime=device4.getString("outTime");
                        }

                        JSONObject device5= dataData.getJSONObject("device5");
                        if(device5.getString("inTime")!=null){
                            srmInTime=device5.getString("inTime");
                        }
                        if(device5.getString("outTime")!=null){
                            srmOutTime=device5.getString("outTime");
                        }

                        JSONObject device6= dataData.getJSONObject("device6");
                        if(device6.getString("inTime")!=null){
                            geneactiveInTime=device6.getString("inTime");
                        }
                        if(device6.getString("outTime")!=null){
                            geneactiveOutTime=device6.getString("outTime");
                        }

                        JSONObject device7= dataData.getJSONObject("device7");
                        if(device7.getString("inTime")!=null){
                            activityInTime=device7.getString("inTime");
                        }
                        if(device7.getString("outTime")!=null){
                            activityOutTime=device7.getString("outTime");
                        }
                        // The views are not touched inside the subscriber; message 1 hands the
                        // update to the handler's thread.
                        handler.sendEmptyMessage(1);

                    }


                }, throwable -> {

                    // Request and parse failures that reach this error callback are logged and
                    // shown to the user as a short tip.
                    Log.i(TAG, "*********错误==" + throwable.getMessage());
                    Tip.show("获取设备信息失败");
                });

    }
    /**
     * Created without an explicit Looper, the handler is bound to the thread that builds the
     * activity. Message 0 saves a row and message 1 refreshes the display.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==0){
                switch (type) {
                    case 0:
                        // outTime comes from the grant view and inTime from the recover view, so
                        // the post sends exactly what is on screen, including the date just
                        // picked.
                        outTime=tv_sleep_grant_time.getText().toString();
                        inTime=tv_sleep_recover_time.getText().toString();
                        break;
                    case 1:
                        outTime=tv_light1_grant_time.getText().toString();
                        inTime=tv_light1_recover_time.getText().toString();
                        break;
                    case 2:
                        outTime=tv_light2_grant_time.getText().toString();
                        inTime=tv_light2_recover_time.getText().toString();
                        break;
                    case 3:
                        outTime=tv_watch_grant_time.getText().toString();
                        inTime=tv_watch_recover_time.getText().toString();
                        // sn is added only for the watch row, but because ManagementJs is shared
                        // it stays in the body for any later save.
                        ManagementJs.put("sn",device3Sn);
                        LogUtil.i(TAG,"device3Sn",device3Sn);
                        break;
                    case 4:
                        outTime=tv_diary_grant_time.getText().toString();
                        inTime=tv_diary_recover_time.getText().toString();
                        break;
                    case 5:
                        outTime=tv_srm_grant_time.getText().toString();
                        inTime=tv_srm_recover_time.getText().toString();
                        break;
                    case 6:
                        outTime=tv_geneactive_grant_time.getText().toString();
                        inTime=tv_geneactive_recover_time.getText().toString();
                        break;
                }

                // If type is outside 0 to 6, for example the initial -1, the switch sets nothing
                // and the previous inTime and outTime are posted with that type.
                ManagementJs.put("inTime",inTime);
                ManagementJs.put("outTime",outTime);
                ManagementJs.put("type",type);
                // A new OkhttpHolder is built for each save and given this activity.
                OkhttpHolder okhttpHolder=new OkhttpHolder(ManagementActivity.this);
                okhttpHolder.postJosn("/deviceGrant/put",ManagementJs);
            }else if(msg.what==1){
                setViewText();
            }
        }
    };

    private void setViewText() {
        tv_sleep_grant_time.setText(sleepOutTime);
        // When there is no recover date, the view shows TimeUtils.getCurrentDayAfter("yyyy-MM-dd",
        // sleepOutTime, 8) in the alertdialog_line colour. A real date is shown in black, the same
        // colour the picker applies after a choice.
        if(sleepInTime.isEmpty()){
            tv_sleep_recover_time.setTextColor(getResources().getColor(R.color.alertdialog_line));
            tv_sleep_recover_time.setText(TimeUtils.getCurrentDayAfter("yyyy-MM-dd",sleepOutTime,8));
        }else {
            tv_sleep_recover_time.setTextColor(getResources().getColor(R.color.black));
            tv_sleep_recover_time.setText(sleepInTime);
        }
        tv_light1_grant_time.setText(light1OutTime);
        if(light1InTime.isEmpty()){
            tv_light1_recover_time.setTextColor(getResources().getColor(R.color.alertdialog_line));
            tv_light1_recover_time.setText(TimeUtils.getCurrentDayAfter("yyyy-MM-dd",light1OutTime,8));
        }else {
            tv_light1_recover_time.setTextColor(getResources().getColor(R.color.black));
            tv_light1_recover_time.setText(light1InTime);
        }
        tv_light2_grant_time.setText(light2OutTime);
        if(light2InTime.isEmpty()){
            tv_light2_recover_time.setTextColor(getResources().getColor(R.color.alertdialog_line));
            tv_light2_recover_time.setText(TimeUtils.getCurrentDayAfter("yyyy-MM-dd",light2OutTime,8));
        }else {
            tv_light2_recover_time.setTextColor(getResources().getColor(R.color.black));
            tv_light2_recover_time.setText(light2InTime);
        }
        tv_watch_grant_time.setText(watchOutTime);
        if(watchInTime.isEmpty()){
            tv_watch_recover_time.setTextColor(getResources().getColor(R.color.alertdialog_line));
            tv_watch_recover_time.setText(TimeUtils.getCurrentDayAfter("yyyy-MM-dd",watchOutTime,8));
        }else {
            tv_watch_recover_time.setTextColor(getResources().getColor(R.color.black));
            tv_watch_recover_time.setText(watchInTime);
        }

        // This row is filled from the activity fields taken from device7, not from the diary
        // fields.
        tv_diary_grant_time.setText(activityOutTime);
        if(activityInTime.isEmpty()){
            tv_diary_recover_time.setTextColor(getResources().getColor(R.color.alertdialog_line));
            tv_diary_recover_time.setText(TimeUtils.getCurrentDayAfter("yyyy-MM-dd",activityOutTime,8));
        }else {
            tv_diary_recover_time.setTextColor(getResources().getColor(R.color.black));
            tv_diary_recover_time.setText(activityInTime);
        }

        tv_srm_grant_time.setText(srmOutTime);
        if(srmInTime.isEmpty()){
            tv_srm_recover_time.setTextColor(getResources().getColor(R.color.alertdialog_line));
            tv_srm_recover_time.setText(TimeUtils.getCurrentDayAfter("yyyy-MM-dd",srmOutTime,8));
        }else {
            tv_srm_recover_time.setTextColor(getResources().getColor(R.color.black));
            tv_srm_recover_time.setText(srmInTime);
        }
        tv_geneactive_grant_time.setText(geneactiveOutTime);
        if(geneactiveInTime.isEmpty()){
            tv_geneactive_recover_time.setTextColor(getResources().getColor(R.color.alertdialog_line));
            tv_geneactive_recover_time.setText(TimeUtils.getCurrentDayAfter("yyyy-MM-dd",geneactiveOutTime,8));
        }else {
            tv_geneactive_recover_time.setTextColor(getResources().getColor(R.color.black));
            tv_geneactive_recover_time.setText(geneactiveInTime);
        }

    }

    /**
     * @description:选择时间
     */
    private void selectDate(TextView textView) {
        // Date-only picker (no time, 24-hour mode) that can be dismissed by touching outside; the
        // chosen date reaches onDateResult as a timestamp in milliseconds.
        MDatePicker.Builder builder = MDatePicker.create(this)
                .setYearSpace(5, false).setCanceledTouchOutside(true)
                .setSupportTime(false) //设置不需要选取时间
                .setTwelveHour(false)//不使用12小时制
                .setConfirmTextColor(getResources().getColor(R.color.bt_login_bg)) //设置确定按钮字色
                .setCancelTextColor(getResources().getColor(R.color.bt_login_bg)) //设置取消按钮字色
                .setDateSelectTextColor(getResources().getColor(R.color.black))
                .setFontType("normal")//字体设置
                .setOnDateResultListener(new MDatePicker.OnDateResultListener() {
                    @Override
                    public void onDateResult(long timestamp) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(timestamp);
                        // The default date formatter is reused with its pattern replaced by
                        // yyyy-MM-dd, matching the pattern setViewText passes to TimeUtils.
                        SimpleDateFormat formatter = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
                        formatter.applyPattern("yyyy-MM-dd");
                        textView.setText(formatter.format(new Date(timestamp)));
                        // Black marks the value as chosen rather than computed.
                        textView.setTextColor(getResources().getColor(R.color.black));
                        // Message 0 makes the handler post the row picked by the current type.
                        handler.sendEmptyMessage(0);
                    }
                });
        builder.build().show();
    }

}
