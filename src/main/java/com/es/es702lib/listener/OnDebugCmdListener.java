/*
 * Optional debug hooks receiving raw fake bytes and device text responses.
 */
package com.es.es702lib.listener;

public abstract class OnDebugCmdListener {

    public void onFakeData(byte[] data) {
    }

    public void onDeviceResponse(String deviceResponse) {
    };
}
