/*
 * Shows one customer's case directory, marking each task item as done or not and listing the dates
 * for the visit evaluation. onCreate starts three loads: a data status request, an evaluation
 * status request and a wearable device request through OkhttpHolder. Each reply callback stores
 * parsed values in the activity's fields and then posts a SHOW_* code to the handler, whose switch
 * calls the matching show method on the main looper. Most show methods reduce a value to true or
 * false, with getTF or a check for the text "null", and setViewBg then swaps the view's background
 * between the icon_t and icon_x mipmaps.
 */
package com.gallatec.ZUsleep_h.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.gallatec.ZUsleep_h.httpHelper.OnError;
import com.gallatec.ZUsleep_h.Adapter.CaseEvaluateAdapter;
import com.gallatec.ZUsleep_h.Base.BaseActivity;
import com.gallatec.ZUsleep_h.Common.CommonData;
import com.gallatec.ZUsleep_h.DialogUtil.DialogUtil;
import com.gallatec.ZUsleep_h.Model.BaseTalkData;
import com.gallatec.ZUsleep_h.Model.EvaluateDate;
import com.gallatec.ZUsleep_h.Model.PictureInfo;
import com.gallatec.ZUsleep_h.R;
import com.gallatec.ZUsleep_h.Utils.TimeUtils;
import com.gallatec.ZUsleep_h.httpHelper.OkhttpHolder;
import com.google.gson.Gson;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

public class CaseDirectoryActivity extends BaseActivity {

    /**
     * Base info labels; in showBaseInfo, tv_cs_dt_data receives baseTalkStartTime, while
     * tv_directory_t is driven by the photo positions 5 to 9 in showPicture.
     */
    private TextView tv_cs_dt_data,tv_cs_dt_phone,tv_cs_dt_situation,
    tv_cs_consent_date,tv_directory_t;
    private EditText et_cs_dt_address;
    /**
     * Photo task marks; together with tv_directory_t, these are set from position buckets of
     * pictureList in showPicture.
     */
    private TextView tv_cs_face_t,tv_cs_card_t;//照片任务
    /**
     * In showPhysical each of these six views maps to one key of physicalHM: height, weight,
     * bloodPressure, heart, neckSize and waistSize, in that order.
     */
    private TextView tv_cs_height,tv_cs_weight,tv_cs_blood,tv_cs_heart,tv_cs_medium,tv_cs_w;//生理指标
    /**
     * tv_cs_part1 to tv_cs_part13 line up one to one with baseTalkData parts 1 to 13 in
     * showBaseTalk.
     */
    private TextView tv_cs_part1,tv_cs_part2,tv_cs_part3,tv_cs_part4,tv_cs_part5,
    tv_cs_part6,tv_cs_part7,tv_cs_part8,tv_cs_part9,tv_cs_part10,tv_cs_part11,tv_cs_part12,tv_cs_part13;//基础谈话
    /**
     * Questionnaire marks; starting from tv_cs_isi, showQuestionnaire feeds them questionnaireData
     * parts 1 to 22 in declaration order.
     */
    private TextView tv_cs_general,tv_cs_isi,tv_cs_meq,tv_cs_ess,tv_cs_first,tv_cs_dbas,
        tv_cs_mfi,tv_cs_psas,tv_cs_shps,tv_cs_sbq,tv_cs_phq,tv_cs_gad,tv_cs_phq_15,tv_cs_bsi,
        tv_cs_panas,tv_cs_apni,tv_cs_bis_11,tv_cs_bis_rrs,tv_cs_bis_mpq,
        tv_cs_bis_bref,tv_cs_bis_ctq,tv_cs_bis_bfi_2,tv_cs_bis_les;//调查问卷
    /**
     * Set from the four game state strings, which come from game1States to game4States in that
     * order.
     */
    private TextView tv_cs_gotask,tv_cs_backtask,tv_cs_barttask,tv_cs_pvttask;//网络任务
    /**
     * Short monitoring slots, filled by showSleepMonitor from device list entries 0, then 1 or 2,
     * then 3 and 7. tv_cs_dt_cbti_b and tv_cs_dt_cbti_time are filled by showCbti instead.
     */
    private TextView tv_cs_dt_provide_time,tv_cs_dt_recover_time,tv_cs_dt_provide1_time,
    tv_cs_dt_recover1_time,tv_geneactive_sn,tv_cs_dt_provide2_time,tv_cs_dt_recover2_time,
    tv_cs_dt_provide3_time,tv_cs_dt_recover3_time,tv_cs_dt_cbti_b,tv_cs_dt_cbti_time;//短程监测
    /**
     * Long monitoring slots, filled by showLongMOnitor from device list entries 0, then 1 or 2,
     * then 6, 3 and 7.
     */
    private TextView tv_cs_dt_provide_time4,tv_cs_dt_recover4_time,tv_cs_dt_provide1_time5,
    tv_cs_dt_recover5_time,tv_geneactive1_sn,tv_cs_dt_provide6_time,tv_cs_dt_recover6_time,
    tv_geneactive_sns,tv_cs_dt_provide2_times,tv_cs_dt_recover2_times,tv_cs_dt_provide3s,
    tv_cs_dt_provide3_times,tv_cs_dt_recover3_times;//长程监测
    private RecyclerView rv_case_evaluate;
    /**
     * Constructed in findViews with evaluateDateList, and told to redraw by showEvaluate after
     * that list has been refilled.
     */
    private CaseEvaluateAdapter caseEvaluateAdapter;

