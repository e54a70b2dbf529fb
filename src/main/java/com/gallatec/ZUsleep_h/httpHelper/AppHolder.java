/*
 * Sets up the application process: onCreate records this object in a static field, starts
 * RxHttpManager and initializes the push SDK. Android calls attachBaseContext before onCreate, so
 * MultiDex is installed and the base context stored before any of that runs. initCloudChannel
 * creates the notification channel first and then passes a PushInitConfig built from this
 * Application to PushServiceFactory.init. initPush takes its CloudPushService from that same
 * factory, then registers the device and the vendor channels. Other classes, such as
 * ExceptionHelper, reach the application through getInstance.
 */
package com.gallatec.ZUsleep_h.httpHelper;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.PushControlService;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushInitConfig;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.alibaba.sdk.android.push.register.VivoRegister;
import com.gallatec.ZUsleep_h.Aliyun.service.MyMessageIntentService;

public class AppHolder extends Application {
    private static final String TAG = "Init";
    /**
     * Set in onCreate; getInstance returns null until the framework has called it.
     */
    private static AppHolder instance;
    Context activity;
    final Handler handler = new Handler();


    public static AppHolder getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init calls so that getInstance already works for anything that runs
        // after this line.
        instance = this;
        RxHttpManager.init(this);
        initCloudChannel(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Stored here, before onCreate, from the context the framework attaches.
        activity=base;
        // Installing MultiDex in attachBaseContext makes classes in secondary dex files loadable
        // before onCreate runs.
        MultiDex.install(this);
    }


    /**
     * The context is cast to Application, so callers must pass the application itself; onCreate
     * passes this.
     */
    public void initCloudChannel(final Context applicationContext) {
        Log.i(TAG, "***初始化云推送通道****");
        // The channel is created before the push SDK starts.
        createNotificationChannel();
        /**
         * 配置集团统一管理SDK初始化
         */
        PushInitConfig.Builder configBuilder = new PushInitConfig.Builder().application((Application) applicationContext);
        // Both flags are passed false, which leaves the channel process and its heartbeat enabled.
        configBuilder.disableChannelProcess(false);
        configBuilder.disableChannelProcessheartbeat(false);
        //集团统一管理SDK初始化
        PushServiceFactory.init(configBuilder.build());

    }

    /*初始化*/
    public void initPush(Context context) {
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.setLogLevel(2);
        // Registration reports back through the callback, which only logs success or the error
        // code and message.
        pushService.register(context, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "init cloudchannel success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
        // Incoming push messages are delivered to MyMessageIntentService.
        pushService.setPushIntentService(MyMessageIntentService.class);
        // Huawei registration receives this Application rather than the context argument.
        HuaWeiRegister.register(this);
        // 厂商通道注册：小米、OPPO、VIVO
        MiPushRegister.register(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        OppoRegister.register(context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
        VivoRegister.register(context);
    }

    PushControlService pushControlService = new PushControlService() {

        @Override
        public boolean isConnected() {
            Log.i(TAG, "推送服务连接");
            return false;
        }

        @Override
        public void setConnectionChangeListener(ConnectionChangeListener listener) {
        }

        @Override
        public void reconnect() {
            Log.i(TAG, "推送服务重新连接");

        }

        @Override
        public void disconnect() {
            Log.i(TAG, "推送服务断开连接");
        }

        @Override
        public void reset() {
            Log.i(TAG, "推送服务重置");

        }
    };


    /**
     * Runs only on Android 8.0 (API 26) and later, where notification channels exist; older
     * versions skip it.
     */
    private void createNotificationChannel() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            CharSequence name = "重要通知";
            String description = "防止通知遗漏请打开权限";
            int importance = NotificationManager.IMPORTANCE_MAX;
            NotificationChannel mChannel = new NotificationChannel("1", name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            // Android reads the pattern as alternating wait and vibrate durations in milliseconds,
            // starting with a 100 ms wait.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(mChannel);
        }
    }
}
