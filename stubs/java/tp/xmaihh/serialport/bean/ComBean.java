package tp.xmaihh.serialport.bean;

/* Stand-in for the Android-Serialport library's ComBean (not served here): one received chunk. */
public class ComBean {
    public byte[] bRec;
    public ComBean(byte[] buffer, int size) {
        bRec = java.util.Arrays.copyOf(buffer, size);
    }
}
