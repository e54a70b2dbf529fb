/*
 * Collects a new patient's details in a form and registers them with the server. Sex, province and
 * city are chosen in popup windows that are given MyHandler, which writes the chosen text into the
 * matching field, while the birthday comes from a date picker. Pressing the confirm button runs
 * getInputInfo, which checks each field in turn and copies it into sbInfoJson, and then
 * addSubjects posts that JSON. On success the server's customerId is stored in CommonData, the
 * form is cleared through the same handler and the baseline screen opens.
 */
package com.gallatec.ZUsleep_h.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gallatec.ZUsleep_h.Activity.BaseLineActivity;
import com.gallatec.ZUsleep_h.Activity.MainsActivity;
import com.gallatec.ZUsleep_h.Address.loader.CityInfoBean;
import com.gallatec.ZUsleep_h.Base.BaseFragment;
import com.gallatec.ZUsleep_h.Common.CommonData;
import com.gallatec.ZUsleep_h.DialogUtil.DialogUtil;
import com.gallatec.ZUsleep_h.DialogUtil.SelectAddressWindow;
import com.gallatec.ZUsleep_h.DialogUtil.SelectSexPicPopupWindow;
import com.gallatec.ZUsleep_h.R;
import com.gallatec.ZUsleep_h.Utils.DateSelectUtil;
import com.gallatec.ZUsleep_h.httpHelper.OnError;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;

import rxhttp.wrapper.param.RxHttp;

/**
 * 账号管理
 */
public class AccountFragment extends BaseFragment {
    /**
     * Public message codes that MyHandler switches on; CLEAR_INFO is private because only this
     * class sends it, after a successful save.
     */
    public static final int SELECT_SEX = 1;
    public static final int SELECT_PROVINCE = 12;
    public static final int SELECT_CITY = 13;
    private static final int CLEAR_INFO = 2;
    private EditText et_ac_name, et_ac_phone,et_ac_address;
    private TextView tv_ac_birthday, tv_ac_sex, tv_ac_province, tv_ac_city;
    private String customerName, sex, mobilePhone, birthday, province, city, address;
    private Button bt_ac_determine;
    private Handler mHandler;
    ArrayList<CityInfoBean> provinceList = new ArrayList<>();
    ArrayList<CityInfoBean> cityList = new ArrayList<>();
    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment, so popup
     * results and the post-save reset update the views on that thread; each message's obj is shown
     * as text.
     */
    private Handler MyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SELECT_SEX:
                    tv_ac_sex.setText(msg.obj.toString());
                    break;

                case CLEAR_INFO:
                    initInfo();
                    break;

