package com.alibaba.sdk.android.push.register;

/* Stand-in for the Alibaba Cloud push SDK (not served here): a plain push service that records init and registration and lets a host-side caller hand a message to the registered intent service. */
public class VivoRegister {
    /** The vendor's channel is not rebuilt: registering with it does nothing here. */
    public static void register(android.content.Context context) {
    }
}
