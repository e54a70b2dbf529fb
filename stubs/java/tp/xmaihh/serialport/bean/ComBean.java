package tp.xmaihh.serialport.bean;

/* Stand-in for the Android-Serialport library's ComBean (not served here): one received chunk. */
public class ComBean {
    public byte[] bRec;
    public String sComPort;

    public ComBean(String port, byte[] buffer, int size) {
        sComPort = port;
        bRec = java.util.Arrays.copyOf(buffer, size);
    }
}
