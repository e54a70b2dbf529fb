package com.es.es702lib.serial;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import tp.xmaihh.serialport.stick.AbsStickPackageHelper;

/**
 * Hands on the bytes that are available, as read; the SDK frames them itself.
 */
public class StickPackageHelper implements AbsStickPackageHelper {
    private final byte[] buffer = new byte[1024];

    @Override
    public byte[] execute(InputStream is) {
        try {
            int count = is.read(buffer);
            if (count <= 0) {
                Thread.sleep(10);
                return null;
            }
            return Arrays.copyOf(buffer, count);
        } catch (IOException | InterruptedException e) {
            return null;
        }
    }
}
