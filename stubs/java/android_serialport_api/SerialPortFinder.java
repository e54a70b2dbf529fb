package android_serialport_api;

/*
 * Stand-in for the Android-Serialport library's SerialPortFinder (not served here): lists the
 * terminal devices under /dev and /dev/pts.
 */

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SerialPortFinder {
    public String[] getAllDevicesPath() {
        List<String> paths = new ArrayList<>();
        for (String folder : new String[]{"/dev", "/dev/pts"}) {
            File[] files = new File(folder).listFiles();
            if (files == null) continue;
            for (File file : files) {
                if (folder.equals("/dev/pts") ? !file.getName().equals("ptmx") : file.getName().startsWith("tty")) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return paths.toArray(new String[0]);
    }
}
