/*
 * Writes text or bytes to a path, creating missing parent directories and the file first. Every
 * failure is reported as false instead of being thrown.
 */
package com.gallatec.ZUsleep_h.Utils;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtil {

    /** False when the data was not saved. */
    public static boolean saveData(String savepath,String str) {
        // Encodes with the platform default charset and always appends to existing content.
        return writeBytes2File(savepath,str.getBytes(), true);
    }

    public static boolean writeBytes2File(String uri , final byte[] data, boolean append) {
        final File file = new File(uri);
        try {
            // A path with no parent directory makes getParentFile null. The NullPointerException
            // that follows is caught below and turns into false.
            if (!file.getParentFile().exists() || !file.getParentFile().isDirectory()) {
                if (!file.getParentFile().mkdirs()) {
                    return false;
                }
            }
            // If the path names an existing directory, isFile is false and createNewFile fails, so
            // the method returns false.
            if (!file.exists() || !file.isFile()) {
                if (!file.createNewFile()) {
                    return false;
                }
            }
            // append true adds to the end of the file, and false replaces its content.
            // try-with-resources closes the stream even when the write throws.
            try (FileOutputStream fos = new FileOutputStream(file, append)) {
                fos.write(data);
                fos.flush();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
