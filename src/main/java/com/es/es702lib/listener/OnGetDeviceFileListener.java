/*
 * Callbacks for fetching a device file: the query's response type, then a success flag and the
 * file name when it ends.
 */
package com.es.es702lib.listener;

import com.es.es702lib.model.DeviceFileOrder;

public interface OnGetDeviceFileListener {
    void onFileQueryResp(DeviceFileOrder.RespType respType);

    /**
     * 获取文件结束后回调
     *
     * @param succ
     * @param file
     */
    void onGetFileFinish(boolean succ, String file);
}
