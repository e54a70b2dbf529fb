/*
 * Wraps the app's REST calls for one screen. Each method sends a request through RxHttp with the
 * token header from CommonData, and most also pass CommonData's customerId. Responses are parsed
 * as JSON and branch on their code field: 100 shows the DialogUtil dialog on the activity given to
 * the constructor, 0 means success, and failures show a Tip. Successful reads are written into
 * lists held by CommonData, and two methods also announce them to the caller's Handler with
 * sendEmptyMessage. updSbInfo and addPhysical fill their own JSON bodies and send them through
 * postJosn.
 */
package com.gallatec.ZUsleep_h.httpHelper;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gallatec.ZUsleep_h.Activity.PhysicalDataActivity;
import com.gallatec.ZUsleep_h.Common.CommonData;
import com.gallatec.ZUsleep_h.DialogUtil.DialogUtil;
import com.gallatec.ZUsleep_h.Model.PhysicalDataInfo;
import com.gallatec.ZUsleep_h.Model.SleepDevice;
import com.gallatec.ZUsleep_h.Utils.Tip;
import com.google.gson.Gson;

import org.json.JSONArray;

import rxhttp.wrapper.param.RxHttp;

public class OkhttpHolder {
    static final String TAG = "OkhttpHolder";
    /**
     * Reused across updSbInfo calls; each call overwrites the same five keys before posting.
     */
    JSONObject sbInfoJs = new JSONObject();
    /**
     * Counts failed getPhInfo attempts. Only the constructor resets it, so the retry allowance
     * covers the instance's whole life.
     */
    int retryCount = 0;
    /**
     * Owner of the dialog shown when a response carries code 100.
     */
    Activity mactivity;
    /**
     * Body for addPhysical, overwritten key by key on each call.
     */
    JSONObject physicalJs = new JSONObject();

    public OkhttpHolder(Activity activity) {
        retryCount = 0;
        mactivity = activity;
    }


    public void updSbInfo(String customerId, String customerName, String mobilePhone, String sex, String address) {
        sbInfoJs.put("customerId", customerId);
        sbInfoJs.put("customerName", customerName);
        sbInfoJs.put("mobilePhone", mobilePhone);
        // Only the exact value 男 is sent as 0 and anything else as 1. A null sex throws here,
        // before the request is sent.
        if (sex.equals("男")) {
            sbInfoJs.put("sex", 0);
        } else {
            sbInfoJs.put("sex", 1);
        }
        sbInfoJs.put("address", address);
        Log.i(TAG, "updata==" + sbInfoJs.toJSONString());
        postJosn("/customer/upd", sbInfoJs);
    }

    public void addPhysical(String customerId, String height, String weight, String neckSize, String waistSize, String heart,String bloodPressure) {
        physicalJs.put("customerId", customerId);
        physicalJs.put("height", height);
        physicalJs.put("weight", weight);
        physicalJs.put("neckSize", neckSize);
        physicalJs.put("waistSize", waistSize);
        physicalJs.put("heart", heart);
        physicalJs.put("bloodPressure", bloodPressure);
        postJosn("/customer/addPhysical", physicalJs);
    }

    public void getClearData() {

        // Code 100 shows the dialog and any other code is only logged; the raw body is logged
        // either way.
        RxHttp.get("/customer/resetBaseTalk")
                .addHeader("token", CommonData.getEntity().getDoctorInfo().getToken())
                .add("customerId", CommonData.getEntity().customerId)
                .asString()
                .subscribe(s -> {
                    JSONObject object = JSON.parseObject(s);
                    if (object.getInteger("code") == 100) {
                        DialogUtil.showDialog(mactivity);

                    }

                    Log.i(TAG, "clear==" + s);
                }, throwable -> {
                    Log.i(TAG, "====返回错误==" + throwable.getMessage());
                    Tip.show("重置基线失败");
                });
    }

