/*
 * Shows and edits the base record of the customer whose id is held on CommonData's entity.
 * onCreate fetches the record and fills the fields. Taps on name, phone, address, sex, province or
 * city open dialogs or popups that are given the shared handler, and their results come back as
 * handler messages that write into the fields. Picking a city also copies the current fields into
 * sbInfoJs and posts it to "/customer/upd". sbInfoJs is a fastjson object shared between onClick,
 * which puts customerId into it before each dialog, and the city message.
 */
package com.gallatec.ZUsleep_h.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gallatec.ZUsleep_h.httpHelper.OnError;
import com.gallatec.ZUsleep_h.Address.loader.CityInfoBean;
import com.gallatec.ZUsleep_h.Base.BaseActivity;
import com.gallatec.ZUsleep_h.Common.CommonData;
import com.gallatec.ZUsleep_h.DialogUtil.DialogUtil;
import com.gallatec.ZUsleep_h.Fragment.AccountFragment;
import com.gallatec.ZUsleep_h.R;
import com.gallatec.ZUsleep_h.DialogUtil.SelectAddressWindow;
import com.gallatec.ZUsleep_h.DialogUtil.SelectSexPicPopupWindow;
import com.gallatec.ZUsleep_h.httpHelper.OkhttpHolder;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;

import rxhttp.wrapper.param.RxHttp;

public class SubjectlinInFoActivity extends BaseActivity {
    private TextView et_Account_Name,et_Account_Sex,et_Account_phone;
    private EditText et_sb_birthday,et_sb_province,et_sb_city,et_sb_address;
    private TextView tv_sb_coding, tv_sb_entertime, tv_sb_monitor,tv_sb_cbti,tv_sb_creationtime;

    /**
     * Both lists are replaced on each province or city tap with the current lists from the address
     * object.
     */
    ArrayList<CityInfoBean> provinceList = new ArrayList<>();
    ArrayList<CityInfoBean> cityList = new ArrayList<>();
    /**
     * A put on an existing key replaces its value, so the object keeps one entry per key across
     * repeated edits.
     */
    JSONObject sbInfoJs=new JSONObject();



