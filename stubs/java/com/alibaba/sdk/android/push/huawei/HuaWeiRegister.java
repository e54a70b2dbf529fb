package com.alibaba.sdk.android.push.huawei;

/* Stand-in for the Alibaba Cloud push SDK (not served here): a plain push service that records init and registration and lets a host-side caller hand a message to the registered intent service. */
public class HuaWeiRegister {
    /** The vendor's channel is not rebuilt: registering with it does nothing here. */
    public static void register(android.app.Application application) {
    }
}
