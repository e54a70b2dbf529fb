/*
 * Shows the current customer's physical data records as a single-column vertical list, backed by
 * the list held on CommonData's entity. findViews builds the adapter over that shared list, then
 * passes the handler to OkhttpHolder.getPhysicalInfo. The same handler also goes to the adapter
 * and to the create dialog. A message with what equal to UP_PY_DATA feeds the shared list back
 * into the adapter, and a message with what 0 closes the screen.
 */
package com.gallatec.ZUsleep_h.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.gallatec.ZUsleep_h.httpHelper.OnError;
import com.gallatec.ZUsleep_h.Adapter.PsdataRvAdapter;
import com.gallatec.ZUsleep_h.Base.BaseActivity;
import com.gallatec.ZUsleep_h.Common.CommonData;
import com.gallatec.ZUsleep_h.DialogUtil.DialogUtil;
import com.gallatec.ZUsleep_h.Model.PhysicalDataInfo;
import com.gallatec.ZUsleep_h.R;
import com.gallatec.ZUsleep_h.httpHelper.OkhttpHolder;
import com.google.gson.Gson;
import com.rxjava.rxlife.RxLife;

import org.json.JSONArray;
import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

public class PhysicalDataActivity extends BaseActivity {
    private RecyclerView rv_ps_datalist;
    private PsdataRvAdapter psdataRvAdapter;
    private String key="";
    /**
     * This is the what value (100) that makes the handler refresh the adapter.
     */
    public static final int UP_PY_DATA=100;
    /**
     * Built with no looper argument while the activity is constructed on the main thread, so
     * handleMessage runs on the main thread and may touch views.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case UP_PY_DATA:
                    // The handler re-reads the shared list rather than msg.obj, so a sender must
                    // fill CommonData's list before posting this message.
                    psdataRvAdapter.upData(CommonData.getEntity().getPsDataList());
                    break;
                case 0:
                    finish();
                    break;
            }

        }
    };

    @Override
    protected void findViews() {
        setTitleName(getResources().getString(R.string.Ps_data));
        rv_ps_datalist=findViewById(R.id.rv_ps_dataList);
        // A staggered grid with span count 1 and vertical orientation lays the rows out as a plain
        // list.
        StaggeredGridLayoutManager staggeredGridLayoutManager=new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        // The adapter is built over the shared list before the fetch starts, so it shows whatever
        // that list already holds until a refresh arrives.
        psdataRvAdapter=new PsdataRvAdapter(this, CommonData.getEntity().getPsDataList(),handler);
        rv_ps_datalist.setLayoutManager(staggeredGridLayoutManager);
        rv_ps_datalist.setAdapter(psdataRvAdapter);
        OkhttpHolder okhttpHolder=new OkhttpHolder(this);
        okhttpHolder.getPhysicalInfo(handler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_ps_create:
                // The dialog gets false, -1 and the same handler that the adapter holds.
                DialogUtil.showPsDialog(this,false,-1,handler);
                break;
        }
    }

    /**
     * Fetches the record list with a GET request, sending the token as a header and customerId as
     * a parameter, and rebuilds the shared list from the reply.
     */
    private void getPhInfo(){
        RxHttp.get("/customer/physicalList")
                .addHeader("token",CommonData.getEntity().getDoctorInfo().getToken())
                .add("customerId",CommonData.getEntity().customerId)
                .asString()
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    //下面写请求成功要执行的代码
                    Log.i(TAG, "ps===" + s);
                    // The list is cleared before parsing so that records do not pile up across
                    // fetches. On code 100 the list is left empty.
                    CommonData.getEntity().getPsDataList().clear();
                    JSONObject jb=new JSONObject(s);
                    int codes=jb.getInt("code");
                    if(codes==100){
                        DialogUtil.showDialog(this);
                    }else {
                        JSONArray ja=jb.getJSONArray("data");
                        for(int i=0;i<ja.length();i++){
                            // Each array element is turned back into a string and mapped by Gson
                            // onto PhysicalDataInfo.
                            PhysicalDataInfo physicalDataInfo=new Gson().fromJson(ja.get(i).toString(),PhysicalDataInfo.class);
                            CommonData.getEntity().getPsDataList().add(physicalDataInfo);
                    }

                    // RxLife.toMain already delivers on the main thread, and runOnUiThread runs
                    // the block at once when called there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty reply still gets one row: a PhysicalDataInfo of eight empty
                            // strings is added. For example, data [] leaves the list at size 1
                            // with blank fields.
                            if(CommonData.getEntity().getPsDataList().size()==0){
                                PhysicalDataInfo physicalDataInfo=new PhysicalDataInfo("","","",
                                        "","","","","");
                                CommonData.getEntity().getPsDataList().add(physicalDataInfo);
                            }

                            psdataRvAdapter.upData(CommonData.getEntity().getPsDataList());
                        }
                    });
                    }
                }, (OnError) throwable -> {
                    Log.i(TAG, "====错误"+throwable.getErrorMsg());
                    throwable.show(throwable.getErrorMsg());
                });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent it=getIntent();
        // getStringExtra returns null when the intent has no "key" extra, so key can become null
        // despite its "" default.
        key=it.getStringExtra("key");
        Log.i(TAG, "key=="+key);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayout() {
        // The keyboard pans the window instead of resizing it; this is set as a side effect of
        // returning the layout id.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_physical_data;
    }
}
