package com.alibaba.sdk.android.push;

/* Stand-in for the Alibaba Cloud push SDK (not served here): a plain push service that records init and registration and lets a host-side caller hand a message to the registered intent service. */

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public abstract class AliyunMessageIntentService extends IntentService {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SUMMARY = "summary";

    public AliyunMessageIntentService() {
        super("AliyunMessageIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        Map<String, String> extras = new HashMap<>();
        for (String key : intent.getExtras() == null ? new java.util.HashSet<String>() : intent.getExtras().keySet()) {
            extras.put(key, String.valueOf(intent.getExtras().get(key)));
        }
        onNotification(this, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_SUMMARY), extras);
    }

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);
}
