package com.alibaba.sdk.android.push;

/* Stand-in for the Alibaba Cloud push SDK (not served here): a plain push service that records init and registration and lets a host-side caller hand a message to the registered intent service. */
public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
