package com.gallatec.stub.devices;

/*
 * Stand-in for the relay (a device, not rebuilt): a WebSocket client that connects to the app's
 * relay server (server/LinkWebSocket) with its SN at the end of the path, reports its status, and
 * answers the app's commands with the same code, keeping its own offline-use, sleep-monitor and
 * recording state. report(code) sends a message of its own, as the relay's buttons would.
 */

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class RelayStandIn extends WebSocketClient {
    private final String sn;
    private final List<String> commands = new CopyOnWriteArrayList<>();
    private String umsSn = "";
    private int offlineUse;
    private boolean recording = true;

    public RelayStandIn(String host, int port, String sn) {
        super(URI.create("ws://" + host + ":" + port + "/relay/" + sn));
        this.sn = sn;
    }

    /** The commands the app sent, in order. */
    public List<String> commands() {
        return commands;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean awaitCommand(String code, long seconds) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds);
        while (System.nanoTime() < end) {
            if (commands.contains(code)) return true;
            Thread.sleep(20);
        }
        return false;
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        report("deviceStatus");
    }

    /** Sends a message of the relay's own: deviceStatus, BleScan, removeOfflineUse, ... */
    public void report(String code) {
        try {
            JSONObject data = new JSONObject();
            if (code.equals("deviceStatus")) {
                data.put("offlineUse", offlineUse).put("UmsSN", umsSn).put("ble", umsSn.isEmpty() ? 1 : 0);
            } else if (code.equals("BleScan")) {
                data.put("dev", new JSONArray().put(new JSONObject().put("name", "UMS-" + sn).put("rssi", -60)));
            }
            send(new JSONObject().put("code", code).put("status", 0).put("data", data).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onMessage(String message) {
        try {
            JSONObject command = new JSONObject(message);
            String code = command.getString("code");
            JSONObject data = command.optJSONObject("data");
            commands.add(code);
            switch (code) {
                case "getBleScan":
                    report("BleScan");
                    return;
                case "connectBle":
                    umsSn = data.optString("sn");
                    break;
                case "disconnectBle":
                    umsSn = "";
                    break;
                case "setOfflineUse":
                    offlineUse = 1;
                    break;
                case "removeOfflineUse":
                    offlineUse = 0;
                    break;
                case "stopRecord":
                    recording = false;
                    report("deviceStatus");
                    return;
                default:
                    break;
            }
            send(new JSONObject().put("code", code).put("status", 0).put("data", new JSONObject()).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
    }

    @Override
    public void onError(Exception ex) {
        ex.printStackTrace();
    }
}
