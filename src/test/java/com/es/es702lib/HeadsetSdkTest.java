/*
 * Runs the device SDK end to end under Robolectric, with a HeadsetStandIn object answering as the
 * headset over the BLE, multi-device, serial and TCP links. Before each test, a Recorder is
 * registered with the shared DataParseUtil and the AndroidBle threads and handlers are built
 * again. Waits use waitUntil because the SDK answers on its own threads. The tests cover frame
 * checksums and parsing, connect reports, switch and record commands, router settings,
 * authentication, offline sync, file download, firmware upgrade, the TCP server and the byte
 * helpers.
 */
package com.es.es702lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.es.es702lib.baseble.AndroidBle;
import com.es.es702lib.baseble.AndroidBluetooth;
import com.es.es702lib.bean.SleepDevice702;
import com.es.es702lib.listener.OnConnectListener;
import com.es.es702lib.listener.OnDataListener;
import com.es.es702lib.listener.OnDebugCmdListener;
import com.es.es702lib.listener.OnGetDeviceFileListener;
import com.es.es702lib.model.ControlType;
import com.es.es702lib.model.DeviceFileOrder;
import com.es.es702lib.model.SendControlOrder;
import com.es.es702lib.scanner.TcpServer;
import com.es.es702lib.serial.OrderSerialUtils;
import com.es.es702lib.serial.Serial;
import com.es.es702lib.util.CRCUtil;
import com.es.es702lib.util.DataParseUtil;
import com.es.es702lib.util.HexStringUtils;
import com.es.es702lib.util.OrderUtils;
import com.es.es702lib.util.ParseBluetoothUtil;
import com.es.es702lib.util.Utils;
import com.gallatec.ZUsleep_h.AppTestBase;
import com.gallatec.stub.devices.BleHeadsetLink;
import com.gallatec.stub.devices.HeadsetStandIn;
import com.gallatec.stub.devices.SerialHeadsetLink;
import com.gallatec.stub.devices.TcpHeadsetLink;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The device SDK's jobs, through the headset stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HeadsetSdkTest {
    /**
     * One headset object per test, which cleanUp closes. The BLE, serial and TCP links in the
     * tests all talk to it.
     */
    private final HeadsetStandIn headset = new HeadsetStandIn();
    private final Recorder recorder = new Recorder();

    /** Everything the SDK reports to a listener. */
    static class Recorder extends OnDataListener {
        /**
         * The SDK calls the listener on its own threads while the test thread reads, so the event
         * list is copy-on-write and the single values are volatile.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        volatile int eegFrames;
        volatile String sn;
        /**
         * -99 means no authentication answer has arrived yet; authenticationIsRefused waits for it
         * to change.
         */
        volatile int authCode = -99;

        boolean has(String event) {
            return events.contains(event);
        }

        @Override
        public void onEegdata(int[] eeg) {
            // Only counted, because connect needs nothing more than a count of frames to know that
            // data is flowing.
            eegFrames++;
        }

        @Override
        public void onEegData(String address, int[] eeg) {
            events.add("eeg " + address);
        }

        @Override
        public void onDeviceSN(String deviceSN) {
            sn = deviceSN;
        }

        @Override
        public void onDeviceVersion(String version) {
            events.add("sw " + version);
        }

        @Override
        public void onBattery(boolean isCharging, float battery, float voltage) {
            // Voltage and level are logged as separate events, so tests can match either one by
            // prefix.
            events.add("battery " + voltage);
            events.add("level " + battery);
        }

        @Override
        public void onDataOpen(ControlType type, int value) {
            events.add("open " + type);
        }

        @Override
        public void onControlData(String address, ControlType type, int data) {
            events.add("control " + type + " " + data);
        }

        @Override
        public void onAuthCode(int code, String msg) {
            authCode = code;
        }
    }

    @Before
    public void radioOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // The recorder is registered before the SDK state is rebuilt, so reports produced from
        // then on are already caught.
        DataParseUtil.getInstance().addOnDataListener(recorder);
        // The SDK is one object for the whole process, while Robolectric ends every looper at the
        // end of a test: each test starts the SDK's threads and state as a new process would.
        AndroidBle ble = AndroidBle.getInstance();
        HandlerThread dataThread = new HandlerThread("DataHT");
        dataThread.start();
        ReflectionHelpers.setField(ble, "mDataHt", dataThread);
        ReflectionHelpers.setField(ble, "mDataHandler", new Handler(dataThread.getLooper()));
        ReflectionHelpers.setField(ble, "handler", new Handler(Looper.getMainLooper()));
        // An empty pending write means that no unanswered write from an earlier test is waiting to
        // be sent again.
        ble.valueWriting = new byte[0];
        // The mode and the parser's buffered data are set afresh for each test, because both live
        // in the shared SDK objects.
        AndroidBle.enterOpenEEGMode();
        DataParseUtil.getInstance().resetDataList();
    }

    @After
    public void cleanUp() {
        // DataParseUtil outlives the test, so the recorder is removed to keep it from collecting
        // the next test's events.
        DataParseUtil.getInstance().removeOnDataListener(recorder);
        headset.close();
    }

    static void waitUntil(String what, BooleanSupplier condition) {
        // All waits share the limit 15 passed to AppTestBase.waitUntil, and name what they awaited
        // for the failure message.
        AppTestBase.waitUntil(what, 15, condition);
    }

    private static byte[] bytes(SendControlOrder order) {
        // Turns an order into the exact bytes the SDK sends, by way of its hex string.
        return HexStringUtils.hexStringToBytes(order.generateString());
    }

    /** The app's way in: init, connect; the SDK then starts the data by itself. */
    private void connect() {
        // The BLE layer must find the headset under this address and name before initBleClient
        // runs. The test requires initBleClient to return 0.
        BleHeadsetLink.install("00:11:22:33:44:55", "ES702-0001", headset);
        assertEquals(0, AndroidBle.getInstance().initBleClient(RuntimeEnvironment.getApplication()));
        AndroidBle.getInstance().connect("00:11:22:33:44:55");
        // connect returns at once, so the helper waits for more than three parsed EEG frames.
        // These show that the SDK started the stream without any command from the test.
        waitUntil("data", () -> recorder.eegFrames > 3);
    }

    @Test
    public void commandFramePassesChecksumAndCorruptOneIsCountedLost() {
        byte[] frame = bytes(new SendControlOrder(ControlType.EEG_DATA, com.es.es702lib.model.SwitchType.SWITCH_ON));
        // The expected bytes are fixed, so any change in the frame layout or checksum fails here.
        assertEquals("aaaa000005220402000" + "0d7", HexStringUtils.bytesToHexString(frame).toLowerCase());
        assertTrue(DataParseUtil.checkSum(frame));
        int[] lost = {0};
        DataParseUtil.getInstance().setOnPacketLossListener(count -> lost[0] = count);
        // Flipping the lowest bit of the last byte breaks the checksum. The parser must then
        // report at least one lost packet instead of parsing the frame.
        frame[frame.length - 1] ^= 1;
        DataParseUtil.getInstance().dealValue(frame);
        assertTrue(lost[0] > 0);
    }

    @Test
    public void dataOrderRoundTripsThroughParser() {
        // A frame built as a command is fed to the parser as if it had been received, so the
        // serial number must come back unchanged through the serial number report.
        DataParseUtil.getInstance().dealValue(bytes(new SendControlOrder(ControlType.INQUIRE_DEVICE_SN_MSG, "SN-42".getBytes())));
        assertEquals("SN-42", recorder.sn);
    }

    @Test
    public void crcTableGivesXmodemCheckValue() {
        int crc = 0;
        // A table-driven CRC-16 over the usual check string, using the SDK's table, so a wrong
        // entry among those looked up changes the result.
        for (byte b : "123456789".getBytes()) {
            crc = ((crc << 8) ^ CRCUtil.crc16tab[((crc >> 8) ^ b) & 0xFF]) & 0xFFFF;
        }
        assertEquals(0x31C3, crc);
    }

    @Test
    public void bleConnectStartsDataAndReportsDevice() {
        List<Integer> states = new CopyOnWriteArrayList<>();
        AndroidBle.getInstance().addOnConnectListener(new OnConnectListener() {
            @Override
            public void onConnectStatus(String address, int state) {
                states.add(state);
            }
        });
        connect();
        // State 16 must be the first status reported.
        assertEquals(16, (int) states.get(0));
        // The serial number, firmware version and battery arrive after connect without the test
        // sending any query.
        waitUntil("sn", () -> "UMS702A0001".equals(recorder.sn));
        assertTrue(recorder.has("sw SW1.0.7"));
        waitUntil("battery", () -> recorder.events.stream().anyMatch(e -> e.startsWith("battery 3.9")));
        assertEquals("SW1.0.7", AndroidBle.getInstance().getFirmwareVersion());
        int[] lost = {0};
        DataParseUtil.getInstance().setOnPacketLossListener(count -> lost[0] = count);
        // A damaged frame in the live stream must raise the loss count, just as a damaged frame
        // fed in directly does.
        headset.corruptNextFrame();
        waitUntil("loss counted", () -> lost[0] > 0);
    }

    @Test
    public void switchCommandsAreAcknowledgedAndRecordingRuns() {
        connect();
        OrderUtils.openEegData();
        waitUntil("ack", () -> recorder.has("open EEG_DATA"));
        // A write whose callback never came is written again by the timer, and later ones still go.
        AndroidBle.getInstance().valueWriting = bytes(new SendControlOrder(ControlType.EEG_DATA, com.es.es702lib.model.SwitchType.SWITCH_ON));
        ((Runnable) ReflectionHelpers.getField(AndroidBle.getInstance(), "runnableWrite")).run();
        // runnableWrite was run by hand so the re-write happens at once. The record commands after
        // it must still reach the headset.
        OrderUtils.startRecord();
        waitUntil("recording", () -> headset.recording);
        OrderUtils.stopRecord();
        waitUntil("stopped", () -> !headset.recording);
    }

    @Test
    public void routerParametersReachRelay() {
        connect();
        OrderUtils.setRouterParam("", "clinic-2.4G", "secret12", new int[]{192, 0, 2, 7}, 8080);
        // The headset's answer to the last setting, the port, marks the end of the exchange. After
        // it, every field must have arrived as it was sent.
        waitUntil("answer", () -> recorder.has("control SERVER_PORT 1"));
        assertEquals("clinic-2.4G", headset.routerSsid);
        assertEquals("secret12", headset.routerPassword);
        assertArrayEquals(new int[]{192, 0, 2, 7}, headset.routerIp);
        assertEquals(8080, headset.routerPort);
    }

    @Test
    public void authenticationIsRefused() {
        connect();
        // Any authentication answer ends the wait. The code must then be non-zero, and the SDK
        // must have sent 0xE0 but never 0xE1.
        waitUntil("auth answer", () -> recorder.authCode != -99);
        assertTrue(recorder.authCode != 0);
        assertTrue(headset.commands().contains(0xE0));
        assertFalse(headset.commands().contains(0xE1));
    }

    /** 252 bytes and the size field fill two packets whole; the last holds two 0x1A data bytes. */
    private static byte[] fullLastPacket() {
        byte[] data = HeadsetStandIn.pattern(252);
        data[200] = 0x1A;
        data[201] = 0x1A;
        return data;
    }

    @Test
    public void offlineSyncCompletes() throws Exception {
        connect();
        // the size field and data fill one packet and a bit; two whole packets; part of one packet
        for (byte[] data : new byte[][]{HeadsetStandIn.pattern(126), fullLastPacket(), HeadsetStandIn.pattern(100)}) {
            headset.offlineData = data;
            boolean[] done = {false, false};
            // Each round gets a new listener with fresh flags, so one round's result cannot
            // satisfy the next round's wait.
            AndroidBle.getInstance().setOnSysDeviceListener(ok -> {
                done[0] = true;
                done[1] = ok;
            });
            OrderUtils.startSys();
            waitUntil("sync", () -> done[0]);
            assertTrue(done[1]);
            // Exactly one file is expected after every round, so each sync must replace the
            // earlier file, not add to it, and hold exactly the offered bytes.
            File[] files = new File(AndroidBle.SYS_DEVICE_DATA_PATH).listFiles();
            assertEquals(1, files.length);
            assertArrayEquals(headset.offlineData, Files.readAllBytes(files[0].toPath()));
        }
    }

    /** A 1024-byte frame that comes over two notifications is kept whole, for both transfers. */
    @Test
    public void longFramesOverSeveralNotifications() throws Exception {
        // The frame is built by hand: a 3-byte head, the 1024-byte payload, then its CRC with the
        // high byte first.
        byte[] payload = HeadsetStandIn.pattern(1024);
        payload[0] = 8;
        payload[1] = payload[2] = payload[3] = 0;
        int crc = HeadsetStandIn.crc16(payload);
        byte[] frame = new byte[1029];
        frame[0] = 2;
        frame[1] = 1;
        frame[2] = (byte) 254;
        System.arraycopy(payload, 0, frame, 3, 1024);
        frame[1027] = (byte) (crc >> 8);
        frame[1028] = (byte) crc;
        AndroidBle ble = AndroidBle.getInstance();
        // The frame arrives in two parts, split at byte 600, followed by a one-byte part, which is
        // the only part passed with the flag set.
        byte[][] notifications = {java.util.Arrays.copyOf(frame, 600), java.util.Arrays.copyOfRange(frame, 600, frame.length), {4}};
        for (byte[] part : notifications) ble.dealSysValue(part, part.length == 1);
        // 1020 bytes is four less than the 1024-byte payload.
        assertEquals(1020, new File(AndroidBle.SYS_DEVICE_DATA_PATH).listFiles()[0].length());
        for (byte[] part : notifications) {
            // The same parts then go through the file-download path, where the packet counter must
            // stand at 1 once both frame parts are in.
            if (part.length == 1) assertEquals(1, (int) ReflectionHelpers.getField(ble, "packageIndex"));
            ReflectionHelpers.callInstanceMethod(ble, "dealGetFileValue", ReflectionHelpers.ClassParameter.from(byte[].class, part),
                    ReflectionHelpers.ClassParameter.from(boolean.class, part.length == 1));
        }
    }

    @Test
    public void deviceFileIsDownloaded() throws Exception {
        connect();
        String[] result = new String[2];
        AndroidBle.getInstance().addOnGetDeviceFileListener(new OnGetDeviceFileListener() {
            @Override
            public void onFileQueryResp(DeviceFileOrder.RespType respType) {
                result[0] = respType.name();
            }

            @Override
            public void onGetFileFinish(boolean succ, String file) {
                result[1] = succ + " " + file;
            }
        });
        // A file already in the sync folder must survive the download; this is checked at the end
        // of the first download.
        File synced = new File(AndroidBle.SYS_DEVICE_DATA_PATH, "synced.zip");
        synced.getParentFile().mkdirs();
        Files.write(synced.toPath(), new byte[]{1});
        AndroidBle.setTargetFilename("night/01.edf");
        headset.offerFile(fullLastPacket());
        waitUntil("file", () -> result[1] != null);
        assertEquals("SUCCESS", result[0]);
        // The saved name must end with the serial number joined to the target path, with the
        // path's slash turned into an underscore.
        assertTrue(result[1].startsWith("true ") && result[1].endsWith("UMS702A0001_night_01.edf"));
        // substring(5) drops the "true " prefix, leaving the path.
        assertArrayEquals(fullLastPacket(), Files.readAllBytes(new File(result[1].substring(5)).toPath()));
        assertTrue(synced.exists());

        // The headset falls silent during the next download: the watchdog reports the failure.
        result[1] = null;
        headset.offerFile(HeadsetStandIn.pattern(128 * 40));
        // Waiting for the first packet makes sure the headset closes partway through the download
        // and not before it starts.
        waitUntil("first packet", () -> (int) ReflectionHelpers.getField(AndroidBle.getInstance(), "packageIndex") > 0);
        headset.close();
        // The failure is reported with a null file name.
        waitUntil("failure", () -> "false null".equals(result[1]));
    }

    @Test
    public void firmwareUpgradeCompletes() {
        connect();
        byte[] image = HeadsetStandIn.pattern(300);
        boolean[] done = {false, false};
        CRCUtil.ONE_LEN = 256; // a size left from another device; the headset announces 128
        AndroidBle.getInstance().setUpdateDataBuffer(image);
        AndroidBle.getInstance().addUpdateFirmwareListener(new AndroidBle.IFirmwareListener() {
            @Override
            public void onUpdateCompleted(boolean isSuccess) {
                done[0] = true;
                done[1] = isSuccess;
            }

            @Override
            public void onUpdateProgress(int total, int current) {
            }
        });
        AndroidBle.getInstance().updateFirmware();
        waitUntil("upgrade", () -> done[0]);
        assertTrue(done[1]);
        byte[] received = headset.firmware.toByteArray();
        // The 300-byte image goes out in 128-byte packets, so the headset receives three whole
        // packets (384 bytes), of which the first 300 must match. This also shows that the size
        // the headset announced replaced ONE_LEN.
        assertEquals(384, received.length);
        assertArrayEquals(image, java.util.Arrays.copyOf(received, 300));
    }

    @Test
    public void multiDeviceLinkParsesEachHeadset() {
        HeadsetStandIn second = new HeadsetStandIn();
        try {
            BleHeadsetLink.install("00:11:22:33:44:01", "ES702-A", headset);
            BleHeadsetLink.install("00:11:22:33:44:02", null, second); // one that reports no name
            AndroidBluetooth bluetooth = AndroidBluetooth.getInstance();
            bluetooth.initBleClient(RuntimeEnvironment.getApplication());
            Recorder a = new Recorder();
            Recorder b = new Recorder();
            // Each connect is checked, and each recorder is bound to one address, so frames from
            // the second headset must never reach the first recorder.
            assertTrue(bluetooth.connect("00:11:22:33:44:01"));
            bluetooth.addOnDataListener("00:11:22:33:44:01", a);
            waitUntil("first stream", () -> a.has("eeg 00:11:22:33:44:01"));
            assertTrue(bluetooth.connect("00:11:22:33:44:02"));
            bluetooth.addOnDataListener("00:11:22:33:44:02", b);
            waitUntil("second stream", () -> b.has("eeg 00:11:22:33:44:02"));
            assertFalse(a.has("eeg 00:11:22:33:44:02"));
        } finally {
            second.close();
        }
    }

    @Test
    public void serialLinkParsesHeadsetData() throws Exception {
        // try-with-resources closes the link even when a wait fails.
        try (SerialHeadsetLink link = new SerialHeadsetLink(headset)) {
            Serial serial = new Serial(RuntimeEnvironment.getApplication());
            // After opening, the SDK must ask for the encryption id by itself, before the test
            // sends any command.
            assertTrue(serial.open(link.appPath()));
            waitUntil("encrypt id asked", () -> headset.commands().contains(0xE0));
            OrderSerialUtils.openDatas();
            waitUntil("data", () -> recorder.eegFrames > 3);
            serial.close();
        }
    }

    @Test
    public void tcpServerServesPeer() throws Exception {
        int port;
        // Binding port 0 lets the system pick a free port, which is released again for the server
        // to use.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        List<String> status = new CopyOnWriteArrayList<>();
        TcpServer server = TcpServer.getInstance();
        server.setPort(port);
        server.addListener(new OnDebugCmdListener() {
            @Override
            public void onDeviceResponse(String response) {
                status.add(response);
            }

            @Override
            public void onFakeData(byte[] data) {
                DataParseUtil.getInstance().dealValue(data);
            }
        });
        server.startServer();
        // Status texts are compared exactly as the server sends them, including the port number.
        waitUntil("started", () -> status.contains("服务启动成功 " + port));
        try {
            try (TcpHeadsetLink peer = new TcpHeadsetLink("127.0.0.1", port, headset)) {
                headset.setStreaming(true);
                waitUntil("data", () -> recorder.eegFrames > 3);
                headset.setStreaming(false);
            }
            // The peer hangs up: the server says so, and starts again on the same port.
            waitUntil("peer gone", () -> status.contains("连接已断开") && !server.isAlive());
            // The current client socket is kept so a later wait can tell when the server has
            // accepted a new peer.
            Object first = ReflectionHelpers.getField(server, "clientSocket");
            server.startServer();
            waitUntil("started again", () -> status.stream().filter(("服务启动成功 " + port)::equals).count() == 2);
            // Stopped while an idle peer is connected: the connection ends.
            try (TcpHeadsetLink idle = new TcpHeadsetLink("127.0.0.1", port, headset)) {
                waitUntil("accepted", () -> ReflectionHelpers.getField(server, "clientSocket") != first);
                server.stopServer();
                waitUntil("closed", () -> status.stream().filter("连接已断开"::equals).count() == 2);
            }
        } finally {
            // The finally block stops the server even when a wait fails, so its port and thread do
            // not carry into later tests.
            server.stopServer();
        }
    }

    @Test
    public void byteRulesDeviceIdentityHeaderAcrossChunksAndFactoryBattery() {
        // bytes2Short reads big-endian, so {1, 0} is 256. bytesToInt reads little-endian, so {2,
        // 1} is 1 * 256 + 2.
        assertEquals(256, Utils.bytes2Short(new byte[]{1, 0}, 0));
        assertEquals(256 + 2, Utils.bytesToInt(new byte[]{2, 1}));
        java.util.Set<SleepDevice702> scanned = new java.util.HashSet<>();
        // Two separate objects with the same name and address must count as one in a HashSet, so
        // repeated scan results collapse.
        for (int i = 0; i < 2; i++) {
            SleepDevice702 device = new SleepDevice702();
            device.setName("ES702-0001");
            device.setAddress("00:11:22:33:44:55");
            scanned.add(device);
        }
        assertEquals(1, scanned.size());
        // A chunk that ends with the first AA of the next header: AA AA 02 01 05 F9 still parses.
        ParseBluetoothUtil parser = new ParseBluetoothUtil("00:11:22:33:44:55");
        parser.addData(new byte[]{1, 2, (byte) 0xAA});
        assertEquals(1, parser.addData(new byte[]{(byte) 0xAA, 2, 1, 5, (byte) 0xF9}).list.size());
        // Factory battery test, raw 2390 (23.9 units): 3.9 V from 20, not an empty battery.
        DataParseUtil.getInstance().dealValue(headset.frame(0x25, new byte[]{0x0D, 0x56, 0x09}));
        assertTrue(recorder.events.stream().anyMatch(e -> e.startsWith("level ")));
        // A level must be reported, and it must not be 0.0.
        assertFalse(recorder.has("level 0.0"));
    }
}