    /**
     * These what codes are matched by handleMessage, and each writes msg.obj into one field.
     */
    public static final int REVISE_NAME = 1;
    public static final int REVISE_PHONE = 2;
    public static final int REVISE_SEX = 3;
    public static final int REVISE_ADDRESS = 4;
    /**
     * Every case calls msg.obj.toString(), so each message sent here must carry a non-null obj.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case REVISE_NAME:
                    et_Account_Name.setText(msg.obj.toString());

                    break;
                case REVISE_PHONE:
                    et_Account_phone.setText(msg.obj.toString());
                    break;
                case REVISE_SEX:
                    et_Account_Sex.setText(msg.obj.toString());
                    break;
                case REVISE_ADDRESS:
                    et_sb_address.setText(msg.obj.toString());
                    break;
                // Choosing a province clears the city field, so a city from the previous province
                // is not kept.
                case AccountFragment.SELECT_PROVINCE:
                    et_sb_province.setText(msg.obj.toString());
                    et_sb_city.setText("");
                    break;
                // Only the city selection saves to the server. It sends customerId, name, phone,
                // province and city read from the fields at this moment; address and sex are not
                // in this post.
                case AccountFragment.SELECT_CITY:
                    et_sb_city.setText(msg.obj.toString());
                    sbInfoJs.put("customerId", CommonData.getEntity().customerId);
                    sbInfoJs.put("customerName",et_Account_Name.getText().toString().trim());
                    sbInfoJs.put("mobilePhone",et_Account_phone.getText().toString().trim());
                    sbInfoJs.put("province",et_sb_province.getText().toString().trim());
                    sbInfoJs.put("city",et_sb_city.getText().toString().trim());
                    OkhttpHolder okhttpHolder=new OkhttpHolder(SubjectlinInFoActivity.this);
                    okhttpHolder.postJosn("/customer/upd",sbInfoJs);
                    break;
            }
        }
    };
    @Override
    protected void findViews() {
        setTitleName(getResources().getString(R.string.Sb_Info));

        et_Account_Name=findViewById(R.id.et_Account_Name);
        // Name, sex, phone, province, city and address all route taps to onClick; birthday gets no
        // click listener.
        et_Account_Name.setOnClickListener(this);
        et_Account_Sex=findViewById(R.id.et_Account_Sex);
        et_Account_Sex.setOnClickListener(this);
        et_Account_phone=findViewById(R.id.et_Account_phone);
        et_Account_phone.setOnClickListener(this);
        et_sb_birthday=findViewById(R.id.et_sb_birthday);
        et_sb_province=findViewById(R.id.et_sb_province);
        et_sb_city=findViewById(R.id.et_sb_city);
        et_sb_address=findViewById(R.id.et_sb_address);
        et_sb_province.setOnClickListener(this);
        et_sb_city.setOnClickListener(this);
        et_sb_address.setOnClickListener(this);

        tv_sb_coding=findViewById(R.id.tv_sb_coding);
        tv_sb_entertime=findViewById(R.id.tv_sb_entertime);
        tv_sb_monitor=findViewById(R.id.tv_sb_monitor);
        tv_sb_cbti=findViewById(R.id.tv_sb_cbti);
        tv_sb_creationtime=findViewById(R.id.tv_sb_creationtime);


        // Province data is requested once while the views are set up. Later province and city taps
        // read getProvinceList and getCityList from the same address object.
        CommonData.getEntity().getAddressClass(this).getProvincedata();

    }

    @Override
    public void onClick(View v) {
        // customerId is put into sbInfoJs on every click, before the switch, so every dialog that
        // receives sbInfoJs has it.
        String customerId=CommonData.getEntity().customerId;
        sbInfoJs.put("customerId", customerId);
        switch (v.getId()){
            case R.id.et_Account_Name:
                DialogUtil.showSbInfoDialog(this,"修改姓名",sbInfoJs,1,handler);
                break;
            case R.id.et_Account_phone:
                DialogUtil.showSbInfoDialog(this,"修改手机号",sbInfoJs,2,handler);
                break;
            case R.id.et_sb_address:
                DialogUtil.showSbInfoDialog(this,"修改详细地址",sbInfoJs,3,handler);
                break;
            case R.id.et_Account_Sex:
                // The popup gets the current name, phone and address text along with the handler;
                // no reference to it is kept here.
                new SelectSexPicPopupWindow(this,customerId,et_Account_Name.getText().toString().trim(),
                        et_Account_phone.getText().toString().trim(),et_sb_address.getText().toString().trim(),handler,true);
                break;
            case R.id.et_sb_province:
                provinceList=(ArrayList<CityInfoBean>) CommonData.getEntity().getAddressClass(this).getProvinceList();
                // The boolean tells the window which kind of list it holds: true for provinces and
                // false for cities.
                new SelectAddressWindow(this,provinceList,true,handler);
                break;
            case R.id.et_sb_city:
                cityList=(ArrayList<CityInfoBean>) CommonData.getEntity().getAddressClass(this).getCityList();
                new SelectAddressWindow(this,cityList,false,handler);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The record is fetched once per creation. onResume does not fetch again, so later edits
        // show only through handler messages.
        getSbInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getSbInfo(){
        RxHttp.get("/customer/baseInfo")
                .addHeader("token",CommonData.getEntity().getDoctorInfo().getToken())
                .add("customerId",CommonData.getEntity().customerId)
                .asString()
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    //下面写请求成功要执行的代码
                    org.json.JSONObject jb=new org.json.JSONObject(s);
                    // The reply is parsed with org.json, written out in full because JSONObject in
                    // this file means fastjson's class. Code 100 goes to showDialog instead of
                    // filling the fields.
                    int codes=jb.getInt("code");
                    if(codes==100){
                        DialogUtil.showDialog(this);
                    }else {
                        org.json.JSONObject jbs=jb.getJSONObject("data");
                        Log.i(TAG, "被试者资料=="+jbs);
                        et_Account_Name.setText(jbs.getString("customerName"));
                        // A sex of "0" shows 男; any other value shows 女.
                        if(jbs.getString("sex").equals("0")){
                            et_Account_Sex.setText("男");
                        }else {
                            et_Account_Sex.setText("女");
                        }
                        et_Account_phone.setText(jbs.getString("mobilePhone"));
                        // org.json's getString returns the text "null" for a JSON null. That is
                        // why the code compares with "null" and leaves the field untouched in that
                        // case.
                        if(!jbs.getString("birthday").equals("null")){
                            et_sb_birthday.setText(jbs.getString("birthday"));
                        }
                        et_sb_province.setText(jbs.getString("province"));
                        et_sb_city.setText(jbs.getString("city"));
                        et_sb_address.setText(jbs.getString("address"));

                        // The customer code is shown only when groupTime is also present. For
                        // example, with groupTime null and customerCode "A1", both views stay
                        // unset.
                        if(!jbs.getString("groupTime").equals("null")){
                            tv_sb_entertime.setText(jbs.getString("groupTime"));
                            if(!jbs.getString("customerCode").equals("null")) {
                                tv_sb_coding.setText(jbs.getString("customerCode"));
                            }
                        }

                        // Only "1" shows 是; any other value, including "null", shows 否. The CBTI
                        // flag below follows the same rule.
                        if(jbs.getString("isInstantaneousTesting").equals("1")){
                            tv_sb_monitor.setText("是");
                        }else {
                            tv_sb_monitor.setText("否");
                        }
                        if(jbs.getString("isECBTITesting").equals("1")){
                            tv_sb_cbti.setText("是");
                        }else {
                            tv_sb_cbti.setText("否");
                        }
                        // createTime has no "null" check, so a JSON null would appear as the
                        // literal text "null".
                        tv_sb_creationtime.setText(jbs.getString("createTime"));

                    }
                }, (OnError) throwable -> {
                    // The error text is logged and then passed back to the error object's own show
                    // method.
                    Log.i(TAG, "====获取资料错误"+throwable.getErrorMsg());
                    throwable.show(throwable.getErrorMsg());
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_subjectlin_info;
    }
}
