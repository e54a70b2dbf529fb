/*
 * Holds shared constants: two port numbers and a string key prefix.
 */
package com.gallatec.ZUsleep_h.cfg;

public class Key {
    public static final int SOCKET_PORT =8080;
    public static final int HTTP_PORT =8181;
    public static final String WIFI_PASSWORD ="WIFI_PASSWORD_";
}
