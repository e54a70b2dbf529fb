/*
 * Three working modes of the device, with no codes attached.
 */
package com.es.es702lib.model;

public enum DeviceWorkMode {
    DEVICE, USER, FACTORY;
}