                case SELECT_PROVINCE:
                    Log.i(TAG, "**8*" + msg.obj.toString());
                    tv_ac_province.setText(msg.obj.toString());
                    // A new province makes the earlier city stale, so the city is blanked and must
                    // be picked again; getInputInfo then rejects an empty city.
                    tv_ac_city.setText("");
                    break;
                case SELECT_CITY:
                    tv_ac_city.setText(msg.obj.toString());
                    break;
            }
        }
    };
    /**
     * Stays -1 until getInputInfo maps 男 to 0 or 女 to 1; any other text returns before the value
     * is sent.
     */
    int sexCod = -1;
    /**
     * Request body built key by key in getInputInfo; as a field it keeps keys from an earlier
     * attempt until the next pass overwrites them.
     */
    private JSONObject sbInfoJson = new JSONObject();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setContentView(R.layout.fragment_account_layout, inflater, container);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mainhandler is only taken from a MainsActivity host; under any other host mHandler stays
        // null.
        if (context instanceof MainsActivity) {
            mHandler = ((MainsActivity) context).mainhandler;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        et_ac_name = view.findViewById(R.id.et_ac_name);
        tv_ac_sex = view.findViewById(R.id.tv_ac_sex);
        tv_ac_sex.setOnClickListener(this);
        tv_ac_birthday = view.findViewById(R.id.tv_ac_birthday);
        tv_ac_birthday.setOnClickListener(this);
        et_ac_phone = view.findViewById(R.id.et_ac_phone);
        tv_ac_province = view.findViewById(R.id.tv_ac_province);
        tv_ac_province.setOnClickListener(this);
        tv_ac_city = view.findViewById(R.id.tv_ac_city);
        tv_ac_city.setOnClickListener(this);
        et_ac_address = view.findViewById(R.id.et_ac_address);
        bt_ac_determine = view.findViewById(R.id.bt_ac_determine);
        bt_ac_determine.setOnClickListener(this);

        // Asks the shared address helper to load province data while the view is being set up,
        // before any picker can be opened.
        CommonData.getEntity().getAddressClass(mcontext).getProvincedata();

    }

    /**
     * 初始化信息
     */
    private void initInfo() {
        et_ac_name.setText("");
        tv_ac_sex.setText("");
        et_ac_phone.setText("");
        tv_ac_province.setText("");
        tv_ac_birthday.setText("");
        tv_ac_city.setText("");
        et_ac_address.setText("");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ac_sex:
                new SelectSexPicPopupWindow(mcontext, "", "", "", "", MyHandler, false);
                break;
            case R.id.tv_ac_birthday:
                DateSelectUtil.selectDate(tv_ac_birthday,mcontext);
                break;
            case R.id.tv_ac_province:
                // The province list is fetched from the address helper once and reused; later
                // clicks skip the fetch while the list is non-empty.
                if (provinceList.isEmpty()) {
                    provinceList = (ArrayList<CityInfoBean>) CommonData.getEntity().getAddressClass(mcontext).getProvinceList();
                }
                new SelectAddressWindow(mcontext, provinceList, true, MyHandler);
                break;
            case R.id.tv_ac_city:
                // The city picker only opens once a province is shown, and the city list is
                // fetched again on each click rather than cached like the provinces.
                if (!tv_ac_province.getText().toString().isEmpty()) {
                    cityList = (ArrayList<CityInfoBean>) CommonData.getEntity().getAddressClass(mcontext).getCityList();
                    new SelectAddressWindow(mcontext, cityList, false, MyHandler);
                }else return;
                break;
            case R.id.bt_ac_determine:
                getInputInfo();
                break;

        }
    }

    /**
     * 添加就医者
     */
    private void addSubjects() {
        // Posts sbInfoJson with the doctor's token in the header; RxLife.toMain delivers the reply
        // on the main thread and ties the subscription to this fragment's lifecycle.
        RxHttp.postJson("/customer/add")
                .addHeader("token", CommonData.getEntity().getDoctorInfo().getToken())
                .addAll(sbInfoJson)
                .asString()
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    org.json.JSONObject object = new org.json.JSONObject(s);
                    int code = object.getInt("code");
                    String msg = object.getString("msg");
                    // code 0 means saved; code 100 shows DialogUtil's dialog; otherwise only the
                    // msg LE_006 gives feedback (phone number taken), and any other reply shows
                    // nothing.
                    if (code == 0) {
                        org.json.JSONObject jsonObject = object.getJSONObject("data");
                        CommonData.getEntity().customerId = jsonObject.getString("customerId");
                        // Clearing goes through MyHandler, which calls initInfo to blank every
                        // field before the next patient is entered.
                        MyHandler.sendEmptyMessage(CLEAR_INFO);

                        Intent intent = new Intent(mcontext, BaseLineActivity.class);
                        startActivity(intent);
                    } else if (code == 100) {
                        DialogUtil.showDialog(mcontext);
                    } else if (msg.equals("LE_006")) {
                        ToastMsg(mcontext, "该电话号码已被占用！");
                    }

                }, (OnError) error -> {
                    Log.i(TAG, "====错误" + error.getErrorMsg());
                    error.show(error.getErrorMsg());
                });
    }

    /**
     * 获取输入信息
     */
    private void getInputInfo() {
        // Each check shows a toast and returns at the first bad field, so addSubjects runs only
        // once every field has passed; majorId is taken from the logged-in doctor.
        sbInfoJson.put("majorId", CommonData.getEntity().getDoctorInfo().getMajorId());
        customerName = et_ac_name.getText().toString().trim();
        if (customerName.isEmpty()) {
            ToastMsg(mcontext, "请检查姓名！");
            return;
        }
        sbInfoJson.put("customerName", customerName);
        sex = tv_ac_sex.getText().toString().trim();
        if (sex.equals("男")) sexCod = 0;
        else if (sex.equals("女")) sexCod = 1;
        else {
            ToastMsg(mcontext, "请检查性别！");
            return;
        }
        sbInfoJson.put("sex", sexCod);
        mobilePhone = et_ac_phone.getText().toString().trim();
        // The phone must start with 1 and be exactly 11 characters: 13800000000 passes, while
        // 1380000000 (10 characters) fails the length check.
        if (!mobilePhone.startsWith("1")) {
            ToastMsg(mcontext, "请检查手机号！");
            return;
        }
        if (mobilePhone.length() != 11) {
            ToastMsg(mcontext, "请检查手机号！");
            return;
        }
        sbInfoJson.put("mobilePhone", mobilePhone);
        birthday = tv_ac_birthday.getText().toString().trim();
        if (birthday.isEmpty()) {
            ToastMsg(mcontext, "请检查出生日期！");
            return;
        }
        sbInfoJson.put("birthday", birthday);
        province = tv_ac_province.getText().toString().trim();
        if (province.isEmpty()) {
            ToastMsg(mcontext, "请检省份！");
            return;
        }
        sbInfoJson.put("province", province);

        city = tv_ac_city.getText().toString().trim();
        if (city.isEmpty()) {
            ToastMsg(mcontext, "请检市区！");
            return;
        }
        sbInfoJson.put("city", city);

        address = et_ac_address.getText().toString().trim();
        if (address.isEmpty()) {
            ToastMsg(mcontext, "请检查详细地址！");
            return;
        }
        sbInfoJson.put("address", address);
        addSubjects();

    }
}
