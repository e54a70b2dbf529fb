package com.gallatec.stub.devices;

/*
 * Stand-in for the serial cable between the app and the headset: socat makes a pty pair; the
 * headset stand-in sits on one end and the app opens the other (appPath()).
 */

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

public class SerialHeadsetLink implements AutoCloseable {
    private final Process socat;
    private final File dir;
    private final FileOutputStream toApp;
    private final FileInputStream fromApp;
    private final Thread reader;

    public SerialHeadsetLink(HeadsetStandIn headset) throws IOException, InterruptedException {
        dir = Files.createTempDirectory("headset").toFile();
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + new File(dir, "device"),
                "pty,raw,echo=0,link=" + new File(dir, "app")).redirectErrorStream(true).start();
        File device = new File(dir, "device");
        for (int i = 0; i < 100 && !(device.exists() && new File(dir, "app").exists()); i++) Thread.sleep(20);
        toApp = new FileOutputStream(device);
        fromApp = new FileInputStream(device);
        headset.attach(toApp);
        reader = new Thread(() -> {
            byte[] buf = new byte[1024];
            try {
                int n;
                while ((n = fromApp.read(buf)) > 0) headset.receive(Arrays.copyOf(buf, n));
            } catch (IOException ignored) {
            }
        }, "serial-headset");
        reader.setDaemon(true);
        reader.start();
    }

    /** The pty the app opens. */
    public String appPath() {
        return new File(dir, "app").getAbsolutePath();
    }

    @Override
    public void close() throws IOException {
        socat.destroy();
        toApp.close();
        fromApp.close();
    }
}
