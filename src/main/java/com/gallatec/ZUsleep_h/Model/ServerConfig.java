package com.gallatec.ZUsleep_h.Model;

/**
 * The Wi-Fi settings sent to a relay: network name, this phone's address and the password.
 */
public class ServerConfig {
    private String ssid;
    private int ip;
    private String password;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getIp() {
        return ip;
    }

    public void setIp(int ip) {
        this.ip = ip;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        return "ServerConfig{ssid=" + ssid + ", ip=" + ip + "}";
    }
}
