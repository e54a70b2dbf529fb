/*
 * Loads one customer's general case record from the /customer/info endpoint and shows it
 * read-only: plain fields go into text views, and four question-and-answer lists (sleep habits,
 * daytime activities, diseases, menstruation) are built from BaseInfo rows. getGenerallyInfo sends
 * the request with the doctor's token and the current customerId, maps the data object into the
 * generallyInfo field with Gson, and then calls showGenerallyInfo. That method reads generallyInfo
 * and the views and adapters assigned in findViews, so findViews must have run before a response
 * arrives. Encoded answers are turned into labels by string splitting and by getActivityTime.
 */
package com.gallatec.ZUsleep_h.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.gallatec.ZUsleep_h.Adapter.DataBaseAdapter;
import com.gallatec.ZUsleep_h.Base.BaseActivity;
import com.gallatec.ZUsleep_h.Common.CommonData;
import com.gallatec.ZUsleep_h.DialogUtil.DialogUtil;
import com.gallatec.ZUsleep_h.Model.BaseInfo;
import com.gallatec.ZUsleep_h.Model.GenerallyInfo;
import com.gallatec.ZUsleep_h.R;
import com.gallatec.ZUsleep_h.Utils.CalcUtils;
import com.gallatec.ZUsleep_h.httpHelper.ErrorInfo;
import com.gallatec.ZUsleep_h.httpHelper.OnError;
import com.google.gson.Gson;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;

import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

/**
 * Activity whose content comes entirely from one network response; nothing in this class sends the
 * record back.
 */
public class CaseGenerallyActivity extends BaseActivity {

