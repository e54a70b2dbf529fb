/*
 * Hosts a web baseline questionnaire in a WebView and takes over with native panels when the page
 * calls the JavaScript bridge registered as "android". The photo panel collects up to five face
 * photos, up to five consent photos and two card photos, and uploads each one as soon as it is
 * added. The device binding panels then run in a fixed order: preparation, repeater list, sleep
 * device list, code entry and confirmation, with the next panel chosen by the online, bindStatus,
 * linkSn, sleepSN and customerCode fields that myhandler messages set. A separate Bluetooth path
 * connects to a scanned repeater and sends it Wi-Fi router parameters, using the progress dialog's
 * value as its stage and a 30 second timer as the timeout. Every listener and receiver that
 * initRepaterScan registers is removed again in onDestroy.
 */
package com.gallatec.ZUsleep_h.Activity;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.gallatec.ZUsleep_h.Adapter.BlRepeaterAdapter;
import com.gallatec.ZUsleep_h.Adapter.BlShowConsentAdapter;
import com.gallatec.ZUsleep_h.Adapter.BlShowPictureAdapter;
import com.gallatec.ZUsleep_h.Adapter.BlSleepAdapter;
import com.gallatec.ZUsleep_h.Base.BaseActivity;
import com.gallatec.ZUsleep_h.Common.CommonData;
import com.gallatec.ZUsleep_h.DialogUtil.AlertDialogProgress;
import com.gallatec.ZUsleep_h.DialogUtil.DialogUtil;
import com.gallatec.ZUsleep_h.DialogUtil.SelectPicPopupWindow;
import com.gallatec.ZUsleep_h.DialogUtil.WifiDialogNormal;
import com.gallatec.ZUsleep_h.Model.PhysicalDataInfo;
import com.gallatec.ZUsleep_h.Model.PictureInfo;
import com.gallatec.ZUsleep_h.Model.ServerConfig;
import com.gallatec.ZUsleep_h.R;
import com.gallatec.ZUsleep_h.Utils.ConvertUtil;
import com.gallatec.ZUsleep_h.Utils.FileUtil;
import com.gallatec.ZUsleep_h.Utils.GlideUtils;
import com.gallatec.ZUsleep_h.Utils.Share;
import com.gallatec.ZUsleep_h.Utils.TimeUtils;
import com.gallatec.ZUsleep_h.Utils.Tip;
import com.gallatec.ZUsleep_h.View.StepsView;
import com.gallatec.ZUsleep_h.httpHelper.OkhttpHolder;
import com.gallatec.ZUsleep_h.httpHelper.OnError;
import com.gallatec.ZUsleep_h.server.LinkWebSocket;
import com.es.es702lib.baseble.AndroidBle;
import com.es.es702lib.bean.SleepDevice702;
import com.es.es702lib.listener.OnConnectListener;
import com.es.es702lib.listener.OnDataListener;
import com.es.es702lib.model.ControlType;
import com.es.es702lib.scanner.Scanner702;
import com.es.es702lib.util.DataParseUtil;
import com.es.es702lib.util.HexStringUtils;
import com.es.es702lib.util.LogUtil;
import com.es.es702lib.util.OrderUtils;
import com.google.gson.Gson;
import com.rxjava.rxlife.RxLife;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.java_websocket.WebSocket;
import org.json.JSONArray;

import rxhttp.wrapper.param.RxHttp;

/**
 * H5中的基线
 */
public class BaseLineActivity extends BaseActivity {
    /**
     * Shows the web baseline pages; it is hidden while the native photo panel is on screen and
     * shown again when the user steps back from that panel.
     */
    private WebView wb_bl_show;
    /**
     * Step indicator that the web page advances through setStepView; opening the photo panel moves
     * it to step 6.
     */
    private StepsView st_view;
    /**
     * Message "what" codes handled by myhandler, which is also passed to the adapters and dialogs;
     * BL_PICTURE_FACE, BL_PICTURE_CONSENT and BL_PICTURE_CARD are never used as "what" and travel
     * in arg1 or in PictureType instead.
     */
    public static final int BL_REPEATER_STOP_SCAN = 1;//停止中继扫描
    public static final int BL_TAKE_PICTURE = 2;//界面
    public static final int BL_RENEW_PICTURE = 3;
    public static final int BL_RENEW_PICTURE_NUMBER = 4;
    public static final int DEVICE_SN = 5;//中继上在线蓝牙MAC和SN码
    public static final int DEVICE_SN_CLAER = 6;//中继下线删除
    public static final int SLEEP_SN = 7;//睡眠仪在线position
    public static final int SLEEP_SN_CLAER = 8;//睡眠仪下线
    public static final int BIND_LINK_SJ = 9;//绑定被试者
    public static final int BL_PICTURE_FACE = 10;//生理数据面像图片
    public static final int BIND_FINISH = 15;
    public static final int DEVICE_UN_BIND = 16;//中继解绑
    public static final int DEVICE_GET = 17;//刷新绑定列表
    public static final int SHOW_DEVICE_BIND = 20;//显示下级界面
    public static final int BL_PICTURE_CONSENT = 11;//知情同意书图片
    public static final int BL_PICTURE_CARD = 12;//图片卡片
    /**
     * Request codes that onActivityResult switches on to tell a camera result from a gallery pick.
     */
    public static final int TAKE_CAMERA = 101;//拍照
    public static final int PICK_PHOTO = 102;//打开相册标识
    private View bl_take_picture;
    TextView tv_bl_face_number, tv_bl_consent_number, tv_bl_card_number;
    private RecyclerView rv_bl_face, rv_bl_consent;
    ImageView iv_bl_card_one, iv_bl_card_x1;//纸质卡
    private ImageView iv_bl_card_two, iv_bl_card_x2;
    BlShowPictureAdapter blShowPictureAdapter;
    BlShowConsentAdapter blShowConsentAdapter;
    /**
     * Each picture list starts with one empty placeholder. addImage fills the first slot whose
     * status is false and appends a new placeholder while the size is below 5, so a list holds its
     * filled photos plus at most one trailing empty slot, and never more than five entries.
     */
    ArrayList<PictureInfo> pictureFaceList = new ArrayList<>();
    ArrayList<PictureInfo> pictureConsentList = new ArrayList<>();
    /**
     * Card slot that the next card picture belongs to: 1 is the left card, 2 is the right card,
     * and -1 means no card slot has been chosen yet.
     */
    private int cardType = -1;//卡片照片类型
    /**
     * Holds the keys "cardLeftPath" and "cardRightPath". An empty string means the card was
     * deleted and a missing key means none was loaded; isNetwork treats both cases as incomplete.
     */
    private HashMap<String, String> cardPitureList = new HashMap<>();//卡片照片
    /**
     * 设备配置
     */
    private View bl_device_dn;
    private View bl_device_binding;
    private ImageView iv_bl_repater_scan;
    private TextView tv_bl_repater_determine;//确定
    private TextView tv_blrepater_text;
    private RecyclerView rv_bl_repater;
    private BlRepeaterAdapter blRepeaterAdapter;
    private View bl_device_sleep;
    private ImageView iv_bl_sleep_scan;
    private RecyclerView rv_bl_sleep;
    BlSleepAdapter blSleepAdapter;
    /**
     * Null on a device without a Bluetooth adapter; the open-Bluetooth click checks for null
     * before it uses this.
     */
    private BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();//蓝牙适配器
    /**
     * Turns a full circle around the centre of the view. findViews sets it up, and both the
     * repeater scan icon and the sleep device scan icon share it.
     */
    private RotateAnimation rotateAnimation = new RotateAnimation(0, -360,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);//旋转动画
    private WifiManager wifiManager;
    /**
     * Local Bluetooth scanner for repeaters. initRepaterScan sets its filter and listener; the
     * scan stops when a repeater is picked for configuration or when a 5 GHz Wi-Fi network is
     * detected.
     */
    private Scanner702 scanner702 = new Scanner702();

    private SelectPicPopupWindow selectPicPopupWindow;
    /**
     * Picture group for the next image (face, consent or card). It is copied from arg1 of
     * BL_TAKE_PICTURE and read by addImage and by BL_RENEW_PICTURE.
     */
    private int PictureType = 0;//图片选择类型
    /**
     * Set by DEVICE_SN: 1 when the chosen repeater's "eq" is 100 and 2 for any other value.
     * DEVICE_SN_CLAER resets it to 0 when the removed position is the chosen one.
     */
    private int online = 0;//0==未连接，1==连接，
    /**
     * 1 means the chosen repeater has neither a sleep device nor a customer, 2 means it has both,
     * and 3 means it has a sleep device but no customer. A repeater with a customer but no sleep
     * device matches none of these, so the previous value is kept.
     */
    private int bindStatus = 0;//完全未绑定
    /**
     * Serial of the chosen repeater, taken from msg.obj of DEVICE_SN. It is sent to the sleep
     * device list, unbind and bind requests.
     */
    private String linkSn = "";
    /**
     * Filled from the repeater's bound umsSn in DEVICE_SN, or from a sleep device picked through
     * SLEEP_SN. Sleep confirmation is refused while it is empty.
     */
    private String sleepSN = "";
    /**
     * Filled from the repeater entry in DEVICE_SN or by getCustomerCode. It decides the customer
     * row of the confirmation summary.
     */
    private String customerCode = "";//被试者编码
    private String customerName = "";

    /**
     * Code-entry panel and confirmation panel; the show* methods keep only one binding panel
     * visible at a time.
     */
    private View base_line_sj_code, base_line_bind_ok;
    private TextView tv_bl_sj_code, tv_bl_sj_name;
    /**
     * Code field that showCodeNext checks for exactly seven characters; its trimmed text is sent
     * as "sn" in the BIND_FINISH request.
     */
    private EditText et_bl_actigraphy;

