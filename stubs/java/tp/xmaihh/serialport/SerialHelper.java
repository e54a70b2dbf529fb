package tp.xmaihh.serialport;

/*
 * Stand-in for the Android-Serialport library's SerialHelper (not served here): opens the device
 * path as a file (a pty from socat serves as the far end), reads it on a thread through the
 * stick-package helper and hands each chunk to onDataReceived.
 */

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import tp.xmaihh.serialport.bean.ComBean;
import tp.xmaihh.serialport.stick.AbsStickPackageHelper;

public abstract class SerialHelper {
    private final String port;
    private FileInputStream input;
    private FileOutputStream output;
    private Thread readThread;
    private volatile boolean open;
    private AbsStickPackageHelper stickPackageHelper;

    /**
     * iBaudRate is ignored in this stub, where the path is opened as a plain file; the library
     * configures the serial line at that rate through its native port.
     */
    public SerialHelper(String sPort, int iBaudRate) {
        port = sPort;
    }

    protected abstract void onDataReceived(ComBean comBean);

    public void setStickPackageHelper(AbsStickPackageHelper helper) {
        stickPackageHelper = helper;
    }

    public void open() throws SecurityException, IOException {
        File device = new File(port);
        input = new FileInputStream(device);
        output = new FileOutputStream(device);
        open = true;
        readThread = new Thread(() -> {
            while (open) {
                byte[] bytes;
                try {
                    bytes = stickPackageHelper.execute(input);
                } catch (Exception e) {
                    break;
                }
                if (bytes != null && bytes.length > 0 && open) {
                    onDataReceived(new ComBean(bytes, bytes.length));
                }
            }
        }, "serial-read " + port);
        readThread.setDaemon(true);
        readThread.start();
    }

    public boolean isOpen() {
        return open;
    }

    public void send(byte[] bytes) {
        try {
            output.write(bytes);
            output.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void close() {
        open = false;
        try {
            if (input != null) input.close();
            if (output != null) output.close();
        } catch (IOException ignored) {
        }
    }

    public String getPort() {
        return port;
    }

}
