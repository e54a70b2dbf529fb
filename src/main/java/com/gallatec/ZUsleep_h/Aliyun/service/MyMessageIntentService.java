/*
 * Turns each pushed notification message into a system notification that opens LoginActivity when
 * tapped and clears itself.
 */
package com.gallatec.ZUsleep_h.Aliyun.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.gallatec.ZUsleep_h.Activity.LoginActivity;
import com.gallatec.ZUsleep_h.R;

import java.util.Map;

/**
 * Shows each pushed message as a notification on channel "1", the channel AppHolder creates;
 * tapping it opens the app.
 */
public class MyMessageIntentService extends AliyunMessageIntentService {
    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // Request code 0 with the same intent each time, so every notification shares one
        // PendingIntent.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, LoginActivity.class),
                PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is the current time cut to an int, so each notification gets its own id and does
        // not replace the last one, unless two arrive in the same millisecond.
        manager.notify((int) System.currentTimeMillis(), new NotificationCompat.Builder(context, "1")
                .setSmallIcon(R.mipmap.icon_t)
                .setContentTitle(title)
                .setContentText(summary)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
