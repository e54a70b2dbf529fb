/*
 * Runs a WebSocket server on port 8080 for device connections, plus an AndServer HTTP server on
 * port 8181 whose port number is sent along with the file and firmware commands. Connections are
 * told apart by the end of their handshake resource descriptor. Each command method therefore
 * takes a serial number, finds the matching open connection and sends a JSON envelope holding a
 * code string and a data object. Open, close, message and server start or failure events go to
 * every OnSocketListener in a static copy-on-write list, which also outlives restart. startServer
 * must have run for port 8181 to be listening.
 */
package com.gallatec.ZUsleep_h.server;

import android.content.Context;

import com.es.es702lib.util.LogUtil;
import com.yanzhenjie.andserver.AndServer;
import com.yanzhenjie.andserver.Server;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkWebSocket extends WebSocketServer {

    /**
     * The single shared instance. getInstance creates it lazily without locking, and restart
     * replaces it, so a caller holding an older reference keeps a stopped server.
     */
    private static LinkWebSocket linkWebSocket;
    private String TAG = "LinkWebSocket";
    /**
     * Static, so listeners registered before restart still get events from the replacement
     * instance. Copy-on-write lets a listener remove itself while being notified without a
     * ConcurrentModificationException.
     */
    private static List<OnSocketListener> onSocketListeners = new CopyOnWriteArrayList<>();
    private Server server;

    private LinkWebSocket() {
        // Listens on all interfaces on port 8080; the socket is bound only once start runs.
        super(new InetSocketAddress(8080));
        // Lets restart bind port 8080 again right after stop while the old socket may still linger
        // in TIME_WAIT.
        setReuseAddr(true);
        setTcpNoDelay(true);
        // Connections that stop answering pings for about 6 seconds are closed, which then fires
        // onClose and a disconnected state to listeners.
        setConnectionLostTimeout(6);
    }


    public static LinkWebSocket getInstance() {
        if (linkWebSocket == null) {
            linkWebSocket = new LinkWebSocket();
        }

        return linkWebSocket;
    }

    /**
     * Works on the static instance rather than this, and builds a new server because a stopped
     * WebSocketServer cannot be started again. stop blocks until its threads end, hence the
     * InterruptedException.
     */
    public void restart() {
        try {
            // isRunning only reflects the flag set in onStart and cleared on server errors, so a
            // server that never reached onStart is not stopped before it is replaced.
            if (linkWebSocket.isRunning()) {
                linkWebSocket.stop();
            }
            linkWebSocket = new LinkWebSocket();
            linkWebSocket.start();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private Server.ServerListener serverListener = new Server.ServerListener() {
        @Override
        public void onStarted() {
            LogUtil.w(TAG, "AndServer onStarted");

        }

        @Override
        public void onStopped() {
            LogUtil.w(TAG, "AndServer onStopped");
        }

        @Override
        public void onException(Exception e) {
            LogUtil.e(TAG, "AndServer onException", e.getMessage());
        }
    };

    /**
     * Builds the HTTP server once and starts it only when it is not running, so repeated calls do
     * nothing more. The Context is used only on the first build.
     */
    public void startServer(Context context) {
        if (server == null) {
            server = AndServer.webServer(context)
                    .port(8181)
                    .timeout(30, TimeUnit.SECONDS)
                    .listener(serverListener)
                    .build();
        }

        if (!server.isRunning()) {
            server.startup();
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {//handshake包含连接的一些信息
        // The resource descriptor is what getWebSocket later matches against a serial number, so
        // it is handed to listeners as the third argument.
        onStateChange(conn, true, handshake.getResourceDescriptor());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        // On close the third argument carries the close reason instead of the descriptor.
        onStateChange(conn, false, reason);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        onMessageGet(conn, message);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        // conn is null only when the server itself fails; an error on one connection leaves it running.
        if (conn != null) return;
        onServerChange(false, ex);
        // Cleared after listeners are told, so a listener calling isRunning inside
        // onServerChange(false) still sees true.
        running = false;
    }

    @Override
    public void onStart() {
        onServerChange(true, null);
        // Set after listeners are told, so during onServerChange(true) isRunning still returns
        // false.
        running = true;
    }

    private boolean running = false;

    public boolean isRunning() {
        return running;
    }

    // Finds the connection whose resource descriptor ends with the given serial number
    public WebSocket getWebSocket(String sn) {
        // Scans the static instance's connections and returns the first match, or null if none
        // matches. With sn "ABC", descriptors "/ws/ABC" and "/ws/XABC" both match, so whichever
        // comes first in iteration wins.
        WebSocket webSocket = null;
        for (WebSocket conn : linkWebSocket.getConnections()) {
            if (conn.getResourceDescriptor().endsWith(sn)) {
                webSocket = conn;
                break;
            }
        }
        return webSocket;
    }

    /**
     * Returns true only when a connection was found, was open and send was called. A payload looks
     * like {"code":"getSeq","data":{"seq":1}}. Of the public wrappers, only getOfflineSleepFile
     * passes this result back.
     */
    private boolean sendSocket(String sn, String code, JSONObject jData) throws JSONException {
        WebSocket webSocket = null;

        webSocket = LinkWebSocket.getInstance().getWebSocket(sn);

        boolean bRet = false;
        if (webSocket != null) {
            JSONObject object = new JSONObject();

            try {
                object.put("code", code);
                object.put("data", jData);
                // A matched connection may already be closing, so this check skips the send and
                // leaves bRet false.
                if (webSocket.isOpen()) {
                    webSocket.send(object.toString());
                    bRet = true;
                    LogUtil.w(TAG, "sendMessage", webSocket.getResourceDescriptor(), object.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bRet;
    }

    /**
     * Sends the command with an empty {} data object. The other one-argument commands below follow
     * the same pattern with their own code strings.
     */
    public void getBleScan(String sn) {
        try {
            sendSocket(sn, "getBleScan", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void connectBle(String sn, String nus, String mac) {
        try {
            JSONObject object = new JSONObject();
            object.put("bleName", nus);
            // The mac argument is sent under the key "sn".
            object.put("sn", mac);
            sendSocket(sn, "connectBle", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void disconnectBle(String sn) {
        try {
            sendSocket(sn, "disconnectBle", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void bindingUser(String sn) {
        try {
            sendSocket(sn, "BindingUser", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void stopRecord(String sn) {
        try {
            sendSocket(sn, "stopRecord", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setOfflineUse(String sn) {
        try {
            sendSocket(sn, "setOfflineUse", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void removeOfflineUse(String sn) {
        try {
            sendSocket(sn, "removeOfflineUse", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void resetUMLStatus(String sn) {
        try {
            sendSocket(sn, "ResetUMLStatus", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getSeq(String sn) {
        try {
            JSONObject object = new JSONObject();
            // seq is always sent as 1.
            object.put("seq", 1);
            sendSocket(sn, "getSeq", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getUMSInfo(String sn) {
        try {
            sendSocket(sn, "getUMSInfo", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getUMLInfo(String sn) {
        try {
            sendSocket(sn, "getUMLInfo", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getOfflineSleepInfo(String sn) {
        try {
            sendSocket(sn, "getOfflineSleepInfo", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns whether the request reached an open connection. Port 8181 is the one startServer
     * listens on.
     */
    public boolean getOfflineSleepFile(String sn, String fileName) {
        boolean isSend = false;
        try {
            JSONObject object = new JSONObject();
            object.put("fileName", fileName);
            object.put("port", 8181);

            isSend = sendSocket(sn, "getOfflineSleepFile", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isSend;
    }

    public void sendDebugCmd(String sn, String cmd, String param) {
        try {
            JSONObject object = new JSONObject();
            object.put("cmd", cmd);
            object.put("param", param);
            sendSocket(sn, "SendDebugCmd", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setTimestamp(String sn, long time) {
        try {
            JSONObject object = new JSONObject();
            object.put("timestamp", time);
            // Sends the time under the "timestamp" key with the command code getTimestamp.
            sendSocket(sn, "getTimestamp", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setUpgradeFirmware(String sn, String version, String path) {
        try {
            JSONObject object = new JSONObject();
            // type is fixed at 0, and port 8181 is the AndServer port from startServer.
            object.put("type", 0);
            object.put("ver", version);
            object.put("url", path);
            object.put("port", 8181);
            sendSocket(sn, "setUpgradeFirmware", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addListener(OnSocketListener onSocketListener) {
        // Null listeners and ones already registered are ignored, so each listener is notified
        // once per event.
        if (!onSocketListeners.contains(onSocketListener) && onSocketListener != null)
            onSocketListeners.add(onSocketListener);
    }

    public void removeListener(OnSocketListener onSocketListener) {
        if (onSocketListeners.contains(onSocketListener) && onSocketListener != null)
            onSocketListeners.remove(onSocketListener);
    }

    /**
     * Listeners run in registration order on the WebSocket server's threads. An exception thrown
     * by one stops the loop, so later listeners miss that event.
     */
    private void onStateChange(WebSocket webSocket, boolean isStateConn, String resourceDescriptor) {
        for (OnSocketListener listener : onSocketListeners) {
            if (listener != null) {
                listener.onSocketChange(webSocket, isStateConn, resourceDescriptor);
            }
        }
    }

    private void onMessageGet(WebSocket webSocket, String msg) {
        for (OnSocketListener listener : onSocketListeners) {
            if (listener != null) {
                listener.onMessage(webSocket, msg);
            }
        }
    }

    private void onServerChange(boolean isRunning, Exception ex) {
        for (OnSocketListener listener : onSocketListeners) {
            if (listener != null) {
                listener.onServerChange(isRunning, ex);
            }
        }
    }

    /**
     * Callbacks arrive on the WebSocket library's threads, not the Android main thread, so UI work
     * must be posted across.
     */
    public interface OnSocketListener {
        void onSocketChange(WebSocket webSocket, boolean isConnSuc, String resourceDescription);

        void onServerChange(boolean isRunning, Exception ex);

        void onMessage(WebSocket webSocket, String msg);
    }
}
