/*
 * Applies a custom font scale to a Context or a Resources object, and restarts an Activity so that
 * a changed scale takes effect on screen.
 */
package com.gallatec.ZUsleep_h.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

public class DisplayTextUtil {
    /**
     * Sets fontScale on the configuration and returns a context built from it. A scale of 1.0f
     * means the normal text size.
     */
    public static Context attachBaseContext(Context context, float scale) {
        Configuration config =
                context.getResources().getConfiguration();// 获得设置对象
        config.fontScale = scale; // 设置缩放
        return context.createConfigurationContext(config);
    }


    public static Resources getResources(Context context, Resources resources, float scale) {
        Configuration config = resources.getConfiguration();
        // A new context is built only when the scale differs, so repeated calls with the same
        // scale return the given resources unchanged.
        if (config.fontScale != scale) {
            config.fontScale = scale;
            context = context.createConfigurationContext(config);
            resources = context.getResources();
        }
        return resources;
    }

    /**
     * activity刷新
     */
    public static void recreate(Activity activity) {
        // Destroys and rebuilds the activity, which rereads resources with the current scale.
        activity.recreate();
    }
}
