package com.es.es702lib.util;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Files the SDK writes: the device status log, synced data and downloaded files.
 */
public class FileUtil {
    public static String DATA_DIR = Environment.getExternalStorageDirectory() + File.separator + "UM" + File.separator + "Data";

    /** Appends text to fileName under DATA_DIR. */
    public static void save2Data(String fileName, String text) {
        saveData2File(DATA_DIR + File.separator + fileName, text);
    }

    /** Appends text to the file at path, making its folders first. */
    public static void saveData2File(String path, String text) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(text);
        } catch (IOException e) {
            LogUtil.e("FileUtil", "save failed " + path + " " + e);
        }
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
