package com.gallatec.ZUsleep_h.httpHelper;

import android.app.Application;

import com.gallatec.ZUsleep_h.Utils.UrlUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import rxhttp.wrapper.param.RxHttp;

/**
 * Configures the HTTP client and the server address. The address is the system property
 * "zusleep.server", or UrlUtils.url when it is not set.
 */
public class RxHttpManager {
    public static final String SERVER_PROPERTY = "zusleep.server";

    public static void init(Application context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        RxHttp.init(client, System.getProperty(SERVER_PROPERTY, UrlUtils.url));
    }
}
