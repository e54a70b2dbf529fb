/*
 * Turns a network failure into a localized, user-facing message taken from the app's string
 * resources, using the application instance held by AppHolder. An UnknownHostException is split by
 * isNetworkConnected into either the no-network message or the generic network error message.
 */
package com.gallatec.ZUsleep_h.httpHelper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.gallatec.ZUsleep_h.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public class ExceptionHelper {
    /**
     * Accepts any object and checks the types in order. TimeoutException and
     * SocketTimeoutException share the timeout message, and ConnectException gets its own.
     * Anything matching none of the four types, including null, yields null rather than a message.
     */
    public static <T> String handleNetworkException(T throwable) {
        // -1 marks that no type matched.
        int id = -1;

        // With no active network this maps to notify_no_network; with a network present it maps
        // to network_error.
        if (throwable instanceof UnknownHostException) {
            if (!isNetworkConnected(AppHolder.getInstance())) {
                id= R.string.notify_no_network;
            } else {
                id= R.string.network_error;
            }
        } else if (throwable instanceof SocketTimeoutException || throwable instanceof TimeoutException) {
            id= R.string.time_out_please_try_again_later;
        } else if (throwable instanceof ConnectException) {
            id= R.string.esky_service_exception;
        }

        return id == -1 ? null : AppHolder.getInstance().getString(id);


    }



    /**
     * 判断网络是否连接
     *
     * @param context 上下文对象
     * @return 网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context and a missing active network both count as disconnected; otherwise the
        // result is the active network's availability flag.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
}