    /**
     * Summary rows of the confirmation panel. Each row gets its value with one icon, or an empty
     * text with the other icon.
     */
    private TextView tv_bl_ok_device, tv_bl_ok_sleep, tv_bl_ok_sj, tv_bl_ok_logger;
    private ImageView iv_bl_ok_device, iv_bl_ok_sleep, iv_bl_ok_sj, iv_bl_ok_logger;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_base_line;
    }

    /**
     * Finds and wires all views. Each picture list receives its placeholder before its adapter is
     * built, so the grid always starts with one add slot. getPicture and initRepaterScan run last
     * because their callbacks write into the views found here.
     */
    @Override
    protected void findViews() {
        setTitleName(getResources().getString(R.string.Bl_el_standard));
        wb_bl_show = findViewById(R.id.wb_bl_show);
        st_view = findViewById(R.id.st_view);
        // Prepares the step indicator before initWebview loads the page, because the page can move
        // the step through setStepView.
        st_view.initStepView();
        initWebview();
        bl_take_picture = findViewById(R.id.bl_take_picture);
        tv_bl_face_number = findViewById(R.id.tv_bl_face_number);
        rv_bl_face = findViewById(R.id.rv_bl_face);
        // The empty, unfilled entry is the slot that addImage fills first.
        pictureFaceList.add(new PictureInfo("", false));
        blShowPictureAdapter = new BlShowPictureAdapter(this, pictureFaceList, myhandler);
        // Four columns per row for the face thumbnails; the consent grid below uses the same
        // layout.
        StaggeredGridLayoutManager staggeredGridLayoutManager2 = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        rv_bl_face.setAdapter(blShowPictureAdapter);
        rv_bl_face.setLayoutManager(staggeredGridLayoutManager2);
        rv_bl_consent = findViewById(R.id.rv_bl_consent);
        pictureConsentList.add(new PictureInfo("", false));
        blShowConsentAdapter = new BlShowConsentAdapter(this, pictureConsentList, myhandler);
        StaggeredGridLayoutManager staggeredGridLayoutManager3 = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        rv_bl_consent.setAdapter(blShowConsentAdapter);
        rv_bl_consent.setLayoutManager(staggeredGridLayoutManager3);
        tv_bl_consent_number = findViewById(R.id.tv_bl_consent_number);
        tv_bl_card_number = findViewById(R.id.tv_bl_card_number);
        iv_bl_card_one = findViewById(R.id.iv_bl_card_one);
        iv_bl_card_x1 = findViewById(R.id.iv_bl_card_x1);
        iv_bl_card_two = findViewById(R.id.iv_bl_card_two);
        iv_bl_card_x2 = findViewById(R.id.iv_bl_card_x2);
        // Both card slots show the add icon until a card is taken or getPicture loads one.
        GlideUtils.LoadPc(this, R.mipmap.icon_add_picture, iv_bl_card_one);
        GlideUtils.LoadPc(this, R.mipmap.icon_add_picture, iv_bl_card_two);


        bl_device_dn = findViewById(R.id.bl_device_dn);
        bl_device_binding = findViewById(R.id.bl_device_binding);
        iv_bl_repater_scan = findViewById(R.id.iv_bl_repater_scan);
        rv_bl_repater = findViewById(R.id.rv_bl_repater);
        tv_bl_repater_determine = findViewById(R.id.tv_bl_repater_determine);
        tv_blrepater_text = findViewById(R.id.tv_blrepater_text);
        bl_device_sleep = findViewById(R.id.bl_device_sleep);
        iv_bl_sleep_scan = findViewById(R.id.iv_bl_sleep_scan);
        rv_bl_sleep = findViewById(R.id.rv_bl_sleep);
        initRecyclerView();

        base_line_sj_code = findViewById(R.id.base_line_sj_code);
        tv_bl_sj_code = findViewById(R.id.tv_bl_sj_code);
        tv_bl_sj_name = findViewById(R.id.tv_bl_sj_name);
        et_bl_actigraphy = findViewById(R.id.et_bl_actigraphy);

        base_line_bind_ok = findViewById(R.id.base_line_bind_ok);
        tv_bl_ok_device = findViewById(R.id.tv_bl_ok_device);
        tv_bl_ok_sleep = findViewById(R.id.tv_bl_ok_sleep);
        tv_bl_ok_sj = findViewById(R.id.tv_bl_ok_sj);
        tv_bl_ok_logger = findViewById(R.id.tv_bl_ok_logger);

        iv_bl_ok_device = findViewById(R.id.iv_bl_ok_device);
        iv_bl_ok_sleep = findViewById(R.id.iv_bl_ok_sleep);
        iv_bl_ok_sj = findViewById(R.id.iv_bl_ok_sj);
        iv_bl_ok_logger = findViewById(R.id.iv_bl_ok_logger);


        // One second per turn with a repeat count of 5, so a scan icon spins six times, about six
        // seconds, unless the animation is cancelled first.
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatMode(Animation.INFINITE);
        rotateAnimation.setRepeatCount(5);
        // Loads the photos already stored on the server so that existing slots start out filled.
        getPicture();//获取图片信息
        initRepaterScan();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Undoes each registration made in initRepaterScan, so an add there needs a matching remove
     * here. It also clears the handler, which drops a pending delayed router-parameter send.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        wb_bl_show.destroy();
        handler.removeCallbacksAndMessages(null);
        AndroidBle.getInstance().removeOnConnectListener(onConnectListener);
        DataParseUtil.getInstance().removeOnDataListener(onDataListener);
        LinkWebSocket.getInstance().removeListener(onSocketListener);
        // The receiver is registered once in initRepaterScan, which findViews always reaches, so
        // it is registered at this point.
        unregisterReceiver(broadcastReceiver);
    }


    /**
     * 初始化中继和睡眠仪列表
     */
    private void initRecyclerView() {
        blRepeaterAdapter = new BlRepeaterAdapter(this, RepeaterScanlist, myhandler);
        StaggeredGridLayoutManager gridLayoutManager1 = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rv_bl_repater.setAdapter(blRepeaterAdapter);
        rv_bl_repater.setLayoutManager(gridLayoutManager1);
        blSleepAdapter = new BlSleepAdapter(this, SleepScanlist, myhandler);
        StaggeredGridLayoutManager gridLayoutManager2 = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rv_bl_sleep.setAdapter(blSleepAdapter);
        rv_bl_sleep.setLayoutManager(gridLayoutManager2);
    }

    /**
     * Counts WebView load errors. The page is reloaded after the first and second error, and the
     * third and later errors only show a toast; the count is never reset.
     */
    int errorNumber = 0;//加载界面错误次数

    WebViewClient mwebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link in this same WebView and returns true, so navigation never leaves
            // for an external browser.
            view.loadUrl(url);//具体的操作
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            // Cancels on any certificate error, so the page stops loading instead of continuing.
            handler.cancel();//证书错误时不继续加载
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            errorNumber++;
            if (errorNumber < 3) {
                initWebview();//加载界面
            } else {
                ToastMsg(BaseLineActivity.this, "网络错误");
            }
        }
    };

    private void initWebview() {
        String bi = "http://203.0.113.10:81/#/baseline?customerId=" + CommonData.getEntity().customerId + "&token_major=" + CommonData.getEntity().getDoctorInfo().getToken();
        // Draws the WebView with the software layer instead of hardware acceleration.
        wb_bl_show.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        wb_bl_show.getSettings().setJavaScriptEnabled(true);//启用js
        wb_bl_show.getSettings().setSupportZoom(false);
        wb_bl_show.getSettings().setBuiltInZoomControls(false);
        wb_bl_show.getSettings().setDomStorageEnabled(true);
        wb_bl_show.setWebViewClient(mwebViewClient);
        wb_bl_show.loadUrl(bi);
        wb_bl_show.addJavascriptInterface(this, "android");
    }

    /**
     * 初始化中继扫描、蓝牙连接和WebSocket监听
     */
    private void initRepaterScan() {
        scanner702.setFilter(true);
        scanner702.addListener(listener);
        AndroidBle.getInstance().initBleClient(this);
        AndroidBle.getInstance().addOnConnectListener(onConnectListener);
        DataParseUtil.getInstance().addOnDataListener(onDataListener);
        LinkWebSocket.getInstance().addListener(onSocketListener);
        // A single filter carries both actions, and broadcastReceiver tells them apart by action
        // name.
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(broadcastReceiver, filter);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // startServer is called first so that the isRunning check below has a server to ask about.
        LinkWebSocket.getInstance().startServer(this);
        try {
            if (LinkWebSocket.getInstance().isRunning()) {
                Log.i(TAG, "中继==WebSocket运行中");
            } else {
                LinkWebSocket.getInstance().start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called by the page. Bridge calls do not arrive on the UI thread, so the view changes are
     * posted with runOnUiThread. It swaps the WebView for the photo panel, sets step 6 and the
     * title, and asks OkhttpHolder for the physical data, which reports back through myhandler.
     */
    @JavascriptInterface
    public void showTakePicture() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wb_bl_show.setVisibility(View.GONE);
                bl_take_picture.setVisibility(View.VISIBLE);
                st_view.setNextStep(6);
                setTitleName(getResources().getString(R.string.Bl_take_picture));
                OkhttpHolder okhttpHolder = new OkhttpHolder(BaseLineActivity.this);
                okhttpHolder.getPhysicalInfo( myhandler);
            }
        });
    }

    /**
     * The page passes the step number, and it is applied on the UI thread.
     */
    @JavascriptInterface
    public void setStepView(int num) {
        runOnUiThread(() -> st_view.setNextStep(num));
    }


    /**
     * Closes the activity with RESULT_OK and an empty intent, so the caller learns that the
     * baseline was left normally.
     */
    @JavascriptInterface
    public void outBasetLine() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent();
                setResult(RESULT_OK, i);
                finish();
            }
        });

    }


    /**
     * Maps a page code from 1 to 9 to a title string; any other code leaves the title unchanged.
     */
    @JavascriptInterface
    public void setBlTitleName(int type) {
        switch (type) {
            case 1:
                setTitleName(getResources().getString(R.string.Bl_el_standard));
                break;
            case 2:
                setTitleName(getResources().getString(R.string.Bl_el_tool));
                break;
            case 3:
                setTitleName(getResources().getString(R.string.Bl_el_screening));
                break;
            case 4:
                setTitleName(getResources().getString(R.string.Bl_el_code));
                break;
            case 5:
                setTitleName(getResources().getString(R.string.BL_el_interview));
                break;
            case 6:
                setTitleName(getResources().getString(R.string.Bl_el_time));
                break;
            case 7:
                setTitleName(getResources().getString(R.string.Bl_el_research));
                break;
            case 8:
                setTitleName(getResources().getString(R.string.Bl_el_assess));
                break;
            case 9:
                setTitleName(getResources().getString(R.string.Bl_el_cbti));
                break;
            default:
                break;
        }
    }


    /**
     * Sends each click to its step by view id. Several branches depend on the online and
     * bindStatus values that the last DEVICE_SN message set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bl_pc_upon://返回上一步
                showTakePictureUp();
                break;
            case R.id.tv_bl_pc_binding://显示设备绑定界面
                isNetwork();
                break;
            // Opens the height and weight entry screen, marked with "bl" as its source.
            case R.id.tv_bl_pc_click://跳转身高，体重
                Intent photo_pc = new Intent(this, PhysicalDataActivity.class);
                photo_pc.putExtra("key", "bl");
                startActivity(photo_pc);
                break;
            case R.id.tv_bl_measure_rule:
                DialogUtil.showPictureRule(BaseLineActivity.this);
                break;
            case R.id.tv_bl_waistline_rule://腰围
                DialogUtil.showPictureRule(BaseLineActivity.this, R.string.Bl_pc_waistline_text, R.mipmap.bl_picture_waistline);
                break;
            case R.id.tv_bl_face_rule://被试者面像采集规范
                DialogUtil.showPictureRule(BaseLineActivity.this, R.string.Bl_pc_face_rule, R.mipmap.bl_picture_face);
                break;
            // The visible delete mark means a left card already exists, so a tap opens it full
            // size with a shared-element transition; otherwise cardType 1 is set and the picture
            // chooser is requested for a card.
            case R.id.iv_bl_card_one://卡片图片OCR
                if (iv_bl_card_x1.getVisibility() == View.VISIBLE) {
                    startMaxpcActivity(cardPitureList.get("cardLeftPath"), iv_bl_card_one);
                } else {
                    cardType = 1;
                    Message message = new Message();
                    message.what = BL_TAKE_PICTURE;
                    message.arg1 = BL_PICTURE_CARD;
                    myhandler.sendMessage(message);
                }
                break;
            // The counter is worked out from the other card's delete mark before this mark is
            // hidden; for example, with both cards present it shows "(1/2)". Clearing the path to
            // "" makes isNetwork reject the step.
            case R.id.iv_bl_card_x1://删除卡片照片
                if (iv_bl_card_x2.getVisibility() == View.VISIBLE) {
                    tv_bl_card_number.setText("(1/2)");
                } else {
                    tv_bl_card_number.setText("(0/2)");
                }
                iv_bl_card_x1.setVisibility(View.INVISIBLE);
                cardPitureList.put("cardLeftPath", "");
                GlideUtils.LoadPc(BaseLineActivity.this, R.mipmap.icon_add_picture, iv_bl_card_one);
                break;
            case R.id.iv_bl_card_two://卡片图片OCR
                if (iv_bl_card_x2.getVisibility() == View.VISIBLE) {
                    startMaxpcActivity(cardPitureList.get("cardRightPath"), iv_bl_card_two);
                } else {
                    cardType = 2;
                    Message message = new Message();
                    message.what = BL_TAKE_PICTURE;
                    message.arg1 = BL_PICTURE_CARD;
                    myhandler.sendMessage(message);
                }
                break;
            case R.id.iv_bl_card_x2://删除卡片照片
                if (iv_bl_card_x1.getVisibility() == View.VISIBLE) {
                    tv_bl_card_number.setText("(1/2)");
                } else {
                    tv_bl_card_number.setText("(0/2)");
                }
                iv_bl_card_x2.setVisibility(View.INVISIBLE);
                cardPitureList.put("cardRightPath", "");
                GlideUtils.LoadPc(BaseLineActivity.this, R.mipmap.icon_add_picture, iv_bl_card_two);
                break;
            case R.id.tv_bl_card_rule://被试者卡片采集规范
                DialogUtil.showPictureRule(BaseLineActivity.this, R.string.Bl_pc_care_rule, R.mipmap.bl_picture_card);
                break;
            case R.id.tv_bl_consent_rule://被试者知情同意书
                DialogUtil.showPictureRule(BaseLineActivity.this, R.string.Bl_pc_consent_rule, R.mipmap.bl_picture_consent);
                break;
            // With no repeater chosen, or an offline one, a toast explains the problem. With an
            // online repeater, bindStatus 1 moves to the sleep device list and loads it for
            // linkSn, 2 and 3 go straight to the code panel, and 0 does nothing.
            case R.id.tv_bl_repater_determine://确定继续下级界面
                switch (online) {
                    case 0://失败

                        ToastMsg(this, getResources().getString(R.string.Bl_un_bind_text4));
                        break;
                    case 1://成功
                        switch (bindStatus) {
                            case 0:
                                break;
                            case 1:
                                showDeviceNext();
                                if (!linkSn.isEmpty()) {
                                    getSleepList(linkSn);
                                }
                                break;
                            case 2:
                                showSleepNext();
                                break;
                            case 3:
                                showSleepNext();
                                break;
                        }
                        break;
                    case 2://失败
                        ToastMsg(this, getResources().getString(R.string.Bl_un_bind_text1));
                        break;
                    default:
                        break;
                }
                break;
            case R.id.iv_bl_repater_scan://中继设备扫描
                getDeviceList();
                break;
            case R.id.tv_bl_repater_return://返回
                showDeviceDnReturn();
                break;
            case R.id.iv_bl_sleep_scan://睡眠仪设备扫描
                getSleepList(linkSn);
                break;
            case R.id.tv_bl_sleep_determine://绑定继续下级界面
                // Going past the sleep device list requires a sleep device serial from a repeater
                // binding or from a selection.
                if (sleepSN.isEmpty()) {
                    ToastMsg(this, getResources().getString(R.string.Bl_bind_text1));
                } else {
                    showSleepNext();
                }
                break;
            // Turns Bluetooth on directly; the state-change broadcast then hides the Bluetooth
            // hint through bluetoothView.
            case R.id.tv_blrepater_text://打开蓝牙
                if (mBtAdapter != null) {
                    if (!mBtAdapter.isEnabled()) {
                        mBtAdapter.enable();
                    }
                }
                break;
            case R.id.tv_bl_sleep_return://绑定返回到中继绑定
                showSleepUp();
                break;
            case R.id.tv_bl_code_determine://确定查询
                showCodeNext();
                break;
            // With bindStatus 3 the sleep device is already bound, so going back skips the sleep
            // device list and returns to the repeater list.
            case R.id.tv_bl_code_return://返回  判断是否有睡眠仪
                if (bindStatus == 3) {
                    showSleepUp();
                } else {
                    showCodeUp();
                }
                break;
            // With bindStatus 2 nothing is left to bind, so the flow finishes at once. With 1, the
            // repeater and the sleep device are bound first, and bindDevice then chains the
            // customer binding. With 3, only the customer binding runs, one second later. With 1
            // and any of the three values empty, the click does nothing.
            case R.id.tv_bl_ok_determine://确定
                if (bindStatus == 2) {
                    myhandler.sendEmptyMessage(BIND_FINISH);
                } else if (bindStatus == 1) {
                    if (!linkSn.isEmpty() && !sleepSN.isEmpty() && !customerCode.isEmpty()) {
                        // The dialog is created once and then reused, so the title passed to show
                        // only appears the first time; BIND_LINK_SJ sets its title again later.
                        if (alertDialogProgress == null) {
                            alertDialogProgress = new AlertDialogProgress(this)
                                    .show("绑定中继器和睡眠仪");
                        }
                        // Step 1 of 2 at 50 of 100 while the repeater and sleep device binding
                        // request is pending.
                        alertDialogProgress.setTotalProgress(1).setTotalMax(2).setMax(100).setProgress(50);
                        bindDevice("linkSN", "umsSN", linkSn, sleepSN, "/device/bindingUms", 1);
                    }
                } else if (bindStatus == 3) {
                    if (alertDialogProgress == null) {
                            alertDialogProgress = new AlertDialogProgress(this)
                                    .show("绑定被试者");
                        }
                        // BIND_LINK_SJ relies on alertDialogProgress, which exists at this point
                        // because it was created just above.
                        myhandler.sendEmptyMessageDelayed(BIND_LINK_SJ,1000);
                }
                break;
            case R.id.tv_bl_ok_return://完成返回睡眠仪
                // With both bindings already present the code panel was reached straight from the
                // repeater list, so going back returns to that list.
                if (bindStatus == 2) {
                    showSleepUp();
                } else {
                    showOkup();
                }
                break;
            // Launches the released mini program when WeChat is installed; otherwise it only shows
            // a tip.
            case R.id.tv_bl_dn://跳转微信小程序
                IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
                if (api.isWXAppInstalled()) {
                    //跳转微信小程序参数
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID";
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;//默认为0，表示正式版
                    api.sendReq(req);
                } else {
                    Tip.show("请先安装微信！");
                }
                break;
            case R.id.tv_bl_dn_finish://显示中继列表
                showDeviceBinding();
                break;
            // Unbinding is offered only for an online repeater that has something bound; status 1
            // has nothing to unbind, so it only shows a toast. The confirmation dialog receives
            // myhandler.
            case R.id.tv_bi_bind_again://下一步时，清除绑定
                Log.i(TAG, "====在线状态==" + online + "===绑定状态" + bindStatus);
                switch (online) {
                    case 0://失败
                        ToastMsg(this, getResources().getString(R.string.Bl_un_bind_text));
                        break;
                    case 1://成功
                        if (bindStatus == 1) {
                            ToastMsg(this, getResources().getString(R.string.Bl_un_bind_text5));
                        } else {
                            DialogUtil.showBlDialog(this, getResources().getString(R.string.Bl_un_bind), 3, myhandler);
                        }
                        break;
                    case 2://失败
                        ToastMsg(this, getResources().getString(R.string.Bl_un_bind_text1));
                        break;
                    default:
                        break;
                }
                break;
        }
    }


    /**
     * RepeaterScanlist is shared with the repeater adapter and filled by two sources with
     * different keys. The scan listener adds tvName, sn and address, while getDeviceList adds
     * deviceId, eq, umsSn and customerCode. DEVICE_SN reads the server keys and
     * BL_REPEATER_STOP_SCAN reads the scan keys, so a message only works against the matching
     * content.
     */
    private List<HashMap<String, Object>> RepeaterScanlist = new ArrayList<>();
    /**
     * Temporary split of the server entries, so that repeaters with eq 100 come before all the
     * others.
     */
    private List<HashMap<String, Object>> RepeaterInlist = new ArrayList<>();
    private List<HashMap<String, Object>> RepeaterOfflist = new ArrayList<>();

    /**
     * Sleep devices for the current repeater; getSleepList fills it and the sleep adapter displays
     * it.
     */
    List<HashMap<String, Object>> SleepScanlist = new ArrayList<>();

    /**
     * Display name of the repeater being configured; it is cleared once configuration ends with
     * the disconnect.
     */
    private String snConfig = "";//配置的sn码

    /**
     * Serial of the repeater picked for Wi-Fi setup. onSocketChange uses it to filter connections
     * and removeOfflineUse uses it for stopRecord.
     */
    private String SN = "";//配置wifi所需的SN码
    /**
     * List positions of the chosen repeater and sleep device, or -1 before any choice; the "clear"
     * messages only reset state when their position matches.
     */
    private int devicePosition = -1;
    private int sleepPosition = -1;
    /**
     * Created while the activity is being constructed, so it handles messages on the main thread.
     * It is the shared message hub for the adapters, dialogs, OkhttpHolder and the delayed binding
     * steps.
     */
    private Handler myhandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_DEVICE_BIND:
                    showDeviceDn();
                    break;
                // arg1 is the tapped index in RepeaterScanlist. The scan is stopped before
                // configWifi so that list updates cannot shift entries while the repeater is being
                // configured.
                case BL_REPEATER_STOP_SCAN:
                    HashMap<String, Object> map = RepeaterScanlist.get(msg.arg1);
                    SN = (String) map.get("sn");
                    snConfig = (String) map.get("tvName");
                    scanner702.stopScan();
                    String address = (String) map.get("address");
                    Log.i(TAG, "地址==" + address);
                    configWifi(address);
                    break;
                // Takes a repeater entry from the server list. An "eq" of 100 sets online to 1 and
                // any other value sets 2. umsSn and customerCode are compared with the text
                // "null", not with Java null, to choose bindStatus; for example, an umsSn with a
                // customerCode of "null" gives 3.
                case DEVICE_SN://绑定在线蓝牙的sn码
                    devicePosition = msg.arg1;
                    if ((Integer) RepeaterScanlist.get(msg.arg1).get("eq") == 100) {
                        online = 1;
                    } else {
                        online = 2;
                    }
                    if (RepeaterScanlist.get(msg.arg1).get("umsSn").equals("null") && RepeaterScanlist.get(msg.arg1).get("customerCode").equals("null")) {
                        bindStatus = 1;//未绑定睡眠仪和被试者
                    }
                    if (!RepeaterScanlist.get(msg.arg1).get("umsSn").equals("null") && !RepeaterScanlist.get(msg.arg1).get("customerCode").equals("null")) {
                        sleepSN = RepeaterScanlist.get(msg.arg1).get("umsSn").toString();
                        customerCode = RepeaterScanlist.get(msg.arg1).get("customerCode").toString();
                        bindStatus = 2;//已绑定睡眠仪和被试者
                    }
                    if (!RepeaterScanlist.get(msg.arg1).get("umsSn").equals("null") && RepeaterScanlist.get(msg.arg1).get("customerCode").equals("null")) {
                        sleepSN = RepeaterScanlist.get(msg.arg1).get("umsSn").toString();
                        bindStatus = 3;//已绑定睡眠仪，未绑定被试者
                    }

                    // msg.obj carries the repeater serial that the sender chose.
                    linkSn = msg.obj.toString();
                    break;
                // Resets only when the removed entry is the chosen one; removing any other
                // position leaves the current choice in place.
                case DEVICE_SN_CLAER://中继下线sn码删除
                    if (msg.arg1 == devicePosition) {
                        linkSn = "";//绑定在线id置空
                        online = 0;//中继为下线
                        bindStatus = 0;//中继未绑定睡眠仪
                    }
                    break;
                // arg1 is the sleep device's list position and obj is its serial.
                case SLEEP_SN://绑定在线睡眠仪
                    sleepPosition = msg.arg1;
                    sleepSN = msg.obj.toString();
                    break;
                case SLEEP_SN_CLAER://中继下线睡眠仪sn码删除
                    if (msg.arg1 == sleepPosition) {
                        sleepSN = "";//绑定在线睡眠仪id置空
                    }

                    break;
                case DEVICE_UN_BIND://解绑
                    unBinDevice();
                    break;
                case DEVICE_GET://刷新
                    getDeviceList();
                    break;
                // Records which group the chosen picture belongs to before the chooser popup is
                // created.
                case BL_TAKE_PICTURE:
                    PictureType = msg.arg1;
                    selectPicPopupWindow = new SelectPicPopupWindow(BaseLineActivity.this);
                    break;
                // Refreshes the counter for the current group. A five-entry list whose last slot
                // is filled shows "(5/5)"; otherwise the trailing placeholder is subtracted. For
                // example, three photos plus the placeholder make a size of 4 and show "(3/5)".
                case BL_RENEW_PICTURE:
                    switch (PictureType) {
                        case BL_PICTURE_FACE:
                            if (pictureFaceList.size() == 5 && pictureFaceList.get(4).getStatus()) {
                                tv_bl_face_number.setText("(5/5)");
                            } else {
                                tv_bl_face_number.setText("(" + (pictureFaceList.size() - 1) + "/5)");
                            }

                            blShowPictureAdapter.setData(pictureFaceList);
                            break;
                        case BL_PICTURE_CONSENT:
                            if (pictureConsentList.size() == 5 && pictureConsentList.get(4).getStatus()) {
                                tv_bl_consent_number.setText("(5/5)");
                            } else {
                                tv_bl_consent_number.setText("(" + (pictureConsentList.size() - 1) + "/5)");
                            }
                            blShowConsentAdapter.setData(pictureConsentList);
                            break;
                        case BL_PICTURE_CARD:
                            if (cardType == 1) {
                                GlideUtils.LoadPc(BaseLineActivity.this, cardPitureList.get("cardLeftPath"), iv_bl_card_one);
                                iv_bl_card_x1.setVisibility(View.VISIBLE);

                            } else if (cardType == 2) {
                                GlideUtils.LoadPc(BaseLineActivity.this, cardPitureList.get("cardRightPath"), iv_bl_card_two);
                                iv_bl_card_x2.setVisibility(View.VISIBLE);
                            }
                            // Counts the visible delete marks; a left card without a right card
                            // gives "(1/2)".
                            tv_bl_card_number.setText("(" + ((iv_bl_card_x1.getVisibility() == View.VISIBLE ? 1 : 0)
                                    + (iv_bl_card_x2.getVisibility() == View.VISIBLE ? 1 : 0)) + "/2)");
                            break;
                    }
                    break;
                // The adapter has changed its list, for example after a deletion, so the activity
                // takes the adapter's list back and shows size minus 1, assuming that a
                // placeholder is still present.
                case BL_RENEW_PICTURE_NUMBER:
                    switch (msg.arg1) {
                        case BL_PICTURE_FACE:
                            pictureFaceList = blShowPictureAdapter.getPictureList();
                            tv_bl_face_number.setText("(" + (pictureFaceList.size() - 1) + "/5)");
                            break;
                        case BL_PICTURE_CONSENT:
                            pictureConsentList = blShowConsentAdapter.getPictureList();
                            tv_bl_consent_number.setText("(" + (pictureConsentList.size() - 1) + "/5)");
                            break;
                    }
                    break;
                // Second binding step: ties the repeater to the customer id. It relies on
                // alertDialogProgress already existing, which the confirm click guarantees before
                // this message is sent.
                case BIND_LINK_SJ:
                    alertDialogProgress.setTitle("绑定被试者");
                    alertDialogProgress.setTotalProgress(2).setTotalMax(2).setMax(100).setProgress(50);
                    bindDevice("linkSN", "customerId", linkSn, CommonData.getEntity().customerId, "/device/bindingUser", 2);
                    break;
                // Final step: posts a record with the customer id, the time from TimeUtils.getNYE,
                // the typed code as "sn" and type "3", then shows the completion dialog with
                // myhandler.
                case BIND_FINISH:
                    JSONObject jsonfinish = new JSONObject();
                    jsonfinish.put("customerId", CommonData.getEntity().customerId);
                    jsonfinish.put("outTime", TimeUtils.getNYE());
                    jsonfinish.put("sn", et_bl_actigraphy.getText().toString().trim());
                    jsonfinish.put("type", "3");
                    OkhttpHolder httpHolderfinish = new OkhttpHolder(BaseLineActivity.this);
                    httpHolderfinish.postJosn("/deviceGrant/put", jsonfinish);
                    DialogUtil.showBlDialog(BaseLineActivity.this, getResources().getString(R.string.Bl_ok_text), 2, myhandler);
                    break;
            }
        }
    };

    /**
     * Rebuilds the repeater list from scratch on every scan update. The display name falls back to
     * the device name when the serial is empty, and only devices whose serial passes
     * ConvertUtil.isUML are kept.
     */
    private Scanner702.Listener listener = new Scanner702.Listener() {
        @Override
        public void onDeviceListUpdated(ArrayList<SleepDevice702> deviceList) {
            Log.i(TAG, "=======蓝牙监听==========");
            RepeaterScanlist.clear();
            for (SleepDevice702 info : deviceList) {
                HashMap<String, Object> map = new HashMap<>();
                String sn = info.getSn().isEmpty() ? info.getName() : info.getSn();
                map.put("tvName", sn);
                map.put("tvRssi", String.valueOf(info.getRssi()));
                map.put("ivRssi", ConvertUtil.getRssiLevel(info.getRssi(), "bluetooth"));
                map.put("name", info.getName());
                map.put("sn", info.getSn());
                map.put("address", info.getAddress());
                if (ConvertUtil.isUML(info.getSn())) {
                    RepeaterScanlist.add(map);
                }
            }
            blRepeaterAdapter.notifyDataSetChanged();
        }

        // Scan state can arrive off the UI thread, so the icon spin is started or cancelled inside
        // runOnUiThread.
        @Override
        public void onScanning(boolean isScanning) {
            LogUtil.i(TAG, "onScanning", isScanning);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isScanning) {
                        iv_bl_repater_scan.startAnimation(rotateAnimation);
                    } else {
                        rotateAnimation.cancel();
                    }
                }
            });
        }
    };

    /**
     * Posts the delayed router-parameter send; onDestroy clears it.
     */
    private Handler handler = new Handler();
    /**
     * Configuration timeout; at most one timer runs, because startConfig cancels the old one
     * first.
     */
    private CountDownTimer countDownTimer;
    /**
     * Shared by the repeater configuration flow and the binding flow. In configuration its
     * progress value is the stage, compared with the progress_* fields.
     */
    private AlertDialogProgress alertDialogProgress;
    //蓝牙连接相关
    private OnConnectListener onConnectListener = new OnConnectListener() {
        @Override
        public void onConnectStatus(final String address, final int status) {
            super.onConnectStatus(address, status);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (alertDialogProgress != null) {
                        int progress = alertDialogProgress.getProgress();
                        LogUtil.i(TAG, "progress", progress);
                        if (progress == progress_connect) {
                            if (status == 16) {
                                alertDialogProgress.setProgress(progress_config).setMessage(getString(R.string.link_config_2));
                                // Waits two seconds after the connection before the parameters are
                                // sent; the post goes through the handler, so onDestroy can drop
                                // it.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Turns the integer IP address taken from WifiInfo into an
                                        // array with HexStringUtils and sends the SSID, the
                                        // password, that array and port 8080.
                                        int[] ip = HexStringUtils.ipIntArray(serverConfig.getIp());
                                        OrderUtils.setRouterParam("", serverConfig.getSsid(),
                                                serverConfig.getPassword(), ip, 8080);
                                    }
                                }, 2000);
                            } else {
                                alertDialogProgress.hide();
                                BaseActivity.ToastMsg(BaseLineActivity.this, getResources().getString(R.string.connect_fail));
                                LogUtil.e(TAG, "连接中继失败 " + address);
                            }
                        } else if (progress == progress_disconnect) {
                            LogUtil.w(TAG, "中继配置后断开 " + address);
                            alertDialogProgress.hide();
                            BaseActivity.ToastMsg(BaseLineActivity.this, getResources().getString(R.string.link_success));
                            alertDialogProgress.setProgress(progress_prepare);
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                            snConfig = "";//清空配置的sn码
                        }
                    }
                }
            });
        }
    };
    private Timer timer = new Timer();
    /**
     * Acts only at the config stage. A SERVER_PORT reply with status 1 moves to the disconnect
     * stage and disconnects, and the connect listener then finishes the flow. A failed reply is
     * only logged, which leaves the 30 second timer to end the attempt.
     */
    private OnDataListener onDataListener = new OnDataListener() {
        @Override
        public void onControlData(final String address, final ControlType type, final int status) {
            super.onControlData(address, type, status);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (alertDialogProgress != null && alertDialogProgress.getProgress() == progress_config) {
                        if (type == ControlType.SERVER_PORT) {
                            if (status == 1) {
                                LogUtil.w(TAG, "配置中继参数成功 " + address);
                                alertDialogProgress.setProgress(progress_disconnect).setMessage(getString(R.string.link_config_3));
                                AndroidBle.getInstance().disConnect();
                            } else {
                                LogUtil.e(TAG, "配置中继参数失败 " + address);
                            }
                        }
                    }
                }
            });
        }
    };
    //WifiSocket相关
    private LinkWebSocket.OnSocketListener onSocketListener = new LinkWebSocket.OnSocketListener() {
        @Override
        public void onSocketChange(WebSocket conn, final boolean open, String reason) {
            // Ignores connections whose resource descriptor does not contain the configured
            // repeater serial.
            String resource = conn.getResourceDescriptor();
            if (!resource.contains(SN)) {
                return;
            }
            runOnUiThread(() -> BaseActivity.ToastMsg(BaseLineActivity.this, open ? "中继连接" : "中继断开"));
        }


        // Parses the message as JSON, turns its "code" into an index and acts on it. Unknown codes
        // keep -1 and do nothing. A missing "data" field or bad JSON throws, and the empty catch
        // swallows it. Only "removeOfflineUse" has an effect, stopping the record for the
        // configured serial; the other codes are only logged.
        @Override
        public void onMessage(WebSocket conn, String reason) {
            try {
                org.json.JSONObject object = new org.json.JSONObject(reason);
                String cmd = object.getString("code");
                if (object.has("status")) {
                    object.getInt("status");
                }
                org.json.JSONObject data = object.getJSONObject("data");
                int index = -1;
                switch (cmd) {
                    case "deviceStatus":
                        index = 0;
                        break;
                    case "BleScan":
                        index = 1;
                        break;
                    case "connectBle":
                        index = 2;
                        break;
                    case "disconnectBle":
                        index = 3;
                        break;
                    case "setOfflineUse":
                        index = 4;
                        break;
                    case "removeOfflineUse":
                        index = 5;
                        break;
                }
                switch (index) {
                    case 0:
                        int offlineUse = data.getInt("offlineUse");
                        String umsSn = data.getString("UmsSN");
                        int ble = data.getInt("ble");
                        if (offlineUse == 0) {
                            Log.i(TAG, "中继模式==节点");
                        } else {
                            Log.i(TAG, "中继模式==离线");
                        }
                        if (ble == 0) {
                            Log.i(TAG, "中继模式==连接");
                        } else {
                            Log.i(TAG, "中继模式==未连接");
                        }
                        if (umsSn.isEmpty()) {
                            Log.i(TAG, "中继模式==未连接睡眠仪");

                        } else {
                            Log.i(TAG, "中继模式==睡眠仪sn==" + umsSn);

                        }
                        break;
                    case 1:
                        data.getJSONArray("dev");
                        Log.i(TAG, "中继模式==扫描蓝牙==");

                        break;
                    case 2:
                        Log.i(TAG, "中继模式==连接蓝牙==");
                        break;
                    case 3:
                        Log.i(TAG, "中继模式==断开蓝牙==");
                        break;
                    case 4:
                        Log.i(TAG, "中继模式==离线使用==");
                        break;
                    case 5:
                        LinkWebSocket.getInstance().stopRecord(SN);
                        break;
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onServerChange(final boolean open, Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };

    /**
     * A Bluetooth state change passes "on" or "off" to bluetoothView; a connectivity change shows
     * the Wi-Fi hint for the current Wi-Fi state. A null action is ignored.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    Log.i(TAG, "===蓝牙====" + state);
                    bluetoothView(state == BluetoothAdapter.STATE_ON);
                    break;
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    showWifiVIew(isWifiConnect());
                    break;
            }

        }
    };

    /**
     * For a camera result, it decodes the photo from CommonData.pictureUri and saves it as a JPEG
     * named after the current time in milliseconds, on a new thread. For a gallery result, it
     * resolves a file path and adds the image, or shows a toast when no path is found. Canceled
     * results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case TAKE_CAMERA:
                //保存拍摄的照片
                if (resultCode == RESULT_OK) {
                    String name = System.currentTimeMillis() + ".jpg";
                    Bitmap bitmap = null;//这就是相机拍的原图了
                    // Try-with-resources closes the stream even when decoding fails; an
                    // IOException only leaves the bitmap null, so nothing is saved.
                    try (InputStream in = getContentResolver().openInputStream(CommonData.pictureUri)) {
                        bitmap = BitmapFactory.decodeStream(in);
                        Matrix matrix = new Matrix();
                        matrix.postRotate(0);
                        bitmap = Bitmap.createBitmap(
                                bitmap, 0, 0,
                                bitmap.getWidth(), bitmap.getHeight(),
                                matrix, true);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (bitmap != null) {
                        final Bitmap finalBitmap = bitmap;
                        // Compressing and writing a full-size JPEG is kept off the UI thread;
                        // saveImage posts the list update back itself.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                saveImage(finalBitmap, name);
                            }
                        }).start();

                    }
                }
                break;
            case PICK_PHOTO:
                //添加本地图片
                if (resultCode == RESULT_OK) {
                    String ImagePath = getPathFromUriOnKitKat(this, data.getData());
                    if (ImagePath == null) {
                        ToastMsg(this, "无法读取该图片");
                    } else {
                        addImage(ImagePath);
                    }
                }
                break;
        }
    }


    /**
     * 获取图片路径 适用于4.4及以上版本
     *
     * @param context
     * @param uri
     * @return
     */
    @SuppressLint("NewApi")
    public static String getPathFromUriOnKitKat(Context context, Uri uri) {
        String filePath = null;

        if (DocumentsContract.isDocumentUri(context, uri)) {
            // 如果是document类型的uri,则通过document id来进行处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String id = docId.split(":")[1]; // 解析出数字格式的id
                String selection = MediaStore.Images.Media._ID + "=" + id;
                filePath = getPathFromUri(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                filePath = getPathFromUri(context, contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 如果是content类型的Uri
            String path = uri.getPath();
            // Expects a content path of at least five characters. A path such as
            // "/root/sdcard/a.jpg" starts with "root" after the slash, so its first five
            // characters are removed, giving "/sdcard/a.jpg"; any other path is looked up in the
            // provider.
            boolean temp = path.substring(1, 5).equals("root");
            if (temp) {
                //存储卡的路径
                filePath = path.substring(5, path.length());
            } else {
                filePath = getPathFromUri(context, uri, null);
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // 如果是file类型的Uri,直接获取图片对应的路径
            filePath = uri.getPath();
        }
        return filePath;
    }

    /**
     * 获取图片路径
     *
     * @param context
     * @param uri
     * @param selection
     * @return
     */
    private static String getPathFromUri(Context context, Uri uri, String selection) {
        String path = null;
        String[] projection = {"_data"};
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                path = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        return path;
    }


    //添加图片
    private void addImage(String Path) {
        switch (PictureType) {
            case BL_PICTURE_FACE:
                if (pictureFaceList.get(0).getStatus() == false) {
                    pictureFaceList.get(0).setPicturePath(Path);
                    uploadPicture("/upload/face", Path, 1);
                    pictureFaceList.get(0).setStatus(true);
                } else {
                    if (pictureFaceList.get(1).getStatus() == false) {
                        pictureFaceList.get(1).setPicturePath(Path);
                        uploadPicture("/upload/face", Path, 2);
                        pictureFaceList.get(1).setStatus(true);
                    } else {
                        if (pictureFaceList.get(2).getStatus() == false) {
                            pictureFaceList.get(2).setPicturePath(Path);
                            uploadPicture("/upload/face", Path, 3);
                            pictureFaceList.get(2).setStatus(true);
                        } else {
                            if (pictureFaceList.get(3).getStatus() == false) {
                                pictureFaceList.get(3).setPicturePath(Path);
                                uploadPicture("/upload/face", Path, 4);
                                pictureFaceList.get(3).setStatus(true);
                            } else {
                                if (pictureFaceList.get(4).getStatus() == false) {
                                    pictureFaceList.get(4).setPicturePath(Path);
                                    uploadPicture("/upload/face", Path, 5);
                                    pictureFaceList.get(4).setStatus(true);
                                }
                            }
                        }
                    }
                }
                // Keeps one empty add slot after the last photo until the list reaches five
                // entries.
                if (pictureFaceList.size() < 5) {
                    pictureFaceList.add(new PictureInfo("", false));
                }
                break;
            case BL_PICTURE_CONSENT:
                if (pictureConsentList.get(0).getStatus() == false) {
                    pictureConsentList.get(0).setPicturePath(Path);
                    pictureConsentList.get(0).setStatus(true);
                    uploadPicture("/upload/agreement", Path, 1);
                } else {
                    if (pictureConsentList.get(1).getStatus() == false) {
                        pictureConsentList.get(1).setPicturePath(Path);
                        pictureConsentList.get(1).setStatus(true);
                        uploadPicture("/upload/agreement", Path, 2);
                    } else {
                        if (pictureConsentList.get(2).getStatus() == false) {
                            pictureConsentList.get(2).setPicturePath(Path);
                            pictureConsentList.get(2).setStatus(true);
                            uploadPicture("/upload/agreement", Path, 3);
                        } else {
                            if (pictureConsentList.get(3).getStatus() == false) {
                                pictureConsentList.get(3).setPicturePath(Path);
                                pictureConsentList.get(3).setStatus(true);
                                uploadPicture("/upload/agreement", Path, 4);
                            } else {
                                if (pictureConsentList.get(4).getStatus() == false) {
                                    pictureConsentList.get(4).setPicturePath(Path);
                                    pictureConsentList.get(4).setStatus(true);
                                    uploadPicture("/upload/agreement", Path, 5);
                                }
                            }
                        }
                    }
                }
                if (pictureConsentList.size() < 5) {
                    pictureConsentList.add(new PictureInfo("", false));
                }
                break;
            case BL_PICTURE_CARD:
                // cardType picks the key and the upload index; any other value stores nothing,
                // although the refresh below still runs.
                if (cardType == 1) {
                    cardPitureList.put("cardLeftPath", Path);
                    uploadPicture("/upload/identityCard", Path, 1);
                } else {
                    if (cardType == 2) {
                        cardPitureList.put("cardRightPath", Path);
                        uploadPicture("/upload/identityCard", Path, 2);
                    }
                }
                break;
        }
        myhandler.sendEmptyMessage(BL_RENEW_PICTURE);
    }

    /**
     * 保存图片
     * <p>
     * param bmp
     */
    public void saveImage(Bitmap bmp, String imagName) {
        File appDir = new File(CommonData.imgpath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        File file = new File(appDir, imagName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            //通过io流的方式来压缩保存图片
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();


        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Tip.show("照片保存失败");
            return;
        } catch (IOException e) {
            e.printStackTrace();
            Tip.show("照片保存失败");
            return;
        }
        //添加图片, on the main thread that also changes the picture lists
        runOnUiThread(() -> addImage(CommonData.imgpath + imagName));
        myhandler.sendEmptyMessage(BL_RENEW_PICTURE);
    }

    /**
     * 显示文字提示语
     *
     * @param states
     */
    private void bluetoothView(Boolean states) {
        if (states) {
            tv_blrepater_text.setVisibility(View.INVISIBLE);
            showWifiVIew(isWifiConnect());
        } else {
            tv_blrepater_text.setText(getResources().getString(R.string.Bluetooth_open));
            tv_blrepater_text.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing while Bluetooth is off, so the Bluetooth hint stays in place. On Wi-Fi, a
     * frequency from 2400 to 2483 MHz hides the hint, and one from 5000 to 5850 MHz, such as 5180,
     * shows the 5 GHz hint and stops the scan. Other frequencies, and SDK levels below 21, leave
     * the hint as it is. Without Wi-Fi it asks for a connection.
     */
    private void showWifiVIew(boolean connected) {
        if (!mBtAdapter.isEnabled()) {
            return;
        }
        if (connected) {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (Build.VERSION.SDK_INT >= 21) {
                // 21 及以上，可从 WifiInfo 中直接获取
                int frequency = connectionInfo.getFrequency();
                if (frequency >= 2400 && frequency <= 2483) {
                    tv_blrepater_text.setVisibility(View.INVISIBLE);
                } else if (frequency >= 5000 && frequency <= 5850) {
                    tv_blrepater_text.setText(getResources().getString(R.string.link_5g_hint));
                    tv_blrepater_text.setVisibility(View.VISIBLE);
                    scanner702.stopScan();
                }
            }
        } else {
            tv_blrepater_text.setText(getResources().getString(R.string.link_wifi_text));
            tv_blrepater_text.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 判断手机的wifi是连接状态
     *
     * @return
     */
    public boolean isWifiConnect() {
        // 获取手机所有连接管理对象
        ConnectivityManager manager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取NetworkInfo对象
        NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // 判断WIFI是否连接状态
        return networkInfo.isConnected();
    }

    /**
     * The SSID, IP and password are collected in configWifi and its dialog, and read by the
     * delayed post after the BLE connection.
     */
    private ServerConfig serverConfig = new ServerConfig();
    /**
     * 连接中继配置wifi
     *
     * @param address
     */
    private void configWifi(final String address) {
        if (this.wifiManager == null || this.wifiManager.getConnectionInfo() == null) {
            ToastMsg(BaseLineActivity.this, getResources().getString(R.string.no_connected_wifi));
            return;
        }
        WifiInfo wifiInfo = this.wifiManager.getConnectionInfo();
        final String ssid = wifiInfo.getSSID().replace("\"", "");
        serverConfig.setSsid(ssid);
        int ip = wifiInfo.getIpAddress();
        serverConfig.setIp(ip);
        Share.init(this);
        String shareKey = "WIFI_PASSWORD_" + ssid;
        String cachePassword = (String) Share.get(shareKey, "");

        LogUtil.i(TAG, "passwordShare", ssid, cachePassword);
        String message = getString(R.string.link_ssid) + " " + ssid;
        message = message + "\n" + getString(R.string.link_password);
        new WifiDialogNormal(this).show(getString(R.string.link_config))
                .setMessage(message)
                .setEditText(cachePassword)
                .setYesListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EditText editText = (EditText) v;
                                String text = editText.getText().toString();
                                Share.put("WIFI_PASSWORD_" + ssid, text);
                                serverConfig.setPassword(text);
                                LogUtil.w(TAG, "配置中继 " + serverConfig.toString());
                                startConfig(address);
                            }
                        }
                );
    }

    //蓝牙相关
    private int progress_prepare = 0;//进度
    private int progress_connect = 1;
    private int progress_config = 2;
    private int progress_disconnect = 3;

    /**
     * 开始蓝牙连接配置热点
     */
    private void startConfig(final String address) {
        if (this.alertDialogProgress == null) {
            this.alertDialogProgress = new AlertDialogProgress(this)
                    .show(getString(R.string.link_config));
        }
        this.alertDialogProgress.setTotalMax(1)
                .setTotalProgress(0)
                .setMax(3)
                .setProgress(progress_connect);
        this.alertDialogProgress.setMessage(getString(R.string.link_config_1)).show();
        LogUtil.w(TAG, "连接中继 " + address);
        AndroidBle.getInstance().connect(address);
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        this.countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                LogUtil.w(TAG, "配置中继超时 " + address);
                if (alertDialogProgress != null && alertDialogProgress.isShowing()) {
                    alertDialogProgress.hide();
                    BaseActivity.ToastMsg(BaseLineActivity.this, getResources().getString(R.string.link_failure));
                    AndroidBle.getInstance().disConnect();
                }
                BaseLineActivity.this.countDownTimer = null;
            }
        };
        this.countDownTimer.start();
    }

    /**
     * 图片选择界面返回
     */
    private void showTakePictureUp() {
        bl_take_picture.setVisibility(View.GONE);
        wb_bl_show.setVisibility(View.VISIBLE);
    }

    /**
     * 被试者图片是否未完善 上传图片数据后下一步执行绑定操作
     */
    private void isNetwork() {
        String cardLeftPath = cardPitureList.get("cardLeftPath");
        String cardRightPath = cardPitureList.get("cardRightPath");
        if (!blShowPictureAdapter.getPictureState()) {
            Tip.show("请完善" + getResources().getString(R.string.Bl_pc_face));
            return;
        } else if (!blShowConsentAdapter.getPictureState()) {
            Tip.show("请完善" + getResources().getString(R.string.Bl_pc_consent_slip));
            return;
        } else if (cardLeftPath == null || cardLeftPath.isEmpty() || cardRightPath == null || cardRightPath.isEmpty()) {
            Tip.show("请完善" + getResources().getString(R.string.Bl_pc_card));
            return;
        } else if (((PhysicalDataInfo) CommonData.getEntity().getPsDataList().get(0)).getCreateTime().isEmpty()) {
            Tip.show("请完善" + getResources().getString(R.string.Bl_pc_record));
            return;
        }
        DialogUtil.showBlDialog(this, "开始设备绑定之前的问卷将\n无法再修改，是否确定!", 4, myhandler);
    }

    /**
     * 显示设备绑定准备界面
     */
    private void showDeviceDn() {
        setTitleName(getResources().getString(R.string.Bl_device_binding));
        bl_take_picture.setVisibility(View.GONE);
        bl_device_dn.setVisibility(View.VISIBLE);
    }

    /**
     * 显示中继列表
     */
    private void showDeviceBinding() {
        setTitleName(getResources().getString(R.string.Bl_device_binding));
        bl_device_dn.setVisibility(View.GONE);
        bl_device_binding.setVisibility(View.VISIBLE);
        getDeviceList();
    }

    /**
     * 中继列表返回
     */
    private void showDeviceDnReturn() {
        bl_device_binding.setVisibility(View.GONE);
        bl_device_dn.setVisibility(View.VISIBLE);
    }

    /**
     * 显示睡眠仪列表
     */
    private void showDeviceNext() {
        base_line_sj_code.setVisibility(View.GONE);
        base_line_bind_ok.setVisibility(View.GONE);
        bl_device_binding.setVisibility(View.GONE);
        bl_device_sleep.setVisibility(View.VISIBLE);
    }

    /**
     * 睡眠仪列表返回中继列表
     */
    private void showSleepUp() {
        base_line_bind_ok.setVisibility(View.GONE);
        base_line_sj_code.setVisibility(View.GONE);
        bl_device_sleep.setVisibility(View.GONE);
        bl_device_binding.setVisibility(View.VISIBLE);
    }

    /**
     * 进入下级
     */
    private void showSleepNext() {
        if (tv_bl_sj_name.getText().toString().trim().isEmpty()) {
            getCustomerCode();//获取被试者编码
        }
        bl_device_binding.setVisibility(View.GONE);
        base_line_bind_ok.setVisibility(View.GONE);
        bl_device_sleep.setVisibility(View.GONE);
        base_line_sj_code.setVisibility(View.VISIBLE);
    }

    /**
     * 校验码返回睡眠仪列表
     */
    private void showCodeUp() {
        bl_device_binding.setVisibility(View.GONE);
        base_line_bind_ok.setVisibility(View.GONE);
        base_line_sj_code.setVisibility(View.GONE);
        bl_device_sleep.setVisibility(View.VISIBLE);
    }

    /**
     * 校验码下一步绑定界面
     */
    private void showCodeNext() {
        if (!et_bl_actigraphy.getText().toString().trim().isEmpty() && et_bl_actigraphy.getText().toString().length() == 7) {
            bl_device_binding.setVisibility(View.GONE);
            bl_device_sleep.setVisibility(View.GONE);
            base_line_sj_code.setVisibility(View.GONE);
            base_line_bind_ok.setVisibility(View.VISIBLE);
            if (linkSn.isEmpty()) {
                tv_bl_ok_device.setText("");
                GlideUtils.LoadPc(this, R.mipmap.icon_x, iv_bl_ok_device);
            } else {
                tv_bl_ok_device.setText(linkSn);
                GlideUtils.LoadPc(this, R.mipmap.icon_t, iv_bl_ok_device);
            }
            if (sleepSN.isEmpty()) {
                tv_bl_ok_sleep.setText("");
                GlideUtils.LoadPc(this, R.mipmap.icon_x, iv_bl_ok_sleep);
            } else {
                tv_bl_ok_sleep.setText(sleepSN);
                GlideUtils.LoadPc(this, R.mipmap.icon_t, iv_bl_ok_sleep);
            }
            if (customerCode.isEmpty()) {
                tv_bl_ok_sj.setText("");
                GlideUtils.LoadPc(this, R.mipmap.icon_x, iv_bl_ok_sj);
            } else {
                tv_bl_ok_sj.setText(customerCode);
                GlideUtils.LoadPc(this, R.mipmap.icon_t, iv_bl_ok_sj);
            }
            if (et_bl_actigraphy.getText().toString().trim().isEmpty()) {
                tv_bl_ok_logger.setText("");
                GlideUtils.LoadPc(this, R.mipmap.icon_x, iv_bl_ok_logger);
            } else {
                tv_bl_ok_logger.setText(et_bl_actigraphy.getText().toString().trim());
                GlideUtils.LoadPc(this, R.mipmap.icon_t, iv_bl_ok_logger);
            }

        } else {
            Tip.show("请检查体动记录仪编码");
        }
    }

    /**
     * 返回被试者界面
     */
    private void showOkup() {
        bl_device_binding.setVisibility(View.GONE);
        bl_device_sleep.setVisibility(View.GONE);
        base_line_bind_ok.setVisibility(View.GONE);
        base_line_sj_code.setVisibility(View.VISIBLE);
    }

    /**
     * 判断手机是否安装微信
     *
     * @param context context
     * @return true is install
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                FileUtil.saveData(CommonData.imgpath + "log.txt", (TimeUtils.getSFM() + pn) + "\n");
                if (pn.contains("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 上传图片
     */
    private void uploadPicture(String url, String path, int index) {
        RxHttp.postForm(url)
                .add("file", new File(path))
                .add("customerId", CommonData.getEntity().customerId)
                .add("index", index)
                .asString()
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    int code = new org.json.JSONObject(s).getInt("code");
                    if (code == 100) {
                        DialogUtil.showDialog(BaseLineActivity.this);
                        return;
                    }
                    if (code == 0) {
                        ToastMsg(BaseLineActivity.this, "上传成功！");
                    }
                    Log.i(TAG, "上传==" + s);
                }, (OnError) error -> {
                    Log.i(TAG, "====错误" + error.getErrorMsg());
                    error.show(error.getErrorMsg());
                });
    }

    /**
     * 获取中继列表
     */
    private void getDeviceList() {
        iv_bl_repater_scan.startAnimation(rotateAnimation);
        RxHttp.get("/device/findByMajor")
                .add("token", CommonData.getEntity().getDoctorInfo().getToken())
                .add("customerId", CommonData.getEntity().customerId)
                .add("linkSN", "")
                .asString()
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    org.json.JSONObject object = new org.json.JSONObject(s);
                    int code = object.getInt("code");
                    String msg = object.getString("msg");
                    if (code == 100) {
                        DialogUtil.showDialog(BaseLineActivity.this);
                        return;
                    }
                    if (code == 0) {
                        RepeaterInlist.clear();
                        RepeaterOfflist.clear();
                        JSONArray jsonArray = object.getJSONArray("data");
                        Log.i(TAG, "中继===" + jsonArray);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            HashMap<String, Object> map = new HashMap();
                            map.put("deviceId", jsonArray.getJSONObject(i).getString("deviceId"));
                            int eq = jsonArray.getJSONObject(i).getInt("eq");
                            map.put("eq", eq);
                            map.put("umsSn", jsonArray.getJSONObject(i).getString("umsSn"));
                            map.put("customerCode", jsonArray.getJSONObject(i).getString("customerCode"));
                            if (eq == 100) {
                                RepeaterInlist.add(map);
                            } else {
                                RepeaterOfflist.add(map);
                            }

                        }
                        RepeaterScanlist.clear();
                        for (int j = 0; j < RepeaterInlist.size(); j++) {
                            RepeaterScanlist.add(RepeaterInlist.get(j));
                        }
                        for (int k = 0; k < RepeaterOfflist.size(); k++) {
                            RepeaterScanlist.add(RepeaterOfflist.get(k));
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                blRepeaterAdapter.UpDataList(RepeaterScanlist);
                            }
                        });
                    } else {
                        Log.i(TAG, "中继===" + msg);
                        if (msg.equals("E_000")) {
                            Tip.show("操作失败！");
                        }
                    }

                }, (OnError) error -> {
                    Log.i(TAG, "====错误" + error.getErrorMsg());
                    error.show(error.getErrorMsg());
                });
    }

    /**
     * 获取睡眠仪列表
     */
    private void getSleepList(String linkSN) {
        iv_bl_sleep_scan.startAnimation(rotateAnimation);
        RxHttp.get("/device/ableUms")
                .add("token", CommonData.getEntity().getDoctorInfo().getToken())
                .add("linkSN", linkSN)
                .asString()
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    org.json.JSONObject object = new org.json.JSONObject(s);
                    int code = object.getInt("code");
                    if (code == 100) {
                        DialogUtil.showDialog(BaseLineActivity.this);
                        return;
                    }
                    if (code == 0) {
                        SleepScanlist.clear();
                        JSONArray jsonArray = object.getJSONArray("data");
                        Log.i(TAG, "睡眠仪===" + jsonArray);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            HashMap<String, Object> map = new HashMap();
                            map.put("umsId", jsonArray.getJSONObject(i).getString("umsId"));
                            map.put("eq", jsonArray.getJSONObject(i).getInt("eq"));
                            SleepScanlist.add(map);
                        }
                        runOnUiThread( new Runnable() {
                            @Override
                            public void run() {
                                blSleepAdapter.UpDataList(SleepScanlist);
                            }
                        });
                    }

                }, (OnError) error -> {
                    Log.i(TAG, "====错误" + error.getErrorMsg());
                    error.show(error.getErrorMsg());
                });
    }

    /**
     * 获取被试者编码
     */
    private void getCustomerCode() {
        RxHttp.get("/customer/baseInfo")
                .addHeader("token", CommonData.getEntity().getDoctorInfo().getToken())
                .add("customerId", CommonData.getEntity().customerId)
                .asString()
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    org.json.JSONObject object = new org.json.JSONObject(s);
                    int code = object.getInt("code");
                    if (code == 100) {
                        DialogUtil.showDialog(BaseLineActivity.this);
                        return;
                    }
                    if (code == 0) {
                        org.json.JSONObject jsonObject = object.getJSONObject("data");
                        customerCode = jsonObject.getString("customerCode");
                        customerName = jsonObject.getString("customerName");

                        runOnUiThread(  new Runnable() {
                            @Override
                            public void run() {
                                tv_bl_sj_code.setText(customerCode);
                                tv_bl_sj_name.setText(customerName);
                            }
                        });

                    } else {
                        Tip.show("获取被试者编码错误,点击上一步重新获取");
                    }

                }, (OnError) error -> {
                    Log.i(TAG, "====错误" + error.getErrorMsg());
                    error.show(error.getErrorMsg());
                });
    }

    /**
     * 解除绑定
     */
    public void unBinDevice() {
        Log.i(TAG, "unBinDevice" + linkSn);
        RxHttp.get("/device/unBinding")
                .addHeader("token", CommonData.getEntity().getDoctorInfo().getToken())
                .add("linkSN", linkSn)
                .asString()
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    Log.i(TAG, "unBinDevice" + s);
                    org.json.JSONObject object = new org.json.JSONObject(s);
                    int code = object.getInt("code");
                    if (code == 100) {
                        DialogUtil.showDialog(BaseLineActivity.this);
                        return;
                    }
                    if (code == 0) {
                        getDeviceList();
                    } else {
                        ToastMsg(BaseLineActivity.this, "操作失败！");
                    }
                }, throwable -> {
                    Log.i("TAG", "bing==" + throwable.toString());
                    ToastMsg(BaseLineActivity.this, "操作失败！");
                });
    }


    /**
     * 绑定睡眠仪和中继器，绑定被试者和中继器
     * linkSN：中继sn
     * umsSN：睡眠仪SN
     * customerId  被试者ID
     */
    private void bindDevice(String key1, String key2, String value1, String value2, String url, int type) {
        Log.i(TAG, "bing==" + key1 + "==" + value1 + "==" + key2 + "==" + value2);
        RxHttp.get(url)
                .addHeader("token", CommonData.getEntity().getDoctorInfo().getToken())
                .add(key1, value1)
                .add(key2, value2)
                .asString()
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    Log.i(TAG, "bing==" + s);
                    org.json.JSONObject object = new org.json.JSONObject(s);
                    int code = object.getInt("code");
                    String msg = object.getString("msg");
                    if (code == 100) {
                        alertDialogProgress.hide();
                        DialogUtil.showDialog(BaseLineActivity.this);
                        return;
                    }
                    if (code == -1) {
                        if (msg.equals("DE_015")) {
                            Tip.show("该中继已绑定睡眠仪,请先解除绑定");
                        } else if (msg.equals("DE_016")) {
                            Tip.show("该睡眠仪已绑定其它中继,请先解除绑定");
                        } else if (msg.equals("DE_011")) {
                            Tip.show("该中继已绑定其它受试者,请先解除绑定");
                        } else if (msg.equals("OPE_001")) {
                            Tip.show("请勿频繁操作！");
                        }
                        alertDialogProgress.dismiss();
                        return;
                    }
                    if (code == 0) {
                        if (type == 1) {
                            alertDialogProgress.setTotalProgress(1).setTotalMax(2).setMax(100).setProgress(100);
                            myhandler.sendEmptyMessageDelayed(BIND_LINK_SJ, 1000);
                        } else {
                            alertDialogProgress.setTotalProgress(2).setTotalMax(2).setMax(100).setProgress(100);
                            alertDialogProgress.setTitle("绑定完成");
                            alertDialogProgress.dismiss();
                            ToastMsg(BaseLineActivity.this,"绑定完成");
                            myhandler.sendEmptyMessageDelayed(BIND_FINISH, 1000);
                        }

                    } else {
                        alertDialogProgress.hide();
                        ToastMsg(this, "绑定失败！请重新点击确定");
                    }

                }, (OnError) error -> {
                    Log.i(TAG, "====错误" + error.getErrorMsg());
                    error.show(error.getErrorMsg());
                });
    }

    /**
     * 传递显示最大图片
     *
     * @param path
     */
    public void startMaxpcActivity(String path, ImageView iv_bl_card_one) {
        Intent i = new Intent(this, EmPictureMaxActivity.class);
        i.putExtra("path", path);
        startActivity(i, ActivityOptions.makeSceneTransitionAnimation(this, iv_bl_card_one, "sharedView").toBundle());
    }

    /**
     * 获取照片 人脸图像、知情同意书、被试者卡片
     */
    private void getPicture() {
        RxHttp.get("/customer/customerPhoto")
                .add("token", CommonData.getEntity().getDoctorInfo().getToken())
                .add("customerId", CommonData.getEntity().customerId)
                .asString()
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    org.json.JSONObject object = new org.json.JSONObject(s);
                    int code = object.getInt("code");
                    if (code == 100) {
                        DialogUtil.showDialog(BaseLineActivity.this);
                        return;
                    }
                    if (code == 0) {
                        org.json.JSONObject jsonObject = object.getJSONObject("data");
                        JSONArray faceArray = jsonObject.getJSONArray("faceList");
                        JSONArray agreementArray = jsonObject.getJSONArray("agreementList");
                        JSONArray idCardArray = jsonObject.getJSONArray("identityCardList");

                        // Walks up to the longest of the three arrays; for example, lengths 3, 1
                        // and 2 give indexes 0 to 2, and each array is read only while its index
                        // is in range. Entry 0 fills the existing placeholder and later entries
                        // are appended as filled. Card entries 0 and 1 set the left and right
                        // paths.
                        for (int i = 0; i < Math.max(faceArray.length(), Math.max(agreementArray.length(), idCardArray.length())); i++) {
                            PictureInfo faceInfo = i < faceArray.length() ? new Gson().fromJson(faceArray.get(i).toString(), PictureInfo.class) : null;
                            if (faceInfo != null && faceInfo.getUrl() != null) {
                                if (i == 0) {
                                    pictureFaceList.get(0).setPicturePath(faceInfo.getUrl());
                                    pictureFaceList.get(0).setStatus(true);
                                } else {
                                    pictureFaceList.add(new PictureInfo(faceInfo.getUrl(), true));
                                }
                            }

                            if (i < agreementArray.length()) {
                                PictureInfo agreementInfo = new Gson().fromJson(agreementArray.get(i).toString(), PictureInfo.class);
                                if (agreementInfo.getUrl() != null) {
                                    if (i == 0) {
                                        pictureConsentList.get(0).setPicturePath(agreementInfo.getUrl());
                                        pictureConsentList.get(0).setStatus(true);
                                    } else {
                                        pictureConsentList.add(new PictureInfo(agreementInfo.getUrl(), true));
                                    }
                                }
                            }
                            if (i < idCardArray.length()) {
                                PictureInfo idCardInfo = new Gson().fromJson(idCardArray.get(i).toString(), PictureInfo.class);
                                if (idCardInfo.getUrl() == null) {
                                    if (i == 0) {
                                        cardPitureList.put("cardLeftPath", "");
                                    } else if (i == 1) {
                                        cardPitureList.put("cardRightPath", "");
                                    }
                                } else {
                                    if (i == 0) {
                                        cardPitureList.put("cardLeftPath", idCardInfo.getUrl());
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (iv_bl_card_x1.getVisibility() == View.VISIBLE) {
                                                    tv_bl_card_number.setText("(2/2)");
                                                } else {
                                                    tv_bl_card_number.setText("(1/2)");
                                                }
                                                iv_bl_card_x1.setVisibility(View.VISIBLE);
                                                GlideUtils.LoadPc(BaseLineActivity.this, idCardInfo.getUrl(), iv_bl_card_one);
                                            }
                                        });
                                    } else if (i == 1) {
                                        cardPitureList.put("cardRightPath", idCardInfo.getUrl());
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (iv_bl_card_x1.getVisibility() == View.VISIBLE) {
                                                    tv_bl_card_number.setText("(2/2)");
                                                } else {
                                                    tv_bl_card_number.setText("(1/2)");
                                                }
                                                iv_bl_card_x2.setVisibility(View.VISIBLE);
                                                GlideUtils.LoadPc(BaseLineActivity.this, idCardInfo.getUrl(), iv_bl_card_two);
                                            }
                                        });
                                    }
                                }
                            }

                        }
                        runOnUiThread(new RefreshPictureCountRunnable(BaseLineActivity.this));
                    }

                }, throwable -> Log.i(TAG, "图片信息===错误==" + throwable.getMessage()));
    }
}
