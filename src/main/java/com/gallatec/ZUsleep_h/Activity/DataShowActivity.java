/*
 * Fetches one customer's sleep and nap figures from the server and shows them in nine text views.
 * onCreate starts the request right after super.onCreate, and findViews binds the views. The
 * success callback stores the parsed values in the instance fields and then posts
 * ShowDataRunnable, which calls showData to copy those fields into the views. Values that arrive
 * as "0.0", "null" or 0 are shown blank, or the view keeps its layout text.
 */
package com.gallatec.ZUsleep_h.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.gallatec.ZUsleep_h.Base.BaseActivity;
import com.gallatec.ZUsleep_h.Common.CommonData;
import com.gallatec.ZUsleep_h.DialogUtil.DialogUtil;
import com.gallatec.ZUsleep_h.R;
import com.gallatec.ZUsleep_h.Utils.Tip;
import com.gallatec.ZUsleep_h.httpHelper.ErrorInfo;
import com.gallatec.ZUsleep_h.httpHelper.OnError;
import com.rxjava.rxlife.RxLife;

import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

public class DataShowActivity extends BaseActivity {

    /**
     * String fields keep the server's text exactly as sent, so showData compares them with the
     * literal strings "0.0", "null" and "0" rather than with numbers.
     */
    String sleepEffective="",goBedTime="",leaveBedTime="",odiIndex="",isMsd="";
    int sleepLength=0,onBedLength=0,msdLenght=0,msdTimes=0;
    private TextView tv_data_efficient,tv_data_duration,tv_data_bedridden,tv_data_bed,tv_data_up
            ,tv_data_odi,tv_data_nap,tv_data_nap_duration,tv_data_nap_number;
    @Override
    protected int getLayout() {
        return R.layout.activity_data_show;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gitData();
    }

    @Override
    protected void findViews() {
        setTitleName(getResources().getString(R.string.Qt_Data));
        tv_data_efficient=findViewById(R.id.tv_data_efficient);
        tv_data_duration=findViewById(R.id.tv_data_duration);
        tv_data_bedridden=findViewById(R.id.tv_data_bedridden);
        tv_data_bed=findViewById(R.id.tv_data_bed);
        tv_data_up=findViewById(R.id.tv_data_up);
        tv_data_odi=findViewById(R.id.tv_data_odi);
        tv_data_nap=findViewById(R.id.tv_data_nap);
        tv_data_nap_duration=findViewById(R.id.tv_data_nap_duration);
        tv_data_nap_number=findViewById(R.id.tv_data_nap_number);
    }

    @Override
    public void onClick(View view) {

    }

    private void gitData(){
        // The token goes in a request header and the customer id as a parameter, both read from
        // the shared CommonData entity. RxLife.toMain delivers the callbacks on the main thread
        // and binds the subscription to this activity's lifecycle.
        RxHttp.get("/objective/data")
                .addHeader("token", CommonData.getEntity().getDoctorInfo().getToken())
                .add("customerId", CommonData.getEntity().customerId)
                .asString()
                .to(RxLife.toMain(this))
                .subscribe(s ->{
                    JSONObject jsonObject=new JSONObject(s);
                    // A code of 100 shows the DialogUtil dialog, 0 parses the payload, and any
                    // other code is dropped silently. A missing key makes the JSON getters throw,
                    // and that exception reaches the error callback.
                    int code = jsonObject.getInt("code");
                    if (code == 100) {
                        DialogUtil.showDialog(this);
                    } else if (code == 0) {
                        JSONObject dataObject=jsonObject.getJSONObject("data");
                        JSONObject sleepObject=dataObject.getJSONObject("sleepData");
                        sleepEffective=sleepObject.getString("sleepEffective");
                        sleepLength=sleepObject.getInt("sleepLength");
                       onBedLength=sleepObject.getInt("onBedLength");
                        goBedTime=sleepObject.getString("goBedTime");
                        leaveBedTime=sleepObject.getString("leaveBedTime");
                        odiIndex=sleepObject.getString("odiIndex");

                        JSONObject lightObject=dataObject.getJSONObject("lightData");
                        isMsd=lightObject.getString("isMsd");
                        msdLenght=lightObject.getInt("msdLenght");
                        msdTimes=lightObject.getInt("msdTimes");
                        runOnUiThread(new ShowDataRunnable(this));
                    }
                },(OnError) (ErrorInfo error) -> {
                    Log.i(TAG, error.getErrorMsg());
                    Tip.show(error.getErrorMsg());
                });
    }
    void showData(){
        // Efficiency arrives as text such as "85.5" and is shown with a percent sign, as "85.5%".
        // A value of "0.0" leaves the view untouched.
        if(!sleepEffective.equals("0.0")){
            tv_data_efficient.setText(sleepEffective+"%");
        }
        tv_data_duration.setText(FormatMiss(sleepLength));
        tv_data_bedridden.setText(FormatMiss(onBedLength));
        // JSONObject.getString renders a JSON null as the text "null", so that text clears the
        // view instead of being printed.
        if(!goBedTime.equals("null")){
            tv_data_bed.setText(goBedTime);
        }else{
            tv_data_bed.setText("");
        }
        if(!leaveBedTime.equals("null")){
            tv_data_up.setText(leaveBedTime);
        }else{
            tv_data_up.setText("");
        }
        if(!odiIndex.equals("0.0")){
            tv_data_odi.setText(odiIndex);
        }
        if(isMsd.equals("0")){
            tv_data_nap.setText("无");
        }else{
            tv_data_nap.setText("有");
        }
        tv_data_nap_duration.setText(FormatMiss(msdLenght));
        // A nap count of zero clears the view rather than showing "0".
        if(msdTimes!=0){
            tv_data_nap_number.setText(""+msdTimes);
        }else{
            tv_data_nap_number.setText("");
        }
    }
    /**
     * Turns seconds into hours and minutes and drops the leftover seconds. For 3725: 3725/3600
     * gives 1 hour, the remainder 125 gives 2 minutes, and the result is "1小时2分". Zero returns an
     * empty string.
     */
    public static String FormatMiss(int miss) {
        if(miss==0){
            return "";
        }else{
            String hh = miss / 3600 + "";
            int min = miss % 3600;
            String mm = min / 60 + "";
            int sec = min % 60;
            return hh+"小时"+mm+"分";
        }
    }
}
