/*
 * Shows a searchable list of subjects fetched from the /customer/pageList endpoint. The list is
 * narrowed either by a typed keyword or by four dropdown filters: time range, group, completion
 * status and baseline. The spinner listeners, the text watcher and the date dialog callback write
 * shared string fields, and getAllSubject reads those fields, queries the server and refills
 * sjInfoList, which the RecyclerView adapter displays. onActivityCreated must bind the views and
 * create the adapter before onResume attaches it and before any query result calls
 * notifyDataSetChanged. Pull-to-refresh, the search button and each later filter change all end in
 * that same query method.
 */
package com.gallatec.ZUsleep_h.Fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.gallatec.ZUsleep_h.Adapter.QfRvAdapter;
import com.gallatec.ZUsleep_h.Base.BaseFragment;
import com.gallatec.ZUsleep_h.Common.CommonData;
import com.gallatec.ZUsleep_h.DialogUtil.DialogUtil;
import com.gallatec.ZUsleep_h.Model.SubjectInfos;
import com.gallatec.ZUsleep_h.R;
import com.gallatec.ZUsleep_h.Utils.TimeUtils;
import com.gallatec.ZUsleep_h.View.RefreshableView;
import com.gallatec.ZUsleep_h.httpHelper.ErrorInfo;
import com.gallatec.ZUsleep_h.httpHelper.OnError;
import com.gallatec.daterangpicker.DateScrollerDialog;
import com.gallatec.daterangpicker.data.Type;
import com.gallatec.daterangpicker.listener.OnDateSetListener;
import com.google.gson.Gson;
import com.rxjava.rxlife.RxLife;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

public class QuestionnaireFragment extends BaseFragment {
    private EditText et_qf_key;
    private ImageView iv_qf_search;
    private TextView tv_qf_search;
    private Spinner sp_qf_select,sp_qf_group,sp_qf_accomplish,sp_qf_baseline;
    /**
     * A single field is reused: initVIew assigns a fresh ArrayAdapter to it for each spinner in
     * turn, so after setup it holds the baseline spinner's adapter.
     */
    private ArrayAdapter<String> SpinnerAdapter;
    private RecyclerView rv_qf_infolist;
    private QfRvAdapter qfRvAdapter;
    private StaggeredGridLayoutManager layoutManager;
    RefreshableView refreshableView;
    Boolean b=false;
    /**
     * Owned by this fragment and handed to QfRvAdapter by reference. getAllSubject clears and
     * refills this same list rather than replacing it, so the adapter sees the new rows after
     * notifyDataSetChanged.
     */
    private ArrayList<SubjectInfos> sjInfoList=new ArrayList<>();
    /**
     * Each flag swallows the first onItemSelected of one spinner: 1 completion, 2 group, 3 time, 4
     * baseline. Android fires that callback once when a spinner first lays out at position 0, so
     * without the flags each spinner would add an extra query on top of the initial load.
     */
    private  Boolean DataLoad1=false,DataLoad2=false,DataLoad3=false,DataLoad4=false;


