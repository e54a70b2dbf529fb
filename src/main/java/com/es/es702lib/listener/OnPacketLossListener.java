/*
 * Single callback reporting a packet-loss result as an integer.
 */
package com.es.es702lib.listener;

public interface OnPacketLossListener {
    void onPacketLoss(int result);
}
