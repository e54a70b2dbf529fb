/*
 * Wraps one serial port at 115200 baud and forwards every received chunk to AndroidBle for
 * parsing, with StickPackageHelper installed to frame incoming data. Building a Serial registers
 * it with OrderSerialUtils and hooks an AuthManager listener, so the auth handshake runs over this
 * port. open replaces any port already open, resets auth and asks for the encrypt id, and each
 * auth response is written back through OrderSerialUtils. sendValue, close and getPath act only
 * while a port is open.
 */
package com.es.es702lib.serial;

import android.content.Context;
import android.util.Log;

import android_serialport_api.SerialPortFinder;

import com.es.es702lib.auth.AuthManager;
import com.es.es702lib.baseble.AndroidBle;
import com.es.es702lib.util.DataParseUtil;

import java.io.IOException;

import tp.xmaihh.serialport.SerialHelper;
import tp.xmaihh.serialport.bean.ComBean;

public class Serial {
    private String TAG = getClass().getSimpleName();
    /**
     * Called by AuthManager with the reply to send; it is added once per constructed Serial and
     * this class never removes it.
     */
    private AuthManager.OnValidateListener onValidateListener = new AuthManager.OnValidateListener() {
        @Override
        public void onResponse(String msg) {
            // 发送加密码
            OrderSerialUtils.sendEncryptId(msg);
        }
    };

    private SerialHelper serialHelper;

    private Serial() {

    }

    public Serial(Context context) {
        // Auth replies are sent back over serial through this listener from the moment the object
        // is built, and OrderSerialUtils writes to this port.
        OrderSerialUtils.serial = this;
        AuthManager.getInstance().addListener(onValidateListener);
        DataParseUtil.getInstance().init(context);
    }

    public String[] getAllDevicesPath() {
        SerialPortFinder serialPortFinder = new SerialPortFinder();
        return serialPortFinder.getAllDevicesPath();
    }

    public boolean open(String path) {
        // Closing first means only one port is held at a time; reopening the same path works
        // because the old helper is shut before the new one is made.
        close();
        int baudRate = 115200; //波特率
        serialHelper = new SerialHelper(path, baudRate) {
            @Override
            protected void onDataReceived(ComBean comBean) {
                //处理接收的数据
                byte[] bytes = comBean.bRec;
                AndroidBle.getInstance().dealWithReceivedData(bytes);
            }
        };
        try {
            serialHelper.setStickPackageHelper(new StickPackageHelper());
            serialHelper.open();
            Log.i(TAG, "open " +path);
            // Auth is reset and the encrypt id requested only after a successful open, so the
            // handshake restarts on every new port; if open throws, neither step runs and false is
            // returned.
            AuthManager.getInstance().resetAuth();
            OrderSerialUtils.getEncryptId();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean sendValue(byte[] bytes, boolean isWrite) {
        if (serialHelper != null && serialHelper.isOpen()) {
            serialHelper.send(bytes);
            return true;
        } else {
            return false;
        }
    }

    public void close() {
        if (serialHelper != null && serialHelper.isOpen()) {
            serialHelper.close();
            Log.i(TAG, "close");
        }
    }

    /**
     * Returns an empty string, not null, when no port is open.
     */
    public String getPath() {
        if (serialHelper != null && serialHelper.isOpen()) {
            return serialHelper.getPort();
        }
        return "";
    }

}