    /**
     * Message codes for handler. Each code names one section, and the fields that section reads
     * are already filled when the code is sent.
     */
    private static final int SHOW_BASE_INFO =1;//显示基础信息
    private static final int SHOW_PICTURE =2;//显示照片任务
    private static final int SHOW_PHYSICAL =3;//显示生理指标
    private static final int SHOW_BASE_TALK =4;//显示基础谈话
    private static final int SHOW_QUESTIONNAIRE =5;//显示调查问卷
    private static final int SHOW_GAME_STATE =6;//显示网络任务
    private static final int SHOW_SLEEP_MONITOR =7;//显示短程监测
    private static final int SHOW_CBTI =8;//显示认知行为干预
    private static final int SHOW_LONG_MONITOR =9;//显示长程监测
    private static final int SHOW_EVALUATE =10;//显示visit评估



    /**
     * Both are parsed with Gson into BaseTalkData: baseTalk supplies parts 1 to 13 and
     * questionnaire supplies parts 1 to 22. They stay null until the status reply arrives, and are
     * read only by show methods that run from messages sent after the assignment.
     */
    BaseTalkData baseTalkData,questionnaireData;
    /**
     * Parsed from the /eia/status reply and read only by showEvaluate.
     */
    EvaluateDate evaluateDate;
    /**
     * Raw state strings from gameTask. getTF treats "0" as not done and every other value as done.
     */
    String gameGoStates,gameBackStates,gameBartStates,gamePvtStates;
    /**
     * After showEvaluate it holds exactly 28 dates. The adapter was constructed with this same
     * list object, so the list is refilled in place rather than reassigned.
     */
    private ArrayList<String> evaluateDateList =new ArrayList<>();

    /**
     * These start as empty strings, so they are never null. Android's org.json getString turns a
     * JSON null into the text "null", which is why the show methods compare against that text
     * before writing to a view.
     */
    String interview_date ="",mobilePhone="",address="",
            testIndex="",isEcbti="",cbti_time="",agerrment_time="",baseTalkStartTime="";

    /**
     * String values of the six physical readings. All six keys are put before SHOW_PHYSICAL is
     * sent, so every get call in showPhysical finds its key.
     */
    HashMap<String,Object> physicalHM =new HashMap<>();
    /**
     * Photos appended in the order faceList, agreementList, identityCardList. showPicture judges
     * each photo only by its position in this list, and each status reply adds to it.
     */
    ArrayList<PictureInfo> pictureList =new ArrayList<>();



    @Override
    protected int getLayout() {
        return R.layout.activity_case_directory;
    }

