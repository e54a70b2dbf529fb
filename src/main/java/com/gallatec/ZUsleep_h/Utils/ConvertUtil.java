/*
 * Converts a signal strength into one of five icon resources, classifies device names by fixed
 * prefixes, and picks one map out of a list by matching a key's value.
 */
package com.gallatec.ZUsleep_h.Utils;

import android.net.wifi.WifiManager;

import com.gallatec.ZUsleep_h.R;

import java.util.HashMap;
import java.util.List;

public class ConvertUtil {

    /**
     * Ordered weakest to strongest. Each array needs five entries, because the level index is
     * computed from rssiBle.length and is then used for both arrays.
     */
    private static int[] rssiBle = {R.drawable.icon_signal_0, R.drawable.icon_signal_1,
            R.drawable.icon_signal_2, R.drawable.icon_signal_3, R.drawable.icon_signal_4};
    private static int[] rssiWifi = {R.drawable.icon_wifi_0, R.drawable.icon_wifi_1,
            R.drawable.icon_wifi_2, R.drawable.icon_wifi_3, R.drawable.icon_wifi_4};


    public static int getRssiLevel(int rssi, String chooseType) {
        // WifiManager.calculateSignalLevel spreads rssi over rssiBle.length levels, giving 0 to 4
        // here, and that index selects the icon.
        int rssiLevel = WifiManager.calculateSignalLevel(rssi, rssiBle.length);
        // Any type other than exactly "wifi" gets the Bluetooth icons. A null chooseType throws
        // NullPointerException.
        if (chooseType.equals("wifi")) {
            return rssiWifi[rssiLevel];
        } else {
            return rssiBle[rssiLevel];
        }
    }


    public static boolean isUML(String devName) {
        // Prefix checks are case-sensitive, and a null name throws NullPointerException.
        if (devName.startsWith("A1") || devName.startsWith("L1") || devName.startsWith("UMindLink")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isUMS(String devName) {
        if (devName.startsWith("S1") || devName.startsWith("E1") || devName.startsWith("UMindSleep")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The loop does not stop at a match, so the last matching map wins. If nothing matches, a new
     * empty map comes back. Every map must contain key, because map.get(key).equals throws when
     * the value is null.
     */
    public static HashMap<String, Object> getHashMap(List<HashMap<String, Object>> list, String key, String appoint) {
        HashMap<String, Object> hashMap = new HashMap<>();
        for (HashMap<String, Object> map : list) {
            if (map.get(key).equals(appoint)) {
                hashMap = map;
            }
        }
        return hashMap;
    }
}
