/*
 * Callback for a device quality check: a pass or fail verdict, plus counts of check time and
 * received packets.
 */
package com.es.es702lib.listener;

import com.es.es702lib.entity.DataCounter;

public interface OnCheckDeviceListener {
    /**
     * 检测质量结果
     *
     * @param isQualified
     */
    void onCheckDeviceData(boolean isQualified);

    /**
     * 记录检测时间和已经接收到的包数量
     *
     * @param dataCounter
     */
    void onCountData(DataCounter dataCounter);
}
