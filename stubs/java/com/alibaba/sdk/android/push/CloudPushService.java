package com.alibaba.sdk.android.push;

/* Stand-in for the Alibaba Cloud push SDK (not served here): a plain push service that records init and registration and lets a host-side caller hand a message to the registered intent service. */

import android.content.Context;
import android.content.Intent;

public class CloudPushService {
    private boolean registered;
    private Class<? extends AliyunMessageIntentService> intentService;

    public void setLogLevel(int level) {
    }

    public void register(Context context, CommonCallback callback) {
        registered = true;
        callback.onSuccess("registered " + context.getPackageName());
    }

    public void setPushIntentService(Class<? extends AliyunMessageIntentService> service) {
        intentService = service;
    }

    public boolean isRegistered() {
        return registered;
    }

    /** Host side: hands a notification to the registered intent service. */
    public Intent handMessage(Context context, String title, String summary) {
        if (!registered || intentService == null) return null;
        Intent intent = new Intent(context, intentService)
                .putExtra(AliyunMessageIntentService.EXTRA_TITLE, title)
                .putExtra(AliyunMessageIntentService.EXTRA_SUMMARY, summary);
        context.startService(intent);
        return intent;
    }
}
