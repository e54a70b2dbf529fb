package com.alibaba.sdk.android.push;

/* Stand-in for the Alibaba Cloud push SDK (not served here): a plain push service that records init and registration and lets a host-side caller hand a message to the registered intent service. */
public interface PushControlService {
    interface ConnectionChangeListener {
        void onConnectionChange(boolean connected);
    }

    boolean isConnected();

    void setConnectionChangeListener(ConnectionChangeListener listener);

    void reconnect();

    void disconnect();

    void reset();
}
