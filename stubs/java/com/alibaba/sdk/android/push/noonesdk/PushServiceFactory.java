package com.alibaba.sdk.android.push.noonesdk;

/* Stand-in for the Alibaba Cloud push SDK (not served here): a plain push service that records init and registration and lets a host-side caller hand a message to the registered intent service. */

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
    private static PushInitConfig config;
    private static final CloudPushService service = new CloudPushService();

    public static void init(PushInitConfig initConfig) {
        config = initConfig;
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }
}