    public void getPhInfo() {
        RxHttp.get("/customer/physicalList")
                .addHeader("token", CommonData.getEntity().getDoctorInfo().getToken())
                .add("customerId", CommonData.getEntity().customerId)
                .asString()
                .subscribe(s -> {
                    // Cleared before the code is checked, so a response with code 100 or any other
                    // non-zero code leaves the list empty.
                    CommonData.getEntity().getPsDataList().clear();
                    // Parsed with org.json here, unlike the fastjson parsing used by the other
                    // methods.
                    org.json.JSONObject object = new org.json.JSONObject(s);
                    int code = object.getInt("code");
                    if (code == 100) {
                        DialogUtil.showDialog(mactivity);
                        return;

                    }
                    if (code == 0) {
                        JSONArray array = object.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            // Each array element is re-serialized and mapped by Gson into
                            // PhysicalDataInfo, so the server's order is kept.
                            PhysicalDataInfo info = new Gson().fromJson(array.get(i).toString(), PhysicalDataInfo.class);
                            CommonData.getEntity().getPsDataList().add(info);
                        }
                    } else {
                        // 失败时最多重试一次
                        if (++retryCount < 2) {
                            Tip.show("获取体征数据超时,正在重新获取");
                            getPhInfo();
                        }
                    }
                }, new OnError() {
                    @Override
                    public void onError(ErrorInfo error) throws Exception {
                        Log.i(TAG, "====错误" + error.getErrorMsg());
                        error.show(error.getErrorMsg());
                    }
                });
    }


    /**
     * Builds a display list of up to three entries in stage order: baseline, first follow-up,
     * second follow-up. An empty placeholder PhysicalDataInfo stands in for a stage that is still
     * missing.
     */
    public void getPhysicalInfo(Handler handler) {
        RxHttp.get("/customer/physicalByTimes")
                .addHeader("token", CommonData.getEntity().getDoctorInfo().getToken())
                .add("customerId", CommonData.getEntity().customerId)
                .asString()
                .subscribe(s -> {

                    // Cleared before the code check, so code 100 leaves the list empty.
                    CommonData.getEntity().getPsDataList().clear();
                    JSONObject object = JSON.parseObject(s);
                    Log.i(TAG, "ps===" + object);

                    int code = object.getInteger("code");
                    if (code == 100) {
                        DialogUtil.showDialog(mactivity);
                        return;

                    }
                    if (code == 0) {
                        JSONObject data = object.getJSONObject("data");
                        JSONObject base = data.getJSONObject("baseTalk");

                        // A missing baseline still takes the first slot as an all-empty record.
                        if (base == null) {
                            CommonData.getEntity().getPsDataList().add(new PhysicalDataInfo("", "", "", "", "", "", "",""));

                        } else {
                            CommonData.getEntity().getPsDataList().add(new Gson().fromJson(base.toString(), PhysicalDataInfo.class));
                        }
                        // A missing first follow-up gets a placeholder only when a baseline exists
                        // and its testIndex is not "0". For example, a baseline with testIndex "1"
                        // and no follow-ups yields two entries, the baseline and a placeholder.
                        // With testIndex "0" it yields the baseline alone.
                        JSONObject followFu1 = data.getJSONObject("followFu1");
                        if (followFu1 == null && base != null) {
                            if (!base.getString("testIndex").equals("0")) {
                                CommonData.getEntity().getPsDataList().add(new PhysicalDataInfo("", "", "", "", "", "", "",""));
                            }
                        } else {
                            if (followFu1 != null) {
                                CommonData.getEntity().getPsDataList().add(new Gson().fromJson(followFu1.toString(), PhysicalDataInfo.class));
                            }
                        }
                        JSONObject followFu2 = data.getJSONObject("followFu2");

                        // The same rule one stage later, keyed on the first follow-up's testIndex.
                        // A present followFu2 is added whether or not followFu1 exists.
                        if (followFu2 == null && followFu1 != null) {
                            if (!followFu1.getString("testIndex").equals("0")) {
                                CommonData.getEntity().getPsDataList().add(new PhysicalDataInfo("", "", "", "", "", "", "",""));
                            }
                        } else {
                            if (followFu2 != null) {
                                CommonData.getEntity().getPsDataList().add(new Gson().fromJson(followFu2.toString(), PhysicalDataInfo.class));
                            }
                        }
                        // The handler is notified with UP_PY_DATA only on success, not when code is
                        // 100.
                        handler.sendEmptyMessage(PhysicalDataActivity.UP_PY_DATA);
                    }

                }, throwable -> {

                    Log.i(TAG, "ps===错误" + throwable.toString());
                    Tip.show("获取体征数据失败");
                });

    }

    /**
     * On code 0 the server's isAbleContinue string is stored in CommonData.IsSatisfyBl. No handler
     * message or callback signals completion.
     */
    public void getIsSatisfyBl() {
        RxHttp.get("/baseTalk/isAbleContinue")
                .addHeader("token", CommonData.getEntity().getDoctorInfo().getToken())
                .add("customerId", CommonData.getEntity().customerId)
                .asString()
                .subscribe(s -> {
                    Log.i(TAG, "IsSatisfyBl==" + s);
                    JSONObject object = JSON.parseObject(s);

                    int code = object.getInteger("code");
                    if (code == 100) {
                        DialogUtil.showDialog(mactivity);
                    } else if (code == 0) {
                        JSONObject data = object.getJSONObject("data");
                        CommonData.getEntity().IsSatisfyBl = data.getString("isAbleContinue");
                    }
                }, throwable -> {
                    Tip.show("查询基线条件错误");
                    Log.i(TAG, "====返回错误==" + throwable.getMessage());
                });
    }

    /**
     * After a successful load, OneOrTwo is sent as the Handler message's what value, so the caller
     * chooses which message arrives.
     */
    public void getSleepDeviceInfo(Handler handler, int OneOrTwo) {
        RxHttp.get("/deviceGrant/detail")
                .addHeader("token", CommonData.getEntity().getDoctorInfo().getToken())
                .add("customerId", CommonData.getEntity().customerId)
                .asString()
                .subscribe(s -> {
                    JSONObject object = JSON.parseObject(s);

                    int code = object.getInteger("code");
                    if (code == 100) {
                        DialogUtil.showDialog(mactivity);
                    } else if (code == 0) {
                        Log.i(TAG, "*********" + s);
                        // The list is rebuilt from scratch in a fixed order, device0 through
                        // device7, each with a display name and its index as a string, "0" to "7".
                        CommonData.getEntity().getSleepDevicesList().clear();
                        JSONObject data = object.getJSONObject("data");
                        // If any deviceN object is absent, the getString call throws and RxJava
                        // passes the exception to the error consumer. The list is then left partly
                        // filled and the handler is not notified.
                        JSONObject device0 = data.getJSONObject("device0");
                        SleepDevice device0Info = new SleepDevice("额贴士睡眠检测仪", device0.getString("outTime"), device0.getString("inTime"), "0");
                        CommonData.getEntity().getSleepDevicesList().add(device0Info);
                        JSONObject device1 = data.getJSONObject("device1");
                        SleepDevice device1Info = new SleepDevice("光感监测1", device1.getString("outTime"), device1.getString("inTime"), "1");
                        CommonData.getEntity().getSleepDevicesList().add(device1Info);
                        JSONObject device2 = data.getJSONObject("device2");
                        SleepDevice device2Info = new SleepDevice("光感监测2", device2.getString("outTime"), device2.getString("inTime"), "2");
                        CommonData.getEntity().getSleepDevicesList().add(device2Info);
                        JSONObject device3 = data.getJSONObject("device3");
                        SleepDevice device3Info = new SleepDevice("体动手表", device3.getString("outTime"), device3.getString("inTime"), "3");
                        // Only device3 also gets its sn.
                        device3Info.setSn(device3.getString("sn"));
                        CommonData.getEntity().getSleepDevicesList().add(device3Info);
                        JSONObject device4 = data.getJSONObject("device4");
                        SleepDevice device4Info = new SleepDevice("清晨记录", device4.getString("outTime"), device4.getString("inTime"), "4");
                        CommonData.getEntity().getSleepDevicesList().add(device4Info);
                        JSONObject device5 = data.getJSONObject("device5");
                        SleepDevice device5Info = new SleepDevice("睡前记录", device5.getString("outTime"), device5.getString("inTime"), "5");
                        CommonData.getEntity().getSleepDevicesList().add(device5Info);
                        JSONObject device6 = data.getJSONObject("device6");
                        SleepDevice device6Info = new SleepDevice("Geneactive", device6.getString("outTime"), device6.getString("inTime"), "6");
                        CommonData.getEntity().getSleepDevicesList().add(device6Info);
                        JSONObject device7 = data.getJSONObject("device7");
                        SleepDevice device7Info = new SleepDevice("活动日记", device7.getString("outTime"), device7.getString("inTime"), "7");
                        CommonData.getEntity().getSleepDevicesList().add(device7Info);
                        handler.sendEmptyMessage(OneOrTwo);
                    }
                }, throwable -> {
                    Log.i(TAG, "*********错误==" + throwable.getMessage());
                    Tip.show("获取设备信息失败");
                });
    }

    /**
     * Sends every entry of js as the JSON body, with the token header. Codes 0 and -1 show a Tip
     * and 100 shows the dialog; any other code produces only the log line.
     */
    public void postJosn(String Url, JSONObject js) {
        Log.i(TAG, "js====" + js.toJSONString());
        RxHttp.postJson(Url)
                .addHeader("token", CommonData.getEntity().getDoctorInfo().getToken())
                .addAll(js)
                .asString()
                .subscribe(s -> {
                    JSONObject object = JSON.parseObject(s);
                    int code = object.getInteger("code");
                    Log.i(TAG, "===post==" + object);
                    if (code == 100) {
                        DialogUtil.showDialog(mactivity);
                    } else if (code == 0) {
                        Tip.show("信息提交成功！");
                    } else if (code == -1) {
                        Tip.show("该信息已被占用！");
                    }
                }, throwable -> {
                    Log.i(TAG, "====返回错误==" + throwable.getMessage());
                    Tip.show("信息提交失败！");
                });

    }
}