    /**
     * Binds every view field and sets up the evaluation list. The show methods write to these
     * fields, so this binding has to be done before any handler message is handled.
     */
    @Override
    protected void findViews() {
        setTitleName(getResources().getString(R.string.Cs_directory));
        tv_cs_dt_data =findViewById(R.id.tv_cs_dt_data);
        tv_cs_dt_phone =findViewById(R.id.tv_cs_dt_phone);
        et_cs_dt_address =findViewById(R.id.et_cs_dt_address);
        tv_cs_dt_situation =findViewById(R.id.tv_cs_dt_situation);
        tv_cs_consent_date =findViewById(R.id.tv_cs_consent_date);
        tv_directory_t =findViewById(R.id.tv_directory_t);

        tv_cs_face_t =findViewById(R.id.tv_cs_face_t);
        tv_cs_card_t =findViewById(R.id.tv_cs_card_t);

        tv_cs_height =findViewById(R.id.tv_cs_height);
        tv_cs_weight =findViewById(R.id.tv_cs_weight);
        tv_cs_blood =findViewById(R.id.tv_cs_blood);
        tv_cs_heart =findViewById(R.id.tv_cs_heart);
        tv_cs_medium =findViewById(R.id.tv_cs_medium);
        tv_cs_w =findViewById(R.id.tv_cs_w);

        tv_cs_part1 =findViewById(R.id.tv_cs_part1);
        tv_cs_part2 =findViewById(R.id.tv_cs_part2);
        tv_cs_part3 =findViewById(R.id.tv_cs_part3);
        tv_cs_part4 =findViewById(R.id.tv_cs_part4);
        tv_cs_part5 =findViewById(R.id.tv_cs_part5);
        tv_cs_part6 =findViewById(R.id.tv_cs_part6);
        tv_cs_part7 =findViewById(R.id.tv_cs_part7);
        tv_cs_part8 =findViewById(R.id.tv_cs_part8);
        tv_cs_part9 =findViewById(R.id.tv_cs_part9);
        tv_cs_part10 =findViewById(R.id.tv_cs_part10);
        tv_cs_part11 =findViewById(R.id.tv_cs_part11);
        tv_cs_part12 =findViewById(R.id.tv_cs_part12);
        tv_cs_part13 =findViewById(R.id.tv_cs_part13);

        tv_cs_general =findViewById(R.id.tv_cs_general);
        tv_cs_isi =findViewById(R.id.tv_cs_isi);
        tv_cs_meq =findViewById(R.id.tv_cs_meq);
        tv_cs_ess =findViewById(R.id.tv_cs_ess);
        tv_cs_first =findViewById(R.id.tv_cs_first);
        tv_cs_dbas =findViewById(R.id.tv_cs_dbas);
        tv_cs_mfi =findViewById(R.id.tv_cs_mfi);
        tv_cs_psas =findViewById(R.id.tv_cs_psas);
        tv_cs_shps =findViewById(R.id.tv_cs_shps);
        tv_cs_sbq =findViewById(R.id.tv_cs_sbq);
        tv_cs_phq =findViewById(R.id.tv_cs_phq);
        tv_cs_gad =findViewById(R.id.tv_cs_gad);
        tv_cs_phq_15 =findViewById(R.id.tv_cs_phq_15);
        tv_cs_bsi =findViewById(R.id.tv_cs_bsi);
        tv_cs_panas =findViewById(R.id.tv_cs_panas);
        tv_cs_apni =findViewById(R.id.tv_cs_apni);
        tv_cs_bis_11 =findViewById(R.id.tv_cs_bis_11);
        tv_cs_bis_rrs =findViewById(R.id.tv_cs_bis_rrs);
        tv_cs_bis_mpq =findViewById(R.id.tv_cs_bis_mpq);
        tv_cs_bis_bref =findViewById(R.id.tv_cs_bis_bref);
        tv_cs_bis_ctq =findViewById(R.id.tv_cs_bis_ctq);
        tv_cs_bis_bfi_2 =findViewById(R.id.tv_cs_bis_bfi_2);
        tv_cs_bis_les =findViewById(R.id.tv_cs_bis_les);

        tv_cs_gotask =findViewById(R.id.tv_cs_gotask);
        tv_cs_backtask =findViewById(R.id.tv_cs_backtask);
        tv_cs_barttask =findViewById(R.id.tv_cs_barttask);
        tv_cs_pvttask =findViewById(R.id.tv_cs_pvttask);

        tv_cs_dt_provide_time =findViewById(R.id.tv_cs_dt_provide_time);
        tv_cs_dt_recover_time =findViewById(R.id.tv_cs_dt_recover_time);
        tv_cs_dt_provide1_time =findViewById(R.id.tv_cs_dt_provide1_time);
        tv_cs_dt_recover1_time =findViewById(R.id.tv_cs_dt_recover1_time);
        tv_geneactive_sn =findViewById(R.id.tv_geneactive_sn);
        tv_cs_dt_provide2_time =findViewById(R.id.tv_cs_dt_provide2_time);
        tv_cs_dt_recover2_time =findViewById(R.id.tv_cs_dt_recover2_time);
        tv_cs_dt_provide3_time =findViewById(R.id.tv_cs_dt_provide3_time);
        tv_cs_dt_recover3_time =findViewById(R.id.tv_cs_dt_recover3_time);
        tv_cs_dt_cbti_time =findViewById(R.id.tv_cs_dt_cbti);
        tv_cs_dt_cbti_b =findViewById(R.id.tv_cs_dt_cbti_b);

        tv_cs_dt_provide_time4 =findViewById(R.id.tv_cs_dt_provide_time4);
        tv_cs_dt_recover4_time =findViewById(R.id.tv_cs_dt_recover4_time);
        tv_cs_dt_provide1_time5 =findViewById(R.id.tv_cs_dt_provide1_time5);
        tv_cs_dt_recover5_time =findViewById(R.id.tv_cs_dt_recover5_time);
        tv_geneactive1_sn =findViewById(R.id.tv_geneactive1_sn);
        tv_cs_dt_provide6_time =findViewById(R.id.tv_cs_dt_provide6_time);
        tv_cs_dt_recover6_time =findViewById(R.id.tv_cs_dt_recover6_time);
        tv_geneactive_sns =findViewById(R.id.tv_geneactive_sns);
        tv_cs_dt_provide2_times =findViewById(R.id.tv_cs_dt_provide2_times);
        tv_cs_dt_recover2_times =findViewById(R.id.tv_cs_dt_recover2_times);
        tv_cs_dt_provide3s =findViewById(R.id.tv_cs_dt_provide3s);
        tv_cs_dt_provide3_times =findViewById(R.id.tv_cs_dt_provide3_times);
        tv_cs_dt_recover3_times =findViewById(R.id.tv_cs_dt_recover3_times);

        rv_case_evaluate =findViewById(R.id.rv_case_evaluate);
        //创建并设置布局管理器--网格布局
        StaggeredGridLayoutManager slm = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        //设置适配器
        caseEvaluateAdapter =new CaseEvaluateAdapter(this,evaluateDateList);
        // With one span and VERTICAL orientation, the staggered grid lays items out as a single
        // column, one row per evaluation date.
        rv_case_evaluate.setLayoutManager(slm);
        rv_case_evaluate.setAdapter(caseEvaluateAdapter);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * A Handler built with the no-argument constructor binds to the looper of the thread that
     * creates the activity, and handleMessage runs there. Posting through it also defers rendering
     * until the current reply callback has finished storing its fields.
     */
    private Handler  handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message carries only its what code, with no payload, so the show methods read
            // the activity fields directly. A code without a case does nothing.
            switch (msg.what){
                // Base info and the CBTI fields both come from customerOtherData, so one message
                // draws both.
                case SHOW_BASE_INFO://显示基本信息
                    showBaseInfo();
                    showCbti();
                    break;
                case SHOW_PICTURE://显示照片任务
                    showPicture();
                    break;
                case SHOW_PHYSICAL://显示生理指标
                    showPhysical();
                    break;
                case SHOW_BASE_TALK://显示基础谈话
                    showBaseTalk();
                     break;
                case SHOW_QUESTIONNAIRE://显示调查问卷
                    showQuestionnaire();
                    break;
                case SHOW_GAME_STATE://显示网络任务状态
                    showGameState();
                    break;
                // Both monitor sections read the same CommonData device list, so one message draws
                // both.
                case SHOW_SLEEP_MONITOR://显示短程监测
                    showSleepMonitor();
                    showLongMOnitor();
                    break;
                case SHOW_EVALUATE://显示visit评估
                    showEvaluate();
                    break;
            }
        }
    };

    /**
     * Starts three independent loads. Each posts its own codes, so each section appears once its
     * own reply has been handled, with no wait on the others.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDirectoryInfo();//获取 基本信息 照片任务 生理指标 基础谈话 调查问卷 网络任务 内容
        getEvaluateInfo();//获取评估信息

        // Receives the handler and SHOW_SLEEP_MONITOR. When that code arrives, handleMessage draws
        // both monitor sections from CommonData's device list.
        OkhttpHolder okhttpHolder =new OkhttpHolder(this);
        okhttpHolder.getSleepDeviceInfo(handler,SHOW_SLEEP_MONITOR);//获取穿戴设备信息

    }

    /**
     * Requests /customer/dataStatus with the doctor token and the current customerId, then splits
     * the reply into six sections. Each section's fields are stored before its message is sent, so
     * no section is drawn from half-filled state. If a key is missing, getJSONObject or getString
     * throws at that point: sections whose messages were already sent still render, and later ones
     * don't.
     */
    private void getDirectoryInfo() {
        RxHttp.get("/customer/dataStatus")
                //给当前请求添加参数
                .add("token", CommonData.getEntity().getDoctorInfo().getToken())
                .add("customerId",CommonData.getEntity().customerId)
                .asString()
                .to(RxLife.toMain(this))
                .subscribe(res-> {
                    //这里是异步主线程回调
                    JSONObject result = new JSONObject(res);
                    int code = result.getInt("code");
                    // A code 100 reply may carry no data object; data is then null.
                    JSONObject data = result.optJSONObject("data");
                    // Code 100 only opens the DialogUtil dialog. Nothing is parsed and no section
                    // is drawn.
                    if (code == 100) {
                        //提示重新登录
                        DialogUtil.showDialog(this);
                    } else if (code == 0) {
                        // Only code 0 reaches the parsing, and any other code leaves every section
                        // untouched.
                        JSONObject customerOtherData = data.getJSONObject("customerOtherData");
                        interview_date = customerOtherData.getString("groupTime");
                        mobilePhone = customerOtherData.getString("mobilePhone");
                        // The three parts are joined with no separator: province "A", city "B" and
                        // address "C" give "ABC".
                        address = customerOtherData.getString("province") + customerOtherData.getString("city") + customerOtherData.getString("address");
                        // Example: a testIndex of 3 gives "随访 第3次".
                        testIndex = "随访 第" + customerOtherData.getInt("testIndex") + "次";
                        // isEcbti and ecbtiTime feed showCbti; agreementTime and baseTalkStartTime
                        // feed showBaseInfo.
                        isEcbti = customerOtherData.getString("isEcbti");
                        cbti_time = customerOtherData.getString("ecbtiTime");
                        agerrment_time = customerOtherData.getString("agreementTime");
                        baseTalkStartTime = customerOtherData.getString("baseTalkStartTime");
                        handler.sendEmptyMessage(SHOW_BASE_INFO);

                        // All three arrays must be present. An array of a different length shifts
                        // the positions that showPicture relies on. For example, a faceList of 3
                        // entries puts the first agreement photos at positions 3 and 4, where they
                        // are counted as face photos.
                        JSONObject photo = data.getJSONObject("photo");
                        JSONArray faceList =photo.getJSONArray("faceList");
                        JSONArray agreementList =photo.getJSONArray("agreementList");
                        JSONArray identityCardList =photo.getJSONArray("identityCardList");
                        for (int i=0;i<faceList.length();i++){
                            PictureInfo pictureInfo =new Gson().fromJson(faceList.get(i).toString(),PictureInfo.class);
                            pictureList.add(pictureInfo);
                        }
                        for (int i=0;i<agreementList.length();i++){
                            PictureInfo pictureInfo =new Gson().fromJson(agreementList.get(i).toString(),PictureInfo.class);
                            pictureList.add(pictureInfo);
                        }
                        for (int i=0;i<identityCardList.length();i++){
                            PictureInfo pictureInfo =new Gson().fromJson(identityCardList.get(i).toString(),PictureInfo.class);
                            pictureList.add(pictureInfo);
                        }
                        handler.sendEmptyMessage(SHOW_PICTURE);

                        // getString throws if a key is absent. A JSON null becomes the text
                        // "null", which showPhysical marks with icon_x.
                        JSONObject physical =data.getJSONObject("physical");
                        physicalHM.put("height",physical.getString("height"));
                        physicalHM.put("weight",physical.getString("weight"));
                        physicalHM.put("bloodPressure",physical.getString("bloodPressure"));
                        physicalHM.put("heart",physical.getString("heart"));
                        physicalHM.put("neckSize",physical.getString("neckSize"));
                        physicalHM.put("waistSize",physical.getString("waistSize"));
                        handler.sendEmptyMessage(SHOW_PHYSICAL);

                        JSONObject baseTalk =data.getJSONObject("baseTalk");
                        baseTalkData =new Gson().fromJson(baseTalk.toString(),BaseTalkData.class);
                        handler.sendEmptyMessage(SHOW_BASE_TALK);

                        JSONObject questionnaire =data.getJSONObject("questionnaire");
                        // The questionnaire reuses BaseTalkData, so its values are read with the
                        // same part getters, up to part 22.
                        questionnaireData =new Gson().fromJson(questionnaire.toString(),BaseTalkData.class);
                        handler.sendEmptyMessage(SHOW_QUESTIONNAIRE);

                        JSONObject gameTask =data.getJSONObject("gameTask");
                        // game1States to game4States feed gameGoStates, gameBackStates,
                        // gameBartStates and gamePvtStates, in that order.
                        gameGoStates =gameTask.getString("game1States");
                        gameBackStates =gameTask.getString("game2States");
                        gameBartStates =gameTask.getString("game3States");
                        gamePvtStates =gameTask.getString("game4States");
                        handler.sendEmptyMessage(SHOW_GAME_STATE);
                    }
                }, (OnError) error-> {
                    // A failed request lands here: its message is logged and then passed to
                    // error.show.
                    Log.i(TAG, "====错误" + error.getErrorMsg());
                    error.show(error.getErrorMsg());
                });
    }

    /**
     * Requests /eia/status with the same token and customerId. On code 0 it maps the whole data
     * object onto EvaluateDate and then posts SHOW_EVALUATE. Code 100 opens the DialogUtil dialog
     * instead, and any other code does nothing.
     */
    private void getEvaluateInfo() {
        RxHttp.get("/eia/status")
            //给当前请求添加参数
            .add("token", CommonData.getEntity().getDoctorInfo().getToken())
            .add("customerId",CommonData.getEntity().customerId)
            .asString()
            .to(RxLife.toMain(this))
            .subscribe(res-> {
                //这里是异步主线程回调
                Log.i(TAG, "evaluate===" + res);
                JSONObject result =new JSONObject(res);
                int code =result.getInt("code");
                // optJSONObject returns null when data is absent or is not an object. Only the
                // code 0 path reads it.
                JSONObject data =result.optJSONObject("data");
                if (code ==100){
                    //提示重新登录
                    DialogUtil.showDialog(this);
                }else if (code ==0){
                    evaluateDate =new Gson().fromJson(data.toString(),EvaluateDate.class);
                    handler.sendEmptyMessage(SHOW_EVALUATE);
                }
            }, (OnError) error-> {
                Log.i(TAG, "====错误" + error.getErrorMsg());
                error.show(error.getErrorMsg());
            });
    }


    /**
     * @describe 显示穿戴设备情况
     *
     */
    private void showSleepMonitor(){
        //短程监测
        tv_cs_dt_provide_time.setText(CommonData.getEntity().getSleepDevicesList().get(0).getOutTime());
        // Reads entries up to index 7, so CommonData's device list must hold at least eight
        // entries by the time this runs. In each slot, an empty inTime makes the return label show
        // TimeUtils.getCurrentDayAfter("yyyy-MM-dd", outTime, 8) in the alertdialog_line colour.
        // Otherwise the label shows the real inTime in actionsheet_gray.
        if (CommonData.getEntity().getSleepDevicesList().get(0).getInTime().isEmpty()){
            //显示预计归还时间
            tv_cs_dt_recover_time.setTextColor(getResources().getColor(R.color.alertdialog_line));
            tv_cs_dt_recover_time.setText(TimeUtils.getCurrentDayAfter("yyyy-MM-dd",CommonData.getEntity().getSleepDevicesList().get(0).getOutTime(),8));
        }else{
            tv_cs_dt_recover_time.setTextColor(getResources().getColor(R.color.actionsheet_gray));
            tv_cs_dt_recover_time.setText(CommonData.getEntity().getSleepDevicesList().get(0).getInTime());
        }
        // The second slot uses entry 1 when its outTime is non-empty and falls back to entry 2
        // otherwise. Example: if entry 1 has outTime "" and entry 2 has a date, both labels show
        // entry 2's dates.
        if (!CommonData.getEntity().getSleepDevicesList().get(1).getOutTime().isEmpty()){
            tv_cs_dt_provide1_time.setText(CommonData.getEntity().getSleepDevicesList().get(1).getOutTime());
            if (CommonData.getEntity().getSleepDevicesList().get(1).getInTime().isEmpty()){
                //显示预计归还时间
                tv_cs_dt_recover1_time.setTextColor(getResources().getColor(R.color.alertdialog_line));
                tv_cs_dt_recover1_time.setText(TimeUtils.getCurrentDayAfter("yyyy-MM-dd",CommonData.getEntity().getSleepDevicesList().get(1).getOutTime(),8));
            }else{
                tv_cs_dt_recover1_time.setTextColor(getResources().getColor(R.color.actionsheet_gray));
                tv_cs_dt_recover1_time.setText(CommonData.getEntity().getSleepDevicesList().get(1).getInTime());
            }
        }else{
            tv_cs_dt_provide1_time.setText(CommonData.getEntity().getSleepDevicesList().get(2).getOutTime());
            if (CommonData.getEntity().getSleepDevicesList().get(2).getInTime().isEmpty()){
                //显示预计归还时间
                tv_cs_dt_recover1_time.setTextColor(getResources().getColor(R.color.alertdialog_line));
                tv_cs_dt_recover1_time.setText(TimeUtils.getCurrentDayAfter("yyyy-MM-dd",CommonData.getEntity().getSleepDevicesList().get(2).getOutTime(),8));
            }else{
                tv_cs_dt_recover1_time.setTextColor(getResources().getColor(R.color.actionsheet_gray));
                tv_cs_dt_recover1_time.setText(CommonData.getEntity().getSleepDevicesList().get(2).getInTime());
            }
        }
        // Entry 3 also supplies a serial number, shown after the prefix "编号:".
        tv_geneactive_sn.setText("编号:"+CommonData.getEntity().getSleepDevicesList().get(3).getSn());
        tv_cs_dt_provide2_time.setText(CommonData.getEntity().getSleepDevicesList().get(3).getOutTime());
        if (CommonData.getEntity().getSleepDevicesList().get(3).getInTime().isEmpty()){
            //显示预计归还时间
            tv_cs_dt_recover2_time.setTextColor(getResources().getColor(R.color.alertdialog_line));
            tv_cs_dt_recover2_time.setText(TimeUtils.getCurrentDayAfter("yyyy-MM-dd",CommonData.getEntity().getSleepDevicesList().get(3).getOutTime(),8));
        }else{
            tv_cs_dt_recover2_time.setTextColor(getResources().getColor(R.color.actionsheet_gray));
            tv_cs_dt_recover2_time.setText(CommonData.getEntity().getSleepDevicesList().get(3).getInTime());
        }
        // The third slot comes from entry 7, using the same empty-inTime rule as the others.
        tv_cs_dt_provide3_time.setText(CommonData.getEntity().getSleepDevicesList().get(7).getOutTime());
        if (CommonData.getEntity().getSleepDevicesList().get(7).getInTime().isEmpty()){
            //显示预计归还时间
            tv_cs_dt_recover3_time.setTextColor(getResources().getColor(R.color.alertdialog_line));
            tv_cs_dt_recover3_time.setText(TimeUtils.getCurrentDayAfter("yyyy-MM-dd",CommonData.getEntity().getSleepDevicesList().get(7).getOutTime(),8));
        }else{
            tv_cs_dt_recover3_time.setTextColor(getResources().getColor(R.color.actionsheet_gray));
            tv_cs_dt_recover3_time.setText(CommonData.getEntity().getSleepDevicesList().get(7).getInTime());
        }
    }

    /**
     * @describe 显示长程监测
     *
     */
    private void showLongMOnitor(){
        //长程监测
        tv_cs_dt_provide_time4.setText(CommonData.getEntity().getSleepDevicesList().get(0).getOutTime());
        // Uses the same slot rules as showSleepMonitor. Entries 0, then 1 or 2, then 3 and 7 are
        // shown again here in the *4, *5 and *_times views, plus entry 6 with its own serial
        // number.
        if (CommonData.getEntity().getSleepDevicesList().get(0).getInTime().isEmpty()){
            //显示预计归还时间
            tv_cs_dt_recover4_time.setTextColor(getResources().getColor(R.color.alertdialog_line));
            tv_cs_dt_recover4_time.setText(TimeUtils.getCurrentDayAfter("yyyy-MM-dd",CommonData.getEntity().getSleepDevicesList().get(0).getOutTime(),8));
        }else{
            tv_cs_dt_recover4_time.setTextColor(getResources().getColor(R.color.actionsheet_gray));
            tv_cs_dt_recover4_time.setText(CommonData.getEntity().getSleepDevicesList().get(0).getInTime());
        }
        if (!CommonData.getEntity().getSleepDevicesList().get(1).getOutTime().isEmpty()){
            tv_cs_dt_provide1_time5.setText(CommonData.getEntity().getSleepDevicesList().get(1).getOutTime());
            if (CommonData.getEntity().getSleepDevicesList().get(1).getInTime().isEmpty()){
                //显示预计归还时间
                tv_cs_dt_recover5_time.setTextColor(getResources().getColor(R.color.alertdialog_line));
                tv_cs_dt_recover5_time.setText(TimeUtils.getCurrentDayAfter("yyyy-MM-dd",CommonData.getEntity().getSleepDevicesList().get(1).getOutTime(),8));
            }else{
                tv_cs_dt_recover5_time.setTextColor(getResources().getColor(R.color.actionsheet_gray));
                tv_cs_dt_recover5_time.setText(CommonData.getEntity().getSleepDevicesList().get(1).getInTime());
            }
        }else{
            tv_cs_dt_provide1_time5.setText(CommonData.getEntity().getSleepDevicesList().get(2).getOutTime());
            if (CommonData.getEntity().getSleepDevicesList().get(2).getInTime().isEmpty()){
                //显示预计归还时间
                tv_cs_dt_recover5_time.setTextColor(getResources().getColor(R.color.alertdialog_line));
                tv_cs_dt_recover5_time.setText(TimeUtils.getCurrentDayAfter("yyyy-MM-dd",CommonData.getEntity().getSleepDevicesList().get(2).getOutTime(),8));
            }else{
                tv_cs_dt_recover5_time.setTextColor(getResources().getColor(R.color.actionsheet_gray));
                tv_cs_dt_recover5_time.setText(CommonData.getEntity().getSleepDevicesList().get(2).getInTime());
            }

        }
        // Entry 6 appears only in this long section, with its serial shown after the same "编号:"
        // prefix.
        tv_geneactive1_sn.setText("编号:"+CommonData.getEntity().getSleepDevicesList().get(6).getSn());
        tv_cs_dt_provide6_time.setText(CommonData.getEntity().getSleepDevicesList().get(6).getOutTime());
        if (CommonData.getEntity().getSleepDevicesList().get(6).getInTime().isEmpty()){
            //显示预计归还时间
            tv_cs_dt_recover6_time.setTextColor(getResources().getColor(R.color.alertdialog_line));
            tv_cs_dt_recover6_time.setText(TimeUtils.getCurrentDayAfter("yyyy-MM-dd",CommonData.getEntity().getSleepDevicesList().get(6).getOutTime(),8));
        }else{
            tv_cs_dt_recover6_time.setTextColor(getResources().getColor(R.color.actionsheet_gray));
            tv_cs_dt_recover6_time.setText(CommonData.getEntity().getSleepDevicesList().get(6).getInTime());
        }


        // Entries 3 and 7 fill the same kind of slots as in the short section, but write into the
        // *_times views.
        tv_geneactive_sns.setText("编号:"+CommonData.getEntity().getSleepDevicesList().get(3).getSn());
        tv_cs_dt_provide2_times.setText(CommonData.getEntity().getSleepDevicesList().get(3).getOutTime());
        if (CommonData.getEntity().getSleepDevicesList().get(3).getInTime().isEmpty()){
            //显示预计归还时间
            tv_cs_dt_recover2_times.setTextColor(getResources().getColor(R.color.alertdialog_line));
            tv_cs_dt_recover2_times.setText(TimeUtils.getCurrentDayAfter("yyyy-MM-dd",CommonData.getEntity().getSleepDevicesList().get(3).getOutTime(),8));
        }else{
            tv_cs_dt_recover2_times.setTextColor(getResources().getColor(R.color.actionsheet_gray));
            tv_cs_dt_recover2_times.setText(CommonData.getEntity().getSleepDevicesList().get(3).getInTime());
        }
        tv_cs_dt_provide3_times.setText(CommonData.getEntity().getSleepDevicesList().get(7).getOutTime());
        if (CommonData.getEntity().getSleepDevicesList().get(7).getInTime().isEmpty()){
            //显示预计归还时间
            tv_cs_dt_recover3_times.setTextColor(getResources().getColor(R.color.alertdialog_line));
            tv_cs_dt_recover3_times.setText(TimeUtils.getCurrentDayAfter("yyyy-MM-dd",CommonData.getEntity().getSleepDevicesList().get(7).getOutTime(),8));
        }else{
            tv_cs_dt_recover3_times.setTextColor(getResources().getColor(R.color.actionsheet_gray));
            tv_cs_dt_recover3_times.setText(CommonData.getEntity().getSleepDevicesList().get(7).getInTime());
        }


    }

    /**
     * @describe 显示基本信息
     *
     */
    private void showBaseInfo(){
        // Each value is written only when it isn't the text "null", so a JSON null leaves the
        // layout's default text in place. The situation label always gets the fixed Cs_dt_baseline
        // string.
        if (!baseTalkStartTime.equals("null")) tv_cs_dt_data.setText(baseTalkStartTime);
        if (!mobilePhone.equals("null")) tv_cs_dt_phone.setText(mobilePhone);
        if (!address.equals("null")) et_cs_dt_address.setText(address);
        tv_cs_dt_situation.setText(R.string.Cs_dt_baseline);
        if (!agerrment_time.equals("null")) tv_cs_consent_date.setText(agerrment_time);
    }

    /**
     * @describe 显示照片任务
     *
     */
    private void showPicture(){
        // Position decides the group: 0 to 4 is face, 5 to 9 is tv_directory_t, 10 and 11 are
        // card, and later positions are ignored. Face and directory switch to icon_t once any
        // photo in their range has a non-null url, while card needs both of its photos. Example:
        // urls at positions 0 and 10 only give face icon_t, directory icon_x and card icon_x,
        // because cardCount ends at 1.
        int faceCount =0,directoryCount =0,cardCount =0;
        for (int i=0;i<pictureList.size();i++ ){
            if (i<5){
                if (pictureList.get(i).getUrl()!=null) faceCount++;
                // The mark is set again on every item in the range. Counts only grow, so one hit
                // keeps it true, and a range with no items in the list is never set.
                if (faceCount !=0){
                    setViewBg(tv_cs_face_t,true);
                }else {
                    setViewBg(tv_cs_face_t,false);
                }
            }else if(i>=5&&i<10){
                if (pictureList.get(i).getUrl()!=null) directoryCount++;
                if (directoryCount !=0){
                    setViewBg(tv_directory_t,true);
                }else {
                    setViewBg(tv_directory_t,false);
                }
            }else if (i>=10&&i<12){
                if (pictureList.get(i).getUrl()!=null) cardCount++;
                // cardCount is checked after each of the two items, and only after the second can
                // it reach 2.
                if (cardCount ==2){
                    setViewBg(tv_cs_card_t,true);
                }else {
                    setViewBg(tv_cs_card_t,false);
                }
            }
        }
    }

    /**
     * @describe 显示生理指标
     *
     */
    private void showPhysical(){
        // Only the exact text "null" gives icon_x. An empty string or any other value counts as
        // present and gets icon_t.
        if (physicalHM.get("height").equals("null")){
            setViewBg(tv_cs_height,false);
        }else {
            setViewBg(tv_cs_height,true);
        }
        if (physicalHM.get("weight").equals("null")){
            setViewBg(tv_cs_weight,false);
        }else {
            setViewBg(tv_cs_weight,true);
        }
        if (physicalHM.get("bloodPressure").equals("null")){
            setViewBg(tv_cs_blood,false);
        }else {
            setViewBg(tv_cs_blood,true);
        }
        if (physicalHM.get("heart").equals("null")){
            setViewBg(tv_cs_heart,false);
        }else {
            setViewBg(tv_cs_heart,true);
        }
        if (physicalHM.get("neckSize").equals("null")){
            setViewBg(tv_cs_medium,false);
        }else {
            setViewBg(tv_cs_medium,true);
        }
        if (physicalHM.get("waistSize").equals("null")){
            setViewBg(tv_cs_w,false);
        }else {
            setViewBg(tv_cs_w,true);
        }
    }

    /**
     * @describe 显示基础谈话 内容
     *
     */
    private void showBaseTalk(){
        // With type 1, getTF makes each part true unless it equals "0". baseTalkData is already
        // set here, because this runs only from SHOW_BASE_TALK, which is sent after the parse.
        setViewBg(tv_cs_part1,getTF(baseTalkData.getPart1(),1));
        setViewBg(tv_cs_part2,getTF(baseTalkData.getPart2(),1));
        setViewBg(tv_cs_part3,getTF(baseTalkData.getPart3(),1));
        setViewBg(tv_cs_part4,getTF(baseTalkData.getPart4(),1));
        setViewBg(tv_cs_part5,getTF(baseTalkData.getPart5(),1));
        setViewBg(tv_cs_part6,getTF(baseTalkData.getPart6(),1));
        setViewBg(tv_cs_part7,getTF(baseTalkData.getPart7(),1));
        setViewBg(tv_cs_part8,getTF(baseTalkData.getPart8(),1));
        setViewBg(tv_cs_part9,getTF(baseTalkData.getPart9(),1));
        setViewBg(tv_cs_part10,getTF(baseTalkData.getPart10(),1));
        setViewBg(tv_cs_part11,getTF(baseTalkData.getPart11(),1));
        setViewBg(tv_cs_part12,getTF(baseTalkData.getPart12(),1));
        setViewBg(tv_cs_part13,getTF(baseTalkData.getPart13(),1));
    }
    /**
     * @describe 显示调查问卷
     *
     */
    private void showQuestionnaire(){
        // Parts 1 to 22 go to the questionnaire views in order. Part 7 is also logged before it is
        // applied.
        setViewBg(tv_cs_isi,getTF(questionnaireData.getPart1(),1));
        setViewBg(tv_cs_meq,getTF(questionnaireData.getPart2(),1));
        setViewBg(tv_cs_ess,getTF(questionnaireData.getPart3(),1));
        setViewBg(tv_cs_first,getTF(questionnaireData.getPart4(),1));
        setViewBg(tv_cs_dbas,getTF(questionnaireData.getPart5(),1));
        setViewBg(tv_cs_mfi,getTF(questionnaireData.getPart6(),1));
        Log.i(TAG, "context==" +questionnaireData.getPart7());
        setViewBg(tv_cs_psas,getTF(questionnaireData.getPart7(),1));
        setViewBg(tv_cs_shps,getTF(questionnaireData.getPart8(),1));
        setViewBg(tv_cs_sbq,getTF(questionnaireData.getPart9(),1));
        setViewBg(tv_cs_phq,getTF(questionnaireData.getPart10(),1));
        setViewBg(tv_cs_gad,getTF(questionnaireData.getPart11(),1));
        setViewBg(tv_cs_phq_15,getTF(questionnaireData.getPart12(),1));
        setViewBg(tv_cs_bsi,getTF(questionnaireData.getPart13(),1));
        setViewBg(tv_cs_panas,getTF(questionnaireData.getPart14(),1));
        setViewBg(tv_cs_apni,getTF(questionnaireData.getPart15(),1));
        setViewBg(tv_cs_bis_11,getTF(questionnaireData.getPart16(),1));
        setViewBg(tv_cs_bis_rrs,getTF(questionnaireData.getPart17(),1));
        setViewBg(tv_cs_bis_mpq,getTF(questionnaireData.getPart18(),1));
        setViewBg(tv_cs_bis_bref,getTF(questionnaireData.getPart19(),1));
        setViewBg(tv_cs_bis_ctq,getTF(questionnaireData.getPart20(),1));
        setViewBg(tv_cs_bis_bfi_2,getTF(questionnaireData.getPart21(),1));
        setViewBg(tv_cs_bis_les,getTF(questionnaireData.getPart22(),1));

    }
    /**
     * @describe 显示网络任务
     *
     */
    private void showGameState(){
        // A game counts as done for any state string other than "0".
        setViewBg(tv_cs_gotask,getTF(gameGoStates,1));
        setViewBg(tv_cs_backtask,getTF(gameBackStates,1));
        setViewBg(tv_cs_barttask,getTF(gameBartStates,1));
        setViewBg(tv_cs_pvttask,getTF(gamePvtStates,1));
    }

    /**
     * @describe 显示认知行为干预
     *
     */
    private void showCbti(){
        // cbti_time is written unless it is the text "null". An isEcbti of "0" shows 否, and every
        // other value, including "null", shows 是.
        if (!cbti_time.equals("null")) tv_cs_dt_cbti_time.setText(cbti_time);
        if (isEcbti.equals("0")){
            tv_cs_dt_cbti_b.setText("否");
        }else {
            tv_cs_dt_cbti_b.setText("是");
        }

    }

    /**
     * @describe 显示Visit评估中心
     *
     */
    private void showEvaluate(){
        // Clearing first keeps the list at 28 entries even if this runs again. Dates are added
        // group by group, Data11 to Data14, then Data21 to Data24, through Data71 to Data74. List
        // index p therefore holds group p/4+1, item p%4+1; for example, index 5 holds Data22.
        evaluateDateList.clear();
        evaluateDateList.add(evaluateDate.getData11Date());
        evaluateDateList.add(evaluateDate.getData12Date());
        evaluateDateList.add(evaluateDate.getData13Date());
        evaluateDateList.add(evaluateDate.getData14Date());
        evaluateDateList.add(evaluateDate.getData21Date());
        evaluateDateList.add(evaluateDate.getData22Date());
        evaluateDateList.add(evaluateDate.getData23Date());
        evaluateDateList.add(evaluateDate.getData24Date());
        evaluateDateList.add(evaluateDate.getData31Date());
        evaluateDateList.add(evaluateDate.getData32Date());
        evaluateDateList.add(evaluateDate.getData33Date());
        evaluateDateList.add(evaluateDate.getData34Date());
        evaluateDateList.add(evaluateDate.getData41Date());
        evaluateDateList.add(evaluateDate.getData42Date());
        evaluateDateList.add(evaluateDate.getData43Date());
        evaluateDateList.add(evaluateDate.getData44Date());
        evaluateDateList.add(evaluateDate.getData51Date());
        evaluateDateList.add(evaluateDate.getData52Date());
        evaluateDateList.add(evaluateDate.getData53Date());
        evaluateDateList.add(evaluateDate.getData54Date());
        evaluateDateList.add(evaluateDate.getData61Date());
        evaluateDateList.add(evaluateDate.getData62Date());
        evaluateDateList.add(evaluateDate.getData63Date());
        evaluateDateList.add(evaluateDate.getData64Date());
        evaluateDateList.add(evaluateDate.getData71Date());
        evaluateDateList.add(evaluateDate.getData72Date());
        evaluateDateList.add(evaluateDate.getData73Date());
        evaluateDateList.add(evaluateDate.getData74Date());
        // The RecyclerView redraws only after this call, because adding to the list alone doesn't
        // notify it.
        caseEvaluateAdapter.notifyDataSetChanged();
    }

    /**
     * @describe 设置T/F
     *
     * @param context:0-False 其他-True

     */
    private Boolean getTF(String context,int type){
        // Only type 1 is handled: it returns true for any context other than "0", so "1", "2" and
        // "null" all give true. Every other type returns false. context must not be null, because
        // equals is called on it.
        Boolean isShow =false;
        switch (type){
            case 1:
                if (!context.equals("0")) {
                    isShow=true;
                }
                break;
        }
        return isShow;
    }

    /**
     * @describe 设置Tv底图
     *
     */
    private void setViewBg(View view,Boolean isShow){
        // isShow is a Boolean that gets unboxed here, so it must not be null. true sets the icon_t
        // mipmap as the background, and false sets icon_x.
        if (isShow){
            view.setBackground(getResources().getDrawable(R.mipmap.icon_t));
        }else {
            view.setBackground(getResources().getDrawable(R.mipmap.icon_x));
        }

    }
}