    /**
     * Each text view below shows one record field exactly as returned, with no formatting or
     * translation.
     */
    private TextView tv_gl_name;
    private TextView tv_gl_sex;
    private TextView tv_gl_birthday;
    /**
     * Used only for display: showGenerallyInfo writes province and city into it, and nothing in
     * this class reads it back.
     */
    private EditText et_gl_address;
    private TextView tv_gl_nation;
    private TextView tv_gl_type;
    private TextView tv_gl_culture;
    private TextView tv_gl_marriage;
    private TextView tv_gl_alone;
    private TextView tv_gl_work;
    private TextView tv_gl_work_time;
    private TextView tv_gl_shift_work;
    private TextView tv_gl_income;
    private TextView tv_gl_tea;
    private TextView tv_gl_coffee;
    private TextView tv_gl_drinks;
    private TextView tv_gl_drinking;
    private TextView tv_gl_smoking;
    private TextView tv_gl_abuse;
    private RecyclerView rv_gl_sleep;
    private DataBaseAdapter sleepDataAdapter;
    /**
     * Rows for the sleep-habit list; passed to its adapter in findViews and only appended to in
     * showGenerallyInfo, which then calls notifyDataSetChanged.
     */
    private ArrayList<BaseInfo> sleepList = new ArrayList<>();
    private RecyclerView rv_gl_doings;
    private DataBaseAdapter doingsDataAdapter;
    /**
     * Rows for the eight daytime-activity questions, always added in a fixed order that matches
     * the entry positions in the activeTime string.
     */
    private ArrayList<BaseInfo> doingsList = new ArrayList<>();
    private RecyclerView rv_gl_disease;
    private DataBaseAdapter diseaseDataAdapter;
    /**
     * Rows for the twelve disease categories plus the medicine and surgery questions, so each load
     * adds fourteen rows whichever branch runs.
     */
    private ArrayList<BaseInfo> diseasList = new ArrayList<>();
    private EditText et_insomnia_result;
    private EditText et_owl_result;
    /**
     * Container of the menstruation section; set to GONE when the sex is 男 so it takes no space.
     */
    private View v_menstruation;
    private RecyclerView rv_gl_menstruation;
    private DataBaseAdapter menstruationDataAdapter;
    private ArrayList<BaseInfo> menstruationList = new ArrayList<>();
    /**
     * Parsed server record; null until a response with code 0 arrives, and showGenerallyInfo
     * dereferences it without a check.
     */
    private GenerallyInfo generallyInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The request starts only after super.onCreate returns; the response is handled
        // asynchronously, so the views are filled some time after onCreate, not within it.
        super.onCreate(savedInstanceState);
        getGenerallyInfo();
    }

    @Override
    protected int getLayout() {
        // Layout resource holding every view id that findViews looks up.
        return R.layout.activity_case_generally;
    }

    @Override
    protected void findViews() {
        // Looks up every view and wires each of the four RecyclerViews to its own adapter and
        // backing list. All four use a one-column vertical StaggeredGridLayoutManager whose
        // canScrollVertically returns false, so a list never scrolls by itself; the sleep list's
        // height is therefore set explicitly in showGenerallyInfo.
        setTitleName(getResources().getString(R.string.Cs_generally));
        tv_gl_name = findViewById(R.id.tv_gl_name);
        tv_gl_sex = findViewById(R.id.tv_gl_sex);
        tv_gl_birthday = findViewById(R.id.tv_gl_birthday);
        et_gl_address = findViewById(R.id.et_gl_address);
        tv_gl_nation = findViewById(R.id.tv_gl_nation);
        tv_gl_type = findViewById(R.id.tv_gl_type);
        tv_gl_culture = findViewById(R.id.tv_gl_culture);
        tv_gl_marriage = findViewById(R.id.tv_gl_marriage);
        tv_gl_alone = findViewById(R.id.tv_gl_alone);
        tv_gl_work = findViewById(R.id.tv_gl_work);
        tv_gl_work_time = findViewById(R.id.tv_gl_work_time);
        tv_gl_shift_work = findViewById(R.id.tv_gl_shift_work);
        tv_gl_income = findViewById(R.id.tv_gl_income);
        tv_gl_tea = findViewById(R.id.tv_gl_tea);
        tv_gl_coffee = findViewById(R.id.tv_gl_coffee);
        tv_gl_drinks = findViewById(R.id.tv_gl_drinks);
        tv_gl_drinking = findViewById(R.id.tv_gl_drinking);
        tv_gl_smoking = findViewById(R.id.tv_gl_smoking);
        tv_gl_abuse = findViewById(R.id.tv_gl_abuse);
        rv_gl_sleep = findViewById(R.id.rv_gl_sleep);
        // The adapter is built over sleepList while it is still empty; rows arrive later together
        // with a notifyDataSetChanged call.
        sleepDataAdapter = new DataBaseAdapter(this, sleepList);
        // Anonymous subclass exists only to turn off vertical scrolling; one span means the rows
        // stack in a single column.
        StaggeredGridLayoutManager sleep = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

        };
        rv_gl_sleep.setAdapter(sleepDataAdapter);
        rv_gl_sleep.setLayoutManager(sleep);
        rv_gl_doings = findViewById(R.id.rv_gl_doings);
        doingsDataAdapter = new DataBaseAdapter(this, doingsList);
        StaggeredGridLayoutManager doings = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

        };
        rv_gl_doings.setAdapter(doingsDataAdapter);
        rv_gl_doings.setLayoutManager(doings);
        rv_gl_disease = findViewById(R.id.rv_gl_disease);
        diseaseDataAdapter = new DataBaseAdapter(this, diseasList);
        StaggeredGridLayoutManager disease = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

        };
        rv_gl_disease.setAdapter(diseaseDataAdapter);
        rv_gl_disease.setLayoutManager(disease);
        et_insomnia_result = findViewById(R.id.et_insomnia_result);
        et_owl_result = findViewById(R.id.et_owl_result);
        // Section view toggled as a whole for male records, separate from the list inside it.
        v_menstruation = findViewById(R.id.v_menstruation);
        rv_gl_menstruation = findViewById(R.id.rv_gl_menstruation);
        menstruationDataAdapter = new DataBaseAdapter(this, menstruationList);
        // The menstruation list is wired up even when its section will later be hidden, so its
        // adapter always exists.
        StaggeredGridLayoutManager menstruation = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

        };
        rv_gl_menstruation.setAdapter(menstruationDataAdapter);
        rv_gl_menstruation.setLayoutManager(menstruation);
    }

    /**
     * 查询案例概况信息
     */
    private void getGenerallyInfo() {
        // Sends GET /customer/info with the doctor's token as a header and the current customerId
        // as a parameter, and receives the raw body as a string. to(RxLife.toMain(this)) ties the
        // subscription to this activity's lifecycle and delivers results on the main thread. The
        // first lambda handles the body; the second, cast to OnError, handles request failures.
        RxHttp.get("/customer/info")
                .addHeader("token", CommonData.getEntity().getDoctorInfo().getToken())
                .add("customerId", CommonData.getEntity().customerId)
                .asString()
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    // new JSONObject and getInt throw JSONException on a malformed body or a
                    // missing code key.
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    // Only two codes are acted on: 100 shows a dialog through DialogUtil, 0 loads
                    // the record; any other code leaves the screen unfilled with no message.
                    if (code == 100) {
                        DialogUtil.showDialog(this);
                    } else if (code == 0) {
                        // The whole data object is logged before it is mapped.
                        JSONObject data = jsonObject.getJSONObject("data");
                        Log.i(TAG, "GenerallyInfo==" + data);

                        Gson gson = new Gson();
                        // Gson maps the data object's keys onto GenerallyInfo, replacing any
                        // earlier record held in the field.
                        generallyInfo = gson.fromJson(data.toString(), GenerallyInfo.class);
                        // runOnUiThread runs showGenerallyInfo on the UI thread, which it needs
                        // because it touches views and adapters.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showGenerallyInfo();
                            }
                        });
                    }
                }, (OnError) error -> {
                    // A failure logs its message and passes it to ErrorInfo.show; the screen keeps
                    // its empty views.
                    Log.i(TAG, "====错误" + error.getErrorMsg());
                    ErrorInfo info = error;
                    info.show(error.getErrorMsg());
                });
    }

    /**
     * 展示案例概况信息
     */
    final void showGenerallyInfo() {
        // Fills every view and list from generallyInfo. Each list is appended to without being
        // cleared first, so running this twice doubles the rows. Methods are called on the results
        // of getIsRadio, getIsFragrance, getActiveTime and getSex, so those values must be
        // non-null.
        Log.i(TAG, "add==showInfo" + generallyInfo.toString());
        tv_gl_name.setText(generallyInfo.getCustomerName());
        tv_gl_sex.setText(generallyInfo.getSex());
        tv_gl_birthday.setText(generallyInfo.getBirthday());

        tv_gl_nation.setText(generallyInfo.getNation());
        tv_gl_type.setText(generallyInfo.getAddressType());
        tv_gl_culture.setText(generallyInfo.getEducationLevel());
        tv_gl_marriage.setText(generallyInfo.getMaritalStatus());
        tv_gl_alone.setText(generallyInfo.getLiveAlone());
        // Province and city are joined with no separator, e.g. X省 and Y市 give X省Y市; a null part is
        // written out as the text null.
        String province=generallyInfo.getProvince()+generallyInfo.getCity();
        et_gl_address.setText(province);

        tv_gl_work.setText(generallyInfo.getWorkType());
        tv_gl_work_time.setText(generallyInfo.getWorkTime());
        tv_gl_shift_work.setText(generallyInfo.getIsWorkDisorder());

        tv_gl_income.setText(generallyInfo.getIncome());

        tv_gl_tea.setText(generallyInfo.getTeaLevel());
        tv_gl_coffee.setText(generallyInfo.getCoffeeLevel());
        tv_gl_drinks.setText(generallyInfo.getEnergyDrinkLevel());
        tv_gl_drinking.setText(generallyInfo.getDrinkLevel());
        tv_gl_smoking.setText(generallyInfo.getSmokeLevel());
        tv_gl_abuse.setText(generallyInfo.getDrugLevel());

        //添加-睡眠习惯
        sleepList.add(new BaseInfo("您通常都是自己睡一间房吗?", generallyInfo.getIsAloneRoom(), false));
        sleepList.add(new BaseInfo("您通常都是自己睡一张床吗?", generallyInfo.getIsAloneBed(), false));

        // Workday and rest-day times share one row: with 23:00 and 00:30 the answer reads 工作/学习日
        // 23:00休息日 00:30, with no space before the second label.
        sleepList.add(new BaseInfo("您每晚通常什么时候上床睡觉?", "工作/学习日 " + generallyInfo.getWorkDaySleepTime() + "休息日 " + generallyInfo.getRestDaySleepTime(), true));
        sleepList.add(new BaseInfo("您每天通常什么时候起床?", "工作/学习日 " + generallyInfo.getWorkDayUpTime() + "休息日 " + generallyInfo.getRestDayUpTime(), true));

        sleepList.add(new BaseInfo("您平时有睡午觉吗?", generallyInfo.getIsLunchBreak(), false));
        sleepList.add(new BaseInfo("您(夜间)入睡后容易醒吗?", generallyInfo.getIsEasyWake(), false));
        sleepList.add(new BaseInfo("您有起夜的习惯吗?", generallyInfo.getIsUpSleep(), false));

        sleepList.add(new BaseInfo("您认为您需要睡多久才足够?", generallyInfo.getAmpleSleepTime(), false));
        sleepList.add(new BaseInfo("您认为您得到足够的睡眠吗?", generallyInfo.getIsAmpleSleep(), false));
        sleepList.add(new BaseInfo("您是否正在经历失眠?", generallyInfo.getIsLostSleep(), true));
        sleepList.add(new BaseInfo("晚上睡觉前1小时, 您通常会做些什么事情?", generallyInfo.getLaterSleepDo(), true));
        // The radio question is always shown; its four follow-ups are added further down only when
        // this answer is not 否.
        sleepList.add(new BaseInfo("您是否有睡前听声音广播帮助入睡的习惯?", generallyInfo.getIsRadio(), true));
        // 列表不可滚动, 按显示的问题数调整高度
        if (generallyInfo.getIsRadio().equals("否") && !generallyInfo.getIsFragrance().equals("否")) {
            DialogUtil.setViewLayoutParams(rv_gl_sleep, ViewGroup.LayoutParams.MATCH_PARENT, CalcUtils.dp2px(this, 860));
        } else if (generallyInfo.getIsRadio().equals("否") && generallyInfo.getIsFragrance().equals("否")) {
            DialogUtil.setViewLayoutParams(rv_gl_sleep, ViewGroup.LayoutParams.MATCH_PARENT, CalcUtils.dp2px(this, 800));
        } else if (!generallyInfo.getIsRadio().equals("否") && generallyInfo.getIsFragrance().equals("否")) {
            DialogUtil.setViewLayoutParams(rv_gl_sleep, ViewGroup.LayoutParams.MATCH_PARENT, CalcUtils.dp2px(this, 1080));
        } else {
            DialogUtil.setViewLayoutParams(rv_gl_sleep, ViewGroup.LayoutParams.MATCH_PARENT, CalcUtils.dp2px(this, 1130));
        }

        // Any answer other than exactly 否, including an empty string, counts as yes and adds four
        // rows, matching the taller heights chosen above.
        if (!generallyInfo.getIsRadio().equals("否")) {
            sleepList.add(new BaseInfo("您通常睡前听声音广播的频率?", generallyInfo.getRadioNum(), false));
            sleepList.add(new BaseInfo("您通常每次睡前听声音广播的时间?", generallyInfo.getRadioTime(), true));
            sleepList.add(new BaseInfo("您睡前通常选择那种类型的声音广播?", generallyInfo.getRadioType(), true));
            sleepList.add(new BaseInfo("您觉得睡前听声音广播对您的睡眠有帮助吗?", generallyInfo.getIsRadioEffective(), true));
        }

        // The fragrance question comes after the radio block, and its single follow-up depends on
        // the same not-否 test that chose the height.
        sleepList.add(new BaseInfo("您是否有使用香氛帮助入睡的习惯?", generallyInfo.getIsFragrance(), false));
        if (!generallyInfo.getIsFragrance().equals("否")) {
            sleepList.add(new BaseInfo("您觉得香氛对您的睡眠有帮助吗?", generallyInfo.getIsFragranceEffective(), false));
        }
        // One notifyDataSetChanged after all sleep rows are in refreshes the list once.
        sleepDataAdapter.notifyDataSetChanged();

        //添加-白天活动
        String activity = generallyInfo.getActiveTime();
        String[] activityTime;
        // An empty string still yields all eight rows, with blank answers, so the list has the
        // same rows either way.
        if (activity.isEmpty()) {
            doingsList.add(new BaseInfo("学习/工作", "", false));
            doingsList.add(new BaseInfo("看电视节目", "", false));
            doingsList.add(new BaseInfo("体育活动", "", false));
            doingsList.add(new BaseInfo("通勤/交通", "", false));
            doingsList.add(new BaseInfo("看纸质书报", "", false));
            doingsList.add(new BaseInfo("讲电话", "", false));
            doingsList.add(new BaseInfo("兴趣爱好(不包括体育活动和阅读, 例如: 弹琴、画画、跳舞等)", "", true));
            doingsList.add(new BaseInfo("用电话/平板/电脑的总时间", "", false));
        } else {
            // Fewer than eight entries, or an entry without an underscore, throws
            // ArrayIndexOutOfBoundsException in the index lookups below.
            activityTime = activity.split(",");
            String[] s1 = activityTime[0].split("_");
            String[] s2 = activityTime[1].split("_");
            String[] s3 = activityTime[2].split("_");
            String[] s4 = activityTime[3].split("_");
            String[] s5 = activityTime[4].split("_");
            String[] s6 = activityTime[5].split("_");
            String[] s7 = activityTime[6].split("_");
            String[] s8 = activityTime[7].split("_");

            doingsList.add(new BaseInfo("学习/工作", getActivityTime(s1[1]), false));
            doingsList.add(new BaseInfo("看电视节目", getActivityTime(s2[1]), false));
            doingsList.add(new BaseInfo("体育活动", getActivityTime(s3[1]), false));
            doingsList.add(new BaseInfo("通勤/交通", getActivityTime(s4[1]), false));
            doingsList.add(new BaseInfo("看纸质书报", getActivityTime(s5[1]), false));
            doingsList.add(new BaseInfo("讲电话", getActivityTime(s6[1]), false));
            doingsList.add(new BaseInfo("兴趣爱好(不包括体育活动和阅读, 例如: 弹琴、画画、跳舞等)", getActivityTime(s7[1]), true));
            doingsList.add(new BaseInfo("用电话/平板/电脑的总时间", getActivityTime(s8[1]), false));
        }

        doingsDataAdapter.notifyDataSetChanged();
        //添加疾病
        if (generallyInfo.getDisease() != null) {
            Object disease = generallyInfo.getDisease();
            String s = disease.toString();
            String substring = s.substring(1, s.length() - 1);
            String[] split = substring.split("\\},");
            // Logs each entry with its index, which shows how positions line up with categories.
            for (int i = 0; i < split.length; i++) {
                Log.i(TAG, "疾病=" + i + "=" + split[i] + "\n");
            }

            //a-睡眠疾病
            String diseas = "";
            if (split[0].split("=")[3].contains("0")) {
                diseas = "无";
            }
            if (split[0].split("=")[3].contains("1")) {
                diseas = "睡眠呼吸障碍　";
            }
            if (split[0].split("=")[3].contains("2")) {
                diseas += "不宁腿综合征　";
            }
            if (split[0].split("=")[3].contains("3")) {
                diseas += "快速眼动睡眠行为障碍　";
            }
            if (split[0].split("=")[3].contains("4")) {
                diseas += "其他　";
            }
            // Extra text comes from the entry's first comma-separated piece after a fixed prefix
            // of 9 characters for this first entry. A piece of 9 characters or fewer adds nothing;
            // a 12-character piece adds its last 3 characters.
            if (split[0].split(",")[0].length() > 9) {
                diseas += split[0].split(",")[0].substring(9, split[0].split(",")[0].length());
            }

            // Each category produces exactly one row, even when its text ends up empty because no
            // digit matched.
            diseasList.add(new BaseInfo("睡眠疾病", diseas, true));
            //b-心血管疾病
            String diseas1 = "";
            if (split[1].split("=")[3].contains("0")) {
                diseas1 = "无";
            }
            if (split[1].split("=")[3].contains("1")) {
                diseas1 = "高血压　";
            }
            if (split[1].split("=")[3].contains("2")) {
                diseas1 += "冠心病　";
            }
            if (split[1].split("=")[3].contains("3")) {
                diseas1 += "房颤　";
            }
            if (split[1].split("=")[3].contains("4")) {
                diseas1 += "其他　";
            }
            // From this second category on, the skipped prefix is 10 characters instead of 9.
            if (split[1].split(",")[0].length() > 10) {
                diseas1 += split[1].split(",")[0].substring(10, split[1].split(",")[0].length());
            }

            diseasList.add(new BaseInfo("心血管疾病", diseas1, true));
            //c-内分泌疾病
            String diseas2 = "";
            if (split[2].split("=")[3].contains("0")) {
                diseas2 = "无";
            }
            if (split[2].split("=")[3].contains("1")) {
                diseas2 = "糖尿病　";
            }
            if (split[2].split("=")[3].contains("2")) {
                diseas2 += "甲状腺功能亢进　";
            }
            if (split[2].split("=")[3].contains("3")) {
                diseas2 += "甲状腺功能减退　";
            }
            if (split[2].split("=")[3].contains("4")) {
                diseas2 += "其他　";
            }
            if (split[2].split(",")[0].length() > 10) {
                diseas2 += split[2].split(",")[0].substring(10, split[2].split(",")[0].length());
            }

            diseasList.add(new BaseInfo("内分泌疾病", diseas2, true));
            //d-消化系统疾病
            String diseas3 = "";
            if (split[3].split("=")[3].contains("0")) {
                diseas3 = "无";
            }
            if (split[3].split("=")[3].contains("1")) {
                diseas3 = "反流性食管炎　";
            }
            if (split[3].split("=")[3].contains("2")) {
                diseas3 += "胃/十二指肠溃疡　";
            }
            if (split[3].split("=")[3].contains("3")) {
                diseas3 += "肠易激综合征　";
            }
            if (split[3].split("=")[3].contains("4")) {
                diseas3 += "其他　";
            }
            if (split[3].split(",")[0].length() > 10) {
                diseas3 += split[3].split(",")[0].substring(10, split[3].split(",")[0].length());
            }

            diseasList.add(new BaseInfo("消化系统疾病", diseas3, true));
            //e-神经系统疾病
            String diseas4 = "";
            // This category has four named options, so 其他 moves to digit 5.
            if (split[4].split("=")[3].contains("0")) {
                diseas4 = "无";
            }
            if (split[4].split("=")[3].contains("1")) {
                diseas4 = "脑卒中　";
            }
            if (split[4].split("=")[3].contains("2")) {
                diseas4 += "帕金森病　";
            }
            if (split[4].split("=")[3].contains("3")) {
                diseas4 += "阿尔兹海默病　";
            }
            if (split[4].split("=")[3].contains("4")) {
                diseas4 += "脑炎　";
            }
            if (split[4].split("=")[3].contains("5")) {
                diseas4 += "其他　";
            }
            if (split[4].split(",")[0].length() > 10) {
                diseas4 += split[4].split(",")[0].substring(10, split[4].split(",")[0].length());
            }

            diseasList.add(new BaseInfo("神经系统疾病", diseas4, true));
            //f-自身免疫疾病
            String diseas5 = "";
            if (split[5].split("=")[3].contains("0")) {
                diseas5 = "无";
            }
            if (split[5].split("=")[3].contains("1")) {
                diseas5 = "桥本甲状腺炎　";
            }
            if (split[5].split("=")[3].contains("2")) {
                diseas5 += "系统性红斑狼疮　";
            }
            if (split[5].split("=")[3].contains("3")) {
                diseas5 += "类风湿性关节炎　";
            }
            if (split[5].split("=")[3].contains("4")) {
                diseas5 += "其他　";
            }
            if (split[5].split(",")[0].length() > 10) {
                diseas5 += split[5].split(",")[0].substring(10, split[5].split(",")[0].length());
            }

            diseasList.add(new BaseInfo("自身免疫疾病", diseas5, true));
            //g-感染性疾病
            String diseas6 = "";
            if (split[6].split("=")[3].contains("0")) {
                diseas6 = "无";
            }
            if (split[6].split("=")[3].contains("1")) {
                diseas6 = "乙肝　";
            }
            if (split[6].split("=")[3].contains("2")) {
                diseas6 += "丙肝　";
            }
            if (split[6].split("=")[3].contains("3")) {
                diseas6 += "结核　";
            }
            if (split[6].split("=")[3].contains("4")) {
                diseas6 += "其他　";
            }
            if (split[6].split(",")[0].length() > 10) {
                diseas6 += split[6].split(",")[0].substring(10, split[6].split(",")[0].length());
            }

            diseasList.add(new BaseInfo("感染性疾病", diseas6, true));
            //h-皮肤疾病
            String diseas7 = "";
            // Four named options here as well, with 其他 at digit 5.
            if (split[7].split("=")[3].contains("0")) {
                diseas7 = "无";
            }
            if (split[7].split("=")[3].contains("1")) {
                diseas7 = "带状疱疹　";
            }
            if (split[7].split("=")[3].contains("2")) {
                diseas7 += "湿疹　";
            }
            if (split[7].split("=")[3].contains("3")) {
                diseas7 += "荨麻疹　";
            }
            if (split[7].split("=")[3].contains("4")) {
                diseas7 += "重度痤疮　";
            }
            if (split[7].split("=")[3].contains("5")) {
                diseas7 += "其他　";
            }
            if (split[7].split(",")[0].length() > 10) {
                diseas7 += split[7].split(",")[0].substring(10, split[7].split(",")[0].length());
            }

            diseasList.add(new BaseInfo("皮肤疾病", diseas7, true));
            //i-恶性肿瘤
            String diseas8 = "";
            // Only 0 and 1 are checked; 1 gives 有 followed by any extra text.
            if (split[8].split("=")[3].contains("0")) {
                diseas8 = "无";
            }
            if (split[8].split("=")[3].contains("1")) {
                diseas8 = "有　";
            }

            if (split[8].split(",")[0].length() > 10) {
                diseas8 += split[8].split(",")[0].substring(10, split[8].split(",")[0].length());
            }

            diseasList.add(new BaseInfo("恶性肿瘤", diseas8, true));
            //j-慢性疼痛
            String diseas9 = "";
            // Six named options, so 其他 is digit 7.
            if (split[9].split("=")[3].contains("0")) {
                diseas9 = "无";
            }
            if (split[9].split("=")[3].contains("1")) {
                diseas9 = "头痛　";

            }
            if (split[9].split("=")[3].contains("2")) {
                diseas9 += "三叉神经痛　";

            }
            if (split[9].split("=")[3].contains("3")) {
                diseas9 += "纤维肌痛　";

            }
            if (split[9].split("=")[3].contains("4")) {
                diseas9 += "带状疱疹后遗神经痛　";
            }
            if (split[9].split("=")[3].contains("5")) {
                diseas9 += "癌症相关性疼痛　";
            }
            if (split[9].split("=")[3].contains("6")) {
                diseas9 += "术后或创伤后疼痛　";
            }

            if (split[9].split("=")[3].contains("7")) {
                diseas9 += "其他　";

            }
            if (split[9].split(",")[0].length() > 10) {
                diseas9 += split[9].split(",")[0].substring(10, split[9].split(",")[0].length());
            }

            diseasList.add(new BaseInfo("慢性疼痛", diseas9, true));
            //k-精神疾病(不限于最近1年)
            String diseas10 = "";
            // Six named options, with 其他 at digit 7.
            if (split[10].split("=")[3].contains("0")) {
                diseas10 = "无";

            }
            if (split[10].split("=")[3].contains("1")) {
                diseas10 = "焦虑症　";

            }
            if (split[10].split("=")[3].contains("2")) {
                diseas10 += "抑郁症　";

            }
            if (split[10].split("=")[3].contains("3")) {
                diseas10 += "双相情感障碍　";

            }
            if (split[10].split("=")[3].contains("4")) {
                diseas10 += "惊恐障碍　";

            }
            if (split[10].split("=")[3].contains("5")) {
                diseas10 += "精神分裂症　";

            }
            if (split[10].split("=")[3].contains("6")) {
                diseas10 += "创伤后应激障碍　";

            }
            if (split[10].split("=")[3].contains("7")) {
                diseas10 += "其他　";

            }
            if (split[10].split(",")[0].length() > 10) {
                diseas10 += split[10].split(",")[0].substring(10, split[10].split(",")[0].length());
            }

            diseasList.add(new BaseInfo("精神疾病(不限于最近1年)", diseas10, true));
            //l-其他
            String diseas11 = "";
            // Like the 恶性肿瘤 category, only 0 and 1 are checked.
            if (split[11].split("=")[3].contains("0")) {
                diseas11 = "无";
            }
            if (split[11].split("=")[3].contains("1")) {
                diseas11 = "有　";
            }

            if (split[11].split(",")[0].length() > 10) {
                diseas11 += split[11].split(",")[0].substring(10, split[11].split(",")[0].length());
            }

            diseasList.add(new BaseInfo("其他疾病", diseas11, true));

        } else {
            // With no disease data, all twelve categories are still listed with blank answers, so
            // the row count matches the parsed branch.
            Log.i(TAG, "疾病==为空");
            diseasList.add(new BaseInfo("睡眠疾病", "", true));
            diseasList.add(new BaseInfo("心血管疾病", "", true));
            diseasList.add(new BaseInfo("内分泌疾病", "", true));
            diseasList.add(new BaseInfo("消化系统疾病", "", true));
            diseasList.add(new BaseInfo("神经系统疾病", "", true));
            diseasList.add(new BaseInfo("自身免疫疾病", "", true));
            diseasList.add(new BaseInfo("感染性疾病", "", true));
            diseasList.add(new BaseInfo("皮肤疾病", "", true));
            diseasList.add(new BaseInfo("恶性肿瘤", "", true));
            diseasList.add(new BaseInfo("慢性疼痛", "", true));
            diseasList.add(new BaseInfo("精神疾病(不限于最近1年)", "", true));
            diseasList.add(new BaseInfo("其他疾病", "", true));

        }

        // These two rows follow the disease categories in both branches, so they are always rows
        // 13 and 14.
        diseasList.add(new BaseInfo("您现在服用的药物", generallyInfo.getIsMedicine(), true));
        diseasList.add(new BaseInfo("您最近3个月有无手术史(不包括浅表皮下手术)", generallyInfo.getIsOperation(), true));

        // A single refresh covers the category rows and the two extra rows.
        diseaseDataAdapter.notifyDataSetChanged();

        //添加-家族史
        et_insomnia_result.setText(generallyInfo.getIsFamilyLostSleep());
        et_owl_result.setText(generallyInfo.getIsFamilyLateSleep());

        // Only an exact 男 hides the section; any other value, including empty, shows it and fills
        // seven rows. Its adapter is notified only in that branch because the hidden list stays
        // empty.
        if (generallyInfo.getSex().equals("男")) {
            v_menstruation.setVisibility(View.GONE);
        } else {
            //添加-月经状况
            menstruationList.add(new BaseInfo("月经期情况", generallyInfo.getMenstruationStatus(), true));
            menstruationList.add(new BaseInfo("您第一次来月经(初潮)的年龄", generallyInfo.getFirstMenstruation(), false));
            menstruationList.add(new BaseInfo("您的月经是否规律(若停经,停经前月经是否规律)", generallyInfo.getIsRegularMenstruation(), true));
            menstruationList.add(new BaseInfo("您的月经周期", generallyInfo.getMenstruationCycle(), false));
            menstruationList.add(new BaseInfo("您是否有痛经情况", generallyInfo.getIsDysmenorrhea(), false));
            menstruationList.add(new BaseInfo("您是否生育过孩子(包括引产、死产)", generallyInfo.getHasChildren(), true));
            menstruationList.add(new BaseInfo("您是否正在经历产后后遗症的困扰", generallyInfo.getIsPostpartumDisease(), true));
            menstruationDataAdapter.notifyDataSetChanged();
        }
    }

    //获取疾病状况
    private String getDiseas(String value) {
        String diseas = "";
        String[] split1 = value.split("_");
        if (split1[0].equals("a")) {
            // contains searches the whole value, letter and free text included, so a digit typed
            // in the free text is matched too.
            if (value.contains("0")) {
                diseas = "无";
                return diseas;
            }
            if (value.contains("1")) {
                diseas = "睡眠呼吸障碍　";
            }
            if (value.contains("2")) {
                diseas += "不宁腿综合征　";
            }
            if (value.contains("3")) {
                diseas += "快速眼动睡眠行为障碍　";
            }
            if (value.contains("4")) {
                // The last split piece is the free text; with nothing after the digits it is the
                // digits themselves, so a_4 gives 4.
                diseas += split1[split1.length - 1];
            }

        } else if (split1[0].equals("b")) {
            if (value.contains("0")) {
                diseas = "无";
                return diseas;
            }
            if (value.contains("1")) {
                diseas = "高血压　";
            }
            if (value.contains("2")) {
                diseas += "冠心病　";
            }
            if (value.contains("3")) {
                diseas += "房颤　";
            }
            if (value.contains("4")) {
                diseas += split1[split1.length - 1];
            }
        } else if (split1[0].equals("c")) {
            if (value.contains("0")) {
                diseas = "无";
                return diseas;
            }
            if (value.contains("1")) {
                diseas = "糖尿病　";
            }
            if (value.contains("2")) {
                diseas += "甲状腺功能亢进　";
            }
            if (value.contains("3")) {
                diseas += "甲状腺功能减退　";
            }
            if (value.contains("4")) {
                diseas += split1[split1.length - 1];
            }
        } else if (split1[0].equals("d")) {
            if (value.contains("0")) {
                diseas = "无";
                return diseas;
            }
            if (value.contains("1")) {
                diseas = "反流性食管炎　";
            }
            if (value.contains("2")) {
                diseas += "胃/十二指肠溃疡　";
            }
            if (value.contains("3")) {
                diseas += "肠易激综合征　";
            }
            if (value.contains("4")) {
                diseas += split1[split1.length - 1];
            }
        } else if (split1[0].equals("e")) {
            if (value.contains("0")) {
                diseas = "无";
                return diseas;
            }
            if (value.contains("1")) {
                diseas = "脑卒中　";
            }
            if (value.contains("2")) {
                diseas += "帕金森病　";
            }
            if (value.contains("3")) {
                diseas += "阿尔兹海默病　";
            }
            if (value.contains("4")) {
                diseas += "脑炎　";
            }
            if (value.contains("5")) {
                diseas += split1[split1.length - 1];
            }

        } else if (split1[0].equals("f")) {
            if (value.contains("0")) {
                diseas = "无";
                return diseas;
            }
            if (value.contains("1")) {
                diseas = "桥本甲状腺炎　";
            }
            if (value.contains("2")) {
                diseas += "系统性红斑狼疮　";
            }
            if (value.contains("3")) {
                diseas += "类风湿性关节炎　";
            }
            if (value.contains("4")) {
                diseas += split1[split1.length - 1];
            }
        } else if (split1[0].equals("g")) {
            if (value.contains("0")) {
                diseas = "无";
                return diseas;
            }
            if (value.contains("1")) {
                diseas = "乙肝　";
            }
            if (value.contains("2")) {
                diseas += "丙肝　";
            }
            if (value.contains("3")) {
                diseas += "结核　";
            }
            if (value.contains("4")) {
                diseas += split1[split1.length - 1];
            }
        } else if (split1[0].equals("h")) {
            if (value.contains("0")) {
                diseas = "无";
                return diseas;
            }
            if (value.contains("1")) {
                diseas = "带状疱疹　";
            }
            if (value.contains("2")) {
                diseas += "湿疹　";
            }
            if (value.contains("3")) {
                diseas += "荨麻疹　";
            }
            if (value.contains("4")) {
                diseas += "重度痤疮　";
            }
            if (value.contains("5")) {
                diseas += "银屑病　";
            }
            // For this category the free-text digit is 6, after five named options including 银屑病.
            if (value.contains("6")) {
                diseas += split1[split1.length - 1];
            }
        } else if (split1[0].equals("i")) {
            if (value.contains("0")) {
                diseas = "无";
                return diseas;
            }
            // Categories i and l have no named options: 1 appends only the free text.
            if (value.contains("1")) {
                diseas += split1[split1.length - 1];
            }
        } else if (split1[0].equals("j")) {
            if (value.contains("0")) {
                diseas = "无";
                return diseas;
            }
            if (value.contains("1")) {
                diseas = "头痛　";

            }
            if (value.contains("2")) {
                diseas += "三叉神经痛　";

            }
            if (value.contains("3")) {
                diseas += "纤维肌痛　";

            }
            if (value.contains("4")) {
                diseas += "带状疱疹后遗神经痛　";
            }
            if (value.contains("5")) {
                diseas += "癌症相关性疼痛　";
            }
            if (value.contains("6")) {
                diseas += "术后或创伤后疼痛　";
            }

            if (value.contains("7")) {
                diseas += split1[split1.length - 1];

            }

        } else if (split1[0].equals("k")) {
            if (value.contains("0")) {
                diseas = "无";
                return diseas;
            }
            if (value.contains("1")) {
                diseas = "焦虑症　";

            }
            if (value.contains("2")) {
                diseas += "抑郁症　";

            }
            if (value.contains("3")) {
                diseas += "双相情感障碍　";

            }
            if (value.contains("4")) {
                diseas += "惊恐障碍　";

            }
            if (value.contains("5")) {
                diseas += "精神分裂症　";

            }
            if (value.contains("6")) {
                diseas += "创伤后应激障碍　";

            }
            if (value.contains("7")) {
                diseas += split1[split1.length - 1];
            }

        } else if (split1[0].equals("l")) {
            if (value.contains("0")) {
                diseas = "无";
                return diseas;
            }
            if (value.contains("1")) {
                diseas += split1[split1.length - 1];

            }
        }


        return diseas;
    }


    /**
     * Maps a duration code to a half-hour band, checking digits 1 to 7 in order and returning at
     * the first match, so 3 gives 1-1.5小时 while 13 or 10 gives 0-0.5小时. A value with none of these
     * digits returns an empty string.
     */
    private String getActivityTime(String value) {
        if (value.contains("1")) {
            return "0-0.5小时";
        }
        if (value.contains("2")) {
            return "0.5-1小时";

        }
        if (value.contains("3")) {
            return "1-1.5小时";

        }
        if (value.contains("4")) {
            return "1.5-2小时";

        }
        if (value.contains("5")) {
            return "2-2.5小时";

        }
        if (value.contains("6")) {
            return "2.5-3小时";
        }

        // 7 is the only open-ended band.
        if (value.contains("7")) {
            return "3小时以上";

        }

        return "";
    }

    /**
     * The click callback has an empty body, so any click delivered to it does nothing.
     */
    @Override
    public void onClick(View v) {
    }

}
