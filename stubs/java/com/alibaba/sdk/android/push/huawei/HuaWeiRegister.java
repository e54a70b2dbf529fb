package com.alibaba.sdk.android.push.huawei;

/* Stand-in for the Alibaba Cloud push SDK (not served here): a plain push service that records init and registration and lets a host-side caller hand a message to the registered intent service. */
public class HuaWeiRegister {
    private static boolean registered;

    public static void register(android.app.Application application) {
        registered = true;
    }

    public static boolean isRegistered() {
        return registered;
    }
}
