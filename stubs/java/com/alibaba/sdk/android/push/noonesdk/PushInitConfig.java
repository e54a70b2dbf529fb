package com.alibaba.sdk.android.push.noonesdk;

/* Stand-in for the Alibaba Cloud push SDK (not served here): a plain push service that records init and registration and lets a host-side caller hand a message to the registered intent service. */

import android.app.Application;

public class PushInitConfig {
    final Application application;

    PushInitConfig(Application application) {
        this.application = application;
    }

    public static class Builder {
        private Application application;

        public Builder application(Application application) {
            this.application = application;
            return this;
        }

        public Builder disableChannelProcess(boolean disable) {
            return this;
        }

        public Builder disableChannelProcessheartbeat(boolean disable) {
            return this;
        }

        public PushInitConfig build() {
            return new PushInitConfig(application);
        }
    }
}
