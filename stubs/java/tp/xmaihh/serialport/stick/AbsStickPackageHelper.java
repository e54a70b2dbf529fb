package tp.xmaihh.serialport.stick;

/* Stand-in for the Android-Serialport library's packet splitter interface (not served here). */
public interface AbsStickPackageHelper {
    byte[] execute(java.io.InputStream is) throws java.io.IOException;
}
