/*
 * Single callback carrying an isQualified flag for the OnSysDevice event.
 */
package com.es.es702lib.listener;

public interface OnSysDeviceListener {
    void OnSysDevice(boolean isQualified);
}
