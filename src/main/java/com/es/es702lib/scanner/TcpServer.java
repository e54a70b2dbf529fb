/*
 * A singleton TCP server that runs on a background thread, accepts one client on the configured
 * port and passes each chunk of bytes it reads to every registered listener as fake data, while
 * status text goes to the same listeners as device responses. startServer starts a new
 * ThreadServer, which binds the port and then runs acceptServer, blocking on accept and then
 * reading until the client closes, isAlive is cleared or an error occurs. stopServer clears the
 * flag and closes both sockets to unblock that thread. setPort must be called before startServer.
 */
package com.es.es702lib.scanner;

import com.es.es702lib.listener.OnDebugCmdListener;
import com.es.es702lib.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class TcpServer {

    /**
     * The JVM initializes this nested class once, on the first getInstance call, so the one
     * instance is created lazily.
     */
    private static class ParseUtilHolder {
        private static final TcpServer mInstance = new TcpServer();
    }

    public static TcpServer getInstance() {
        return ParseUtilHolder.mInstance;
    }

    private String TAG = "TcpServer";
    private List<OnDebugCmdListener> listeners = new ArrayList<>();
    private int port;
    /**
     * This first thread is never started, so startServer sees it as not alive and replaces it.
     */
    private ThreadServer thread = new ThreadServer();
    private ServerSocket serverSocket;
    private Socket clientSocket;
    /**
     * Written by startServer and stopServer on the caller's thread and read by the read loop on
     * the server thread, hence volatile.
     */
    private volatile boolean isAlive = true;

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }


    public void addListener(OnDebugCmdListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    private void notifyListener(String response) {
        for (OnDebugCmdListener listener : this.listeners) {
            listener.onDeviceResponse(response);
        }
    }

    private void notifyListener(byte[] response) {
        for (OnDebugCmdListener listener : this.listeners) {
            listener.onFakeData(response);
        }
    }

    public void removeListener(OnDebugCmdListener listener) {
        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }

    private class ThreadServer extends Thread {
        public void run() {
            //服务器要打开的端口
            if (port < 1024) {
                // port stays 0 unless setPort was called, so an unset port ends the thread here;
                // 1024 itself passes the check.
                showToast("请输入大于1024的端口");
                return;
            }

            try {
                //1.创建服务器端ServerSocket，指定绑定的端口，并监听此端口
                serverSocket = new ServerSocket(port);
                showToast("服务启动成功 " + port);
            } catch (IOException e) {
                e.printStackTrace();
                showToast("启动失败 " + e.getMessage());
                return;
            }
            acceptServer();// 开始接收客户端的连接
        }
    }

    /**
     * Serves only one client per start: when that connection ends, try-with-resources closes both
     * sockets and the thread finishes, so another startServer call is needed.
     */
    private void acceptServer() {
        LogUtil.i(TAG, "acceptServer");
        // 获取客户端的Socket; it and the server socket are closed however the connection ends
        try (ServerSocket server = serverSocket;
             //2.调用accept()方法开始监听，等待客户端的连接
             Socket socket = server.accept()) {
            clientSocket = socket;
            String address = socket.getInetAddress().getHostAddress();
            LogUtil.i(TAG, "address " + address);
            socket.setTcpNoDelay(true);
            InputStream inputStream = socket.getInputStream();
            LogUtil.i(TAG, "getInputStream");
            try {
                while (isAlive) {
                    byte[] buf = new byte[4096];
                    // Blocks until data arrives; returns -1 once the client closes its side.
                    int length = inputStream.read(buf);
                    LogUtil.i(TAG, "length " + length);
                    if (length < 0) {
                        break;// the client closed the connection
                    }
                    // Trims the 4096-byte buffer to the bytes actually read, e.g. a 37-byte read
                    // gives listeners a 37-byte array.
                    byte[] info = new byte[length];
                    System.arraycopy(buf, 0, info, 0, length);
                    notifyListener(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Also reached when stopServer closes the socket, since the blocked read then throws.
            showToast("连接已断开");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void showToast(final String string) {
        LogUtil.i(TAG, string);
        notifyListener(string);
    }

    // 开启服务器
    public void startServer() {
        LogUtil.i(TAG, "startServer");
        if (thread != null) {
            // A running thread blocks a second start.
            if (thread.isAlive()) {
                showToast("启动失败 服务已启动");
                return;
            } else if (thread.isInterrupted()) {
                showToast("启动失败 服务正在停止中");
                return;
            }
        }
        thread = new ThreadServer();
        isAlive = true;
        thread.start();
    }

    // 关闭服务器
    public void stopServer() {
        LogUtil.i(TAG, "stopServer");
        // Cleared first so the read loop stops at its next check; closing the sockets is what
        // unblocks accept or read.
        isAlive = false;
        if (thread != null) {
            if (thread.isInterrupted()) {
                showToast("停止失败 服务正在停止中");
                return;
            } else if (!thread.isAlive()) {
                showToast("停止失败 服务未启动");
                return;
            } else {
                try {
                    if (serverSocket != null) {
                        serverSocket.close();
                        LogUtil.i(TAG, "serverSocket.close");
                    }
                    if (clientSocket != null) {
                        clientSocket.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The interrupt flag makes startServer and stopServer report "stopping" while this
                // thread is still winding down.
                thread.interrupt();
            }
        }
        // Only reached when a running thread was stopped or none existed; the early returns keep
        // the old reference.
        thread = null;
        showToast("服务准备停止");
    }

    public boolean isAlive() {
        // False after stopServer, because the thread is nulled.
        return thread != null && thread.isAlive() && !thread.isInterrupted();
    }
}
