package com.gallatec.ZUsleep_h.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide preferences for small values such as the Wi-Fi password of each network.
 */
public class Share {
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("Share", Context.MODE_PRIVATE);
    }

    public static Object get(String key, Object defaultValue) {
        Object value = sp.getAll().get(key);
        return value == null ? defaultValue : value;
    }

    public static void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