    public  QuestionnaireFragment(){
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setContentView(R.layout.fragment_questionnaire_layout, inflater, container);
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound first, because the refresh listener and the query below read
        // et_qf_key and refreshableView.
        initVIew();
        qfRvAdapter=new QfRvAdapter(mcontext,sjInfoList);

        refreshableView =  view.findViewById(R.id.refreshable_view);
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Same mode choice as the initial load below: a non-empty box gives a keyword-only
                // search, and an empty box gives a filter search.
                keyWords=et_qf_key.getText().toString();
                if(!keyWords.isEmpty()){
                    b=false;
                }else {
                    b=true;
                }
                getAllSubject(keyWords,isGroup,startTime,endTime,isBaseTalk,status,b);
            }
        }, 0);


        // Initial load: an empty box makes the last argument true, so the current filters are
        // used; any text makes it false, so only the keyword is sent.
        keyWords=et_qf_key.getText().toString();
        if(!keyWords.isEmpty()){
            b=false;
        }else {
            b=true;
        }
        getAllSubject(keyWords,isGroup,startTime,endTime,isBaseTalk,status,b);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A one-column vertical staggered grid stacks items like a plain list. A new manager is
        // built and the adapter re-attached on every resume.
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rv_qf_infolist.setItemViewCacheSize(20);
        rv_qf_infolist.setLayoutManager(layoutManager);
        rv_qf_infolist.setAdapter(qfRvAdapter);
        Log.i(TAG, "onResume");
        // Reloads in filter mode on every resume, so on first display this runs right after the
        // load in onActivityCreated.
        getAllSubject(keyWords,isGroup,startTime,endTime,status,isBaseTalk,true);
    }
    @Override public void onClick(View view) {
        if (view.getId()==R.id.tv_qf_search){
            // Trimmed here, unlike the text watcher, which stores the raw text. With the last
            // argument false, the request sends only this keyword and blanks every filter.
            keyWords=  et_qf_key.getText().toString().trim();
            getAllSubject(keyWords,isGroup,startTime,endTime,status,isBaseTalk,false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Current query state, written by the text watcher, the spinners and the date dialog, and read
     * by getAllSubject. The empty string is what each spinner's first "all" entry sets.
     */
    private String keyWords="";
    private String isGroup="";//是否入组
    private String startTime="";
    private String endTime="";
    private String status="";
    private String isBaseTalk="";//1 是基线 0不是空全部

    /**
     * The keyword and filter arguments are not what gets sent. In the true branch the filters are
     * re-read from the fields; in the false branch they are blanked and the keyword is read from
     * the keyWords field. So the argument order at call sites does not change the request, and
     * only the last argument decides the mode.
     */
    private void getAllSubject(String KeyWords, String IsGroup, String StartTime, String EndTime,String Status,String IsBaseTalk,Boolean b ){
        Log.i(TAG, "条件==keyWords==" + this.keyWords
                +"==isGroup=="+this.isGroup
                +"===startTime="+this.startTime
                +"==endTime=="+this.endTime
                +"==status="+this.status
                );
        String words="";
        if (b){//b为true时按筛选条件查询 不带关键字；否则只按关键字查询
            IsGroup=this.isGroup;
            StartTime=this.startTime;
            EndTime=this.endTime;
            Status=this.status;
            IsBaseTalk=this.isBaseTalk;
        }else {
            // Keyword mode uses only the field value and clears every filter, so the two modes
            // never combine.
            words=this.keyWords;
            StartTime="";
            EndTime="";
            Status="";
            IsBaseTalk="";
            IsGroup="";
        }
        // Requests one page of up to 5000 rows and sends the doctor token from CommonData as a
        // header. The endTime field goes out as the startTime parameter and the startTime field as
        // endTime.
        RxHttp.get("/customer/pageList")
                .addHeader("token",CommonData.getEntity().getDoctorInfo().getToken())
                .add("pageSize",5000).add("keyWords",words).add("isGroup",IsGroup)
                .add("startTime",EndTime).add("endTime",StartTime).add("status",Status).add("isBaseTalk",IsBaseTalk)
                .asString()
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    JSONObject jobj=new JSONObject(s);
                    // A code of 100 stops here: the refresh indicator is closed and DialogUtil's
                    // dialog is shown, leaving the current rows untouched.
                    if(jobj.getInt("code")==100){
                        refreshableView.finishRefreshing();
                        DialogUtil.showDialog(mcontext);
                        return;
                    }
                    jobj.getString("msg");
                    jobj.getInt("totalCount");
                    JSONArray jsonArray=jobj.getJSONArray("data");
                    // The list is cleared only after the response has parsed, so a failed request
                    // or code 100 keeps the previous rows. An empty data array leaves the list
                    // empty.
                    sjInfoList.clear();
                    for (int i=0;i<jsonArray.length();i++){
                        // Each array element is turned back into JSON text and mapped onto
                        // SubjectInfos by Gson.
                        SubjectInfos sjInfo=new Gson().fromJson(jsonArray.get(i).toString(),SubjectInfos.class);
                        sjInfoList.add(sjInfo);
                    }
                    // The adapter is notified only once the whole list has been refilled, and the
                    // refresh indicator is closed in the same step.
                    mcontext.runOnUiThread(new Runnable() {
                        @Override public void run() {
                            qfRvAdapter.notifyDataSetChanged();
                            refreshableView.finishRefreshing();
                        }
                    });
                }, (OnError) (ErrorInfo error) -> {
                    Log.i(TAG,"====错误"+error.getErrorMsg() );
                    refreshableView.finishRefreshing();
                    error.show(error.getErrorMsg());
                });
    }

    private void initVIew(){
        rv_qf_infolist=view.findViewById(R.id.rv_qf_infolist);

        iv_qf_search=view.findViewById(R.id.iv_qf_search);
        tv_qf_search=view.findViewById(R.id.tv_qf_search);
        tv_qf_search.setOnClickListener(this);
        // Both search views route to onClick, which acts on the tv_qf_search id.
        iv_qf_search.setOnClickListener(this);


        et_qf_key=view.findViewById(R.id.et_qf_key);
        et_qf_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.toString().isEmpty()){
                    keyWords="";
                }else {
                    keyWords=editable.toString();
                }
            }
        });



        sp_qf_select=view.findViewById(R.id.sp_qf_select);
        SpinnerAdapter = new ArrayAdapter<>(mcontext,R.layout.spiner_item_select, select);
        SpinnerAdapter.setDropDownViewResource(R.layout.spiner_down_layout);
        sp_qf_select.setAdapter(SpinnerAdapter);
        // Opens the drop-down 48 dp below the spinner's top, converted to pixels by dp2px.
        sp_qf_select.setDropDownVerticalOffset(dp2px(48));
        sp_qf_select.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index 0 clears the range. Indexes 1 to 6 start at TimeUtils.getNYE() and end 3
                // or 7 days, or 1, 3, 6 or 12 months, after that start, formatted as yyyy-MM-dd.
                switch (i){
                    case 0: startTime=""; endTime="";break;
                    case 1: startTime= TimeUtils.getNYE(); endTime=TimeUtils.getCurrent12DayAfter("yyyy-MM-dd",startTime,3);break;
                    case 2: startTime=TimeUtils.getNYE();endTime=TimeUtils.getCurrent12DayAfter("yyyy-MM-dd",startTime,7);break;
                    case 3: startTime=TimeUtils.getNYE();endTime=TimeUtils.getCurrent12MonthAfter("yyyy-MM-dd",startTime,1);break;
                    case 4: startTime=TimeUtils.getNYE();endTime=TimeUtils.getCurrent12MonthAfter("yyyy-MM-dd",startTime,3);break;
                    case 5: startTime=TimeUtils.getNYE();endTime=TimeUtils.getCurrent12MonthAfter("yyyy-MM-dd",startTime,6);break;
                    case 6: startTime=TimeUtils.getNYE(); endTime=TimeUtils.getCurrent12MonthAfter("yyyy-MM-dd",startTime,12);break;
                    // Custom range: opens the range dialog preset to the last picked pair. The
                    // dates stay unchanged here, so the query below still runs with the previous
                    // range, and onDateSet queries again once the user confirms.
                    case 7: new DateScrollerDialog.Builder()
                            .setType(Type.YEAR_MONTH_DAY)
                            .setTitleStringId("请选择日期")
                            .setMinMilliseconds(System.currentTimeMillis() - HUNDRED_YEARS)
                            .setMaxMilliseconds(System.currentTimeMillis() + HUNDRED_YEARS)
                            .setCurMilliseconds(mLastTime,mLastFinishTime)
                            .setCallback(mOnDateSetListener)
                            .build()
                            .show(getChildFragmentManager(), "year_month_day");
                        break;
                }
                try {
                    // A Spinner fires onItemSelected only when the position changes. Resetting
                    // AdapterView's private mOldSelectedPosition makes picking the same entry fire
                    // again, which lets the custom entry reopen the dialog. If the field is
                    // absent, the exception is printed and reselecting does nothing.
                    Field field = AdapterView.class.getDeclaredField("mOldSelectedPosition");
                    field.setAccessible(true);
                    field.setInt(sp_qf_select, AdapterView.INVALID_POSITION); //设置mOldSelectedPosition为-1
                } catch (Exception e) { e.printStackTrace(); }
                // The first callback comes from the initial layout and is only recorded; later
                // picks query in filter mode.
                if (!DataLoad3){DataLoad3=true;
                }else {
                    getAllSubject(keyWords,isGroup,startTime,endTime,status,isBaseTalk,true);
                }
            }
            @Override public void onNothingSelected(AdapterView<?> adapterView) {}
        });



        sp_qf_group=view.findViewById(R.id.sp_qf_group);
        SpinnerAdapter = new ArrayAdapter<>(mcontext,R.layout.spiner_item_select, group);
        SpinnerAdapter.setDropDownViewResource(R.layout.spiner_down_layout);
        sp_qf_group.setAdapter(SpinnerAdapter);
        sp_qf_group.setDropDownVerticalOffset(dp2px(48));
        sp_qf_group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index 1 sets isGroup to "1", index 2 sets it to "0", and any other index clears
                // it.
                if (i==1){
                    isGroup="1";
                }else if (i==2){
                    isGroup="0";
                }else {
                    isGroup="";
                }
                // Same first-callback skip as the time spinner, using its own flag.
                if (!DataLoad2){DataLoad2=true;
                }else {
                    getAllSubject(keyWords,isGroup,startTime,endTime,status,isBaseTalk,true);
                }

                try {
                    Field field = AdapterView.class.getDeclaredField("mOldSelectedPosition");
                    field.setAccessible(true);
                    field.setInt(sp_qf_group, AdapterView.INVALID_POSITION); //设置mOldSelectedPosition为-1
                } catch (Exception e) { e.printStackTrace(); }



            }
            @Override public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



        sp_qf_accomplish=view.findViewById(R.id.sp_qf_accomplish);
        SpinnerAdapter=new ArrayAdapter<>(mcontext,R.layout.spiner_item_select,accomplish1);
        SpinnerAdapter.setDropDownViewResource(R.layout.spiner_down_layout);
        sp_qf_accomplish.setAdapter(SpinnerAdapter);
        sp_qf_accomplish.setDropDownVerticalOffset(dp2px(48));
        sp_qf_accomplish.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps the list position to the server status code, and the two differ: for
                // example, position 1 sends "4" and position 2 sends "1".
                switch (i){
                    case 0:status="";break;
                    case 1:status="4";break;//全部完成
                    case 2:status="1";break;//完成第一次
                    case 3:status="2";break;//完成第二次
                    case 4:status="3";break;//完成第三次
                    case 5:status="0";break;
                }
                try {
                    Field field = AdapterView.class.getDeclaredField("mOldSelectedPosition");
                    field.setAccessible(true);
                    field.setInt(sp_qf_accomplish, AdapterView.INVALID_POSITION); //设置mOldSelectedPosition为-1
                } catch (Exception e) { e.printStackTrace(); }
                if (!DataLoad1){DataLoad1=true;
                }else {
                    getAllSubject(keyWords,isGroup,startTime,endTime,status,isBaseTalk,true);
                }
            }
            @Override public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });



        sp_qf_baseline=view.findViewById(R.id.sp_qf_baseline);
        SpinnerAdapter=new ArrayAdapter<>(mcontext,R.layout.spiner_item_select,base);
        SpinnerAdapter.setDropDownViewResource(R.layout.spiner_down_layout);
        sp_qf_baseline.setAdapter(SpinnerAdapter);
        sp_qf_baseline.setDropDownVerticalOffset(dp2px(48));
        sp_qf_baseline.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 1 sends "1", position 2 sends "0", and position 0 clears the baseline
                // filter.
                switch (i){
                    case 0:isBaseTalk="";break;
                    case 1:isBaseTalk="1";break;//完成基线
                    case 2:isBaseTalk="0";break;//未完成基线
                }
                try {
                    Field field = AdapterView.class.getDeclaredField("mOldSelectedPosition");
                    field.setAccessible(true);
                    field.setInt(sp_qf_baseline, AdapterView.INVALID_POSITION); //设置mOldSelectedPosition为-1
                } catch (Exception e) { e.printStackTrace(); }
                if (!DataLoad4){DataLoad4=true;
                }else {
                    getAllSubject(keyWords,isGroup,startTime,endTime,status,isBaseTalk,true);
                }
            }
            @Override public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }





    /**
     * 36,500 days in milliseconds is 3,153,600,000,000. The 100L literal keeps the product in long
     * arithmetic, which int would overflow. Leap days are ignored, so this bounds the dialog only
     * roughly.
     */
    private static final long HUNDRED_YEARS = 100L * 365 * 1000 * 60 * 60 * 24;


    private long mLastTime = System.currentTimeMillis();//上次选择的时间
    /**
     * The second value handed back by the dialog. Together with mLastTime it seeds
     * setCurMilliseconds when the dialog reopens.
     */
    private long mLastFinishTime = System.currentTimeMillis();
    /**
     * Formats in the device's default time zone, with a fixed locale so the output does not follow
     * the device language.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Turns epoch milliseconds into the yyyy-MM-dd text that the request fields hold.
     */
    public String getDateToString(long milSecond) {
        Date date = new Date(milSecond);
        return sf.format(date);
    }

    /**
     * Entry order must match the index switches in the spinner listeners.
     */
    private  String[] accomplish1={"全部信息","全部完成","完成第一次","完成第二次","完成第三次"};
    private  String[] group={"全部组类","已入组","未入组"};
    private  String[] select={"全部时间","三天内","一周内","一月内","三月内","半年内","一年内","自定义"};
    private  String[] base={"全部基线","完成基线","未完成基线"};


    /**
     * Rounds to the nearest pixel: 10 dp at density 1.75 gives 17.5 + 0.5 = 18.0, cast to 18; 48
     * dp at 1.5 gives 72.5, cast to 72.
     */
    private int dp2px(float dip) {
        return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
    }


    private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {
        @Override
        public void onDateSet(DateScrollerDialog timePickerView, long millseconds, long millFinishseconds) {
            // Remembers both picks so the next dialog opens on them. It then stores the first
            // value as endTime and the second as startTime before querying in filter mode.
            mLastTime = millseconds;
            mLastFinishTime=millFinishseconds;
            endTime = getDateToString(millseconds);
            startTime = getDateToString(millFinishseconds);
            getAllSubject( keyWords, isGroup, startTime, endTime,status,isBaseTalk,true);
        }
    };
}
