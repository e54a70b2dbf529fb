package com.gallatec.ZUsleep_h.Utils;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtil {

    public static void saveData(String savepath,String str) {
        writeBytes2File(savepath,str.getBytes(), true);
    }

    public static void writeBytes2File(String uri , final byte[] data, boolean append) {
        final File file = new File(uri);
        try {
            if (!file.getParentFile().exists() || !file.getParentFile().isDirectory()) {
                if (!file.getParentFile().mkdirs()) {
                    return;
                }
            }
            if (!file.exists() || !file.isFile()) {
                if (!file.createNewFile()) {
                    return;
                }
            }
            FileOutputStream fos = new FileOutputStream(file, append);
            fos.write(data);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
