/*
 * Stands in for the headset on one daemon scheduler thread, so each write from the app, each
 * stream tick and each block timeout runs there in turn. Its answers are built from the public
 * fields, which tests may set beforehand or read afterwards.
 */
package com.gallatec.stub.devices;

/*
 * Stand-in for the sleep headset (a device, not rebuilt). It speaks the SDK's frame format
 *   AA AA 00 00 LEN class items... CHK   (items: HEAD LEN DATA; CHK = 0xFF - low byte of the sum)
 * over any link: it acknowledges switch commands, answers the SN, version, state, time, router
 * and encryption-id queries, streams EEG, battery, temperature and sequence frames while data is
 * open, and plays the device's side of the XMODEM transfers (offline-data sync and file download
 * as sender, firmware upgrade as receiver). corruptNextFrame() spoils one checksum on request.
 */

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class HeadsetStandIn {
    /** Where the headset's bytes go: the app's side of the link. */
    public interface Link {
        void toApp(byte[] bytes);
    }

    public static final int CONTROL_SWITCH = 0x22;
    public static final int CONTROL_DATA = 0x23;
    private static final int SOH = 0x01, EOT = 0x04, ACK = 0x06, NAK = 0x15, CAN = 0x18, C = 0x43;
    private static final int BLOCK = 128;

    private final ScheduledExecutorService device = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "headset");
        t.setDaemon(true);
        return t;
    });
    private final List<Integer> commands = new CopyOnWriteArrayList<>();
    private final ByteArrayOutputStream input = new ByteArrayOutputStream();
    private Link link;
    private ScheduledFuture<?> stream;
    private boolean corruptNext;
    private int seq;

    public String sn = "UMS702A0001";
    public String softwareVersion = "SW1.0.7";
    public String hardwareVersion = "HW2.1";
    public String spo2Version = "SPO2-3.2";
    public boolean recording;
    public boolean eegOpen;
    public String routerSsid;
    public String routerPassword;
    public int[] routerIp;
    public int routerPort;
    public long deviceTimeSeconds;
    /** What the headset holds from its last offline recording, sent by the sync. */
    public byte[] offlineData = pattern(300);
    /** The firmware image received by the last upgrade. */
    public final ByteArrayOutputStream firmware = new ByteArrayOutputStream();
    public boolean upgradeFinished;

    private enum Mode { FRAMES, SENDING, RECEIVING_FIRMWARE }

    private Mode mode = Mode.FRAMES;
    private List<byte[]> outgoing = new ArrayList<>();
    private int outgoingIndex;
    private boolean waitingForStart;

    public void attach(Link link) {
        this.link = link;
    }

    /** Writes what the headset sends into a stream: a serial pty or a socket. */
    public void attach(OutputStream out) {
        attach(bytes -> {
            try {
                out.write(bytes);
                out.flush();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Control types (HEAD bytes) of the commands received, in order. */
    public List<Integer> commands() {
        return commands;
    }

    public void corruptNextFrame() {
        corruptNext = true;
    }

    public static byte[] pattern(int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) bytes[i] = (byte) (i * 7 + 3);
        return bytes;
    }

    /** Bytes written by the app. */
    public void receive(byte[] bytes) {
        byte[] copy = bytes.clone();
        // A headset that is switched off hears nothing.
        if (!device.isShutdown()) device.execute(() -> handle(copy));
    }

    public void close() {
        device.shutdownNow();
    }

    private void send(byte[] bytes) {
        if (link != null) link.toApp(bytes);
    }

    /** One frame of the given class holding the items, each {head, data...}. */
    public byte[] frame(int cls, byte[]... items) {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        payload.write(cls);
        for (byte[] item : items) {
            payload.write(item[0]);
            payload.write(item.length - 1);
            payload.write(item, 1, item.length - 1);
        }
        byte[] p = payload.toByteArray();
        byte[] f = new byte[p.length + 6];
        f[0] = (byte) 0xAA;
        f[1] = (byte) 0xAA;
        f[4] = (byte) p.length;
        System.arraycopy(p, 0, f, 5, p.length);
        int sum = 0;
        for (byte b : p) sum += b & 0xFF;
        f[f.length - 1] = (byte) (0xFF - (sum & 0xFF));
        if (corruptNext) {
            f[f.length - 1] ^= 0x5A;
            corruptNext = false;
        }
        return f;
    }

    private static byte[] item(int head, byte... data) {
        byte[] item = new byte[data.length + 1];
        item[0] = (byte) head;
        System.arraycopy(data, 0, item, 1, data.length);
        return item;
    }

    private static byte[] text(int head, String text) {
        return item(head, text.getBytes(StandardCharsets.US_ASCII));
    }

    private void handle(byte[] bytes) {
        if (mode == Mode.RECEIVING_FIRMWARE) {
            receiveFirmware(bytes);
            return;
        }
        if (mode == Mode.SENDING && bytes.length == 1) {
            int b = bytes[0] & 0xFF;
            if (b == C && waitingForStart) {
                waitingForStart = false;
                send(outgoing.get(outgoingIndex = 0));
            } else if (b == ACK && !waitingForStart) {
                outgoingIndex++;
                if (outgoingIndex < outgoing.size()) {
                    send(outgoing.get(outgoingIndex));
                } else {
                    // Once the last block is acknowledged, this sender sends EOT once and goes
                    // back to frame mode. A NAK or lost reply to that EOT is never answered. A
                    // standard XMODEM sender instead resends EOT until the receiver acknowledges
                    // it.
                    mode = Mode.FRAMES;
                    send(new byte[]{EOT});
                }
            } else if (b == NAK && !waitingForStart) {
                send(outgoing.get(outgoingIndex));
            } else if (b == CAN) {
                mode = Mode.FRAMES;
            }
            return;
        }
        input.write(bytes, 0, bytes.length);
        byte[] buf = input.toByteArray();
        int i = 0;
        while (buf.length - i >= 6) {
            if ((buf[i] & 0xFF) != 0xAA || (buf[i + 1] & 0xFF) != 0xAA) {
                i++;
                continue;
            }
            int len = buf[i + 4] & 0xFF;
            if (buf.length - i < len + 6) break;
            command(Arrays.copyOfRange(buf, i + 5, i + 5 + len));
            i += len + 6;
        }
        input.reset();
        input.write(buf, i, buf.length - i);
    }

    private void command(byte[] payload) {
        int cls = payload[0] & 0xFF;
        int i = 1;
        while (i + 1 < payload.length) {
            int head = payload[i] & 0xFF;
            int len = payload[i + 1] & 0xFF;
            byte[] data = Arrays.copyOfRange(payload, i + 2, Math.min(payload.length, i + 2 + len));
            i += 2 + len;
            commands.add(head);
            if (cls == CONTROL_SWITCH) switchCommand(head, data);
            else if (cls == CONTROL_DATA) dataCommand(head, data);
        }
    }

    private void switchCommand(int head, byte[] data) {
        boolean on = data.length > 0 && data[0] == 0;
        switch (head) {
            case 0x15:
                send(frame(CONTROL_DATA, text(0x15, softwareVersion)));
                return;
            case 0x14:
                send(frame(CONTROL_DATA, text(0x14, hardwareVersion)));
                return;
            case 0x36:
                send(frame(CONTROL_DATA, text(0x36, spo2Version)));
                return;
            case 0x16:
                send(frame(CONTROL_DATA, text(0x16, sn)));
                return;
            case 0x13: {
                byte[] state = new byte[19];
                state[1] = 80;
                state[4] = (byte) (eegOpen ? 1 : 0);
                send(frame(CONTROL_DATA, item(0x13, state)));
                return;
            }
            case 0xE0: {
                // The device's id, encrypted with its own key: the stand-in has no key, so it
                // sends bytes that the app's check cannot read.
                String id = Base64.encodeToString(("id:" + sn).getBytes(StandardCharsets.US_ASCII), Base64.NO_WRAP);
                send(frame(CONTROL_DATA, text(0xE0, id)));
                return;
            }
            case 0x17:
                recording = on;
                break;
            case 0x18:
                if (on) {
                    startSending(withSize(offlineData));
                    send(frame(CONTROL_SWITCH, item(0x18, (byte) 0x00, (byte) 0x01)));
                    return;
                }
                break;
            case 0x12:
                if (on) {
                    mode = Mode.RECEIVING_FIRMWARE;
                    firmware.reset();
                    upgradeFinished = false;
                    send(new byte[]{C, (byte) BLOCK, 0x00, 20});
                    return;
                }
                break;
            case 0x04:
                eegOpen = on;
                break;
            case 0x20:
                eegOpen = true;
                break;
            default:
                break;
        }
        updateStream();
        send(frame(CONTROL_SWITCH, item(head, data.length > 0 ? data[0] : 0, (byte) 0x01)));
    }

    private void dataCommand(int head, byte[] data) {
        switch (head) {
            case 0x11:
                deviceTimeSeconds = (data[0] & 0xFFL) | (data[1] & 0xFFL) << 8 | (data[2] & 0xFFL) << 16 | (data[3] & 0xFFL) << 24;
                send(frame(CONTROL_DATA, item(0x11, data)));
                return;
            case 0x16:
                sn = new String(data, StandardCharsets.US_ASCII);
                send(frame(CONTROL_DATA, text(0x16, sn)));
                return;
            case 0xC1:
                routerSsid = new String(data, StandardCharsets.UTF_8);
                return;
            case 0xC2:
                routerPassword = new String(data, StandardCharsets.UTF_8);
                return;
            case 0xC3:
                routerIp = new int[]{data[0] & 0xFF, data[1] & 0xFF, data[2] & 0xFF, data[3] & 0xFF};
                return;
            case 0xC4:
                routerPort = (data[0] & 0xFF) | (data[1] & 0xFF) << 8;
                send(frame(CONTROL_DATA, item(0xC4, (byte) 1)));
                return;
            case 0xE1:
                // A secret this stand-in cannot check is refused.
                send(frame(CONTROL_DATA, item(0xE1, (byte) 1)));
                return;
            default:
                send(frame(CONTROL_DATA, item(head, (byte) 0)));
        }
    }

    /** Turns the data stream on or off, as the headset's own button would. */
    public void setStreaming(boolean on) {
        device.execute(() -> {
            eegOpen = on;
            updateStream();
        });
    }

    private synchronized void updateStream() {
        if (eegOpen && stream == null) {
            stream = device.scheduleAtFixedRate(this::streamFrame, 20, 100, TimeUnit.MILLISECONDS);
        } else if (!eegOpen && stream != null) {
            stream.cancel(false);
            stream = null;
        }
    }

    private void streamFrame() {
        if (mode != Mode.FRAMES) return;
        // Two-byte values go low byte first, as the SDK reads them.
        byte[] eeg = new byte[20];
        for (int k = 0; k < 10; k++) {
            int sample = 0x2000 + (int) (400 * Math.sin((seq * 10 + k) / 8.0));
            eeg[2 * k] = (byte) sample;
            eeg[2 * k + 1] = (byte) (sample >> 8);
        }
        int volts = 395;
        int temp = 3650;
        send(frame(CONTROL_DATA, item(0xF1, (byte) seq), item(0x04, eeg),
                item(0x0E, (byte) volts, (byte) (volts >> 8)), item(0x0D, (byte) temp, (byte) (temp >> 8))));
        seq++;
    }

    /** The device offers a file: the app then asks for it with 'C' and receives it by XMODEM. */
    public void offerFile(byte[] content) {
        device.execute(() -> {
            startSending(withSize(content));
            send(frame(CONTROL_SWITCH, item(0xA0, (byte) 0x00, (byte) 0x01)));
        });
    }

    private static byte[] withSize(byte[] content) {
        // The size counts its own 4 bytes, as the SDK reads it.
        byte[] all = new byte[content.length + 4];
        all[0] = (byte) all.length;
        all[1] = (byte) (all.length >> 8);
        all[2] = (byte) (all.length >> 16);
        all[3] = (byte) (all.length >> 24);
        System.arraycopy(content, 0, all, 4, content.length);
        return all;
    }

    private void startSending(byte[] content) {
        outgoing = new ArrayList<>();
        for (int start = 0, n = 1; start < content.length; start += BLOCK, n++) {
            byte[] payload = new byte[BLOCK];
            Arrays.fill(payload, (byte) 0x1A);
            System.arraycopy(content, start, payload, 0, Math.min(BLOCK, content.length - start));
            outgoing.add(block(n, payload));
        }
        outgoingIndex = 0;
        waitingForStart = true;
        mode = Mode.SENDING;
    }

    private static byte[] block(int n, byte[] payload) {
        byte[] b = new byte[payload.length + 5];
        b[0] = SOH;
        b[1] = (byte) n;
        b[2] = (byte) (255 - n);
        System.arraycopy(payload, 0, b, 3, payload.length);
        int crc = crc16(payload);
        b[b.length - 2] = (byte) (crc >> 8);
        b[b.length - 1] = (byte) crc;
        return b;
    }

    /** CRC-16/XMODEM, bit by bit. */
    public static int crc16(byte[] bytes) {
        int crc = 0;
        for (byte value : bytes) {
            crc ^= (value & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    private final ByteArrayOutputStream blockInput = new ByteArrayOutputStream();
    private int expectedBlock = 1;
    private ScheduledFuture<?> blockTimeout;

    private void receiveFirmware(byte[] bytes) {
        if (blockTimeout != null) blockTimeout.cancel(false);
        if (bytes.length == 1 && (bytes[0] & 0xFF) == EOT && blockInput.size() == 0) {
            upgradeFinished = true;
            mode = Mode.FRAMES;
            expectedBlock = 1;
            send(new byte[]{ACK});
            return;
        }
        if (bytes.length == 1 && (bytes[0] & 0xFF) == CAN) {
            mode = Mode.FRAMES;
            return;
        }
        if (blockInput.size() == 0 && bytes[0] != SOH) return;
        // Like any XMODEM receiver, a block left unfinished for half a second is asked again.
        blockTimeout = device.schedule(() -> {
            blockInput.reset();
            send(new byte[]{NAK});
        }, 500, TimeUnit.MILLISECONDS);
        blockInput.write(bytes, 0, bytes.length);
        byte[] buf = blockInput.toByteArray();
        if (buf.length < BLOCK + 5) return;
        blockTimeout.cancel(false);
        blockInput.reset();
        byte[] payload = Arrays.copyOfRange(buf, 3, 3 + BLOCK);
        int crc = crc16(payload);
        int number = buf[1] & 0xFF;
        boolean good = buf[0] == SOH && (buf[2] & 0xFF) == 255 - number
                && (buf[BLOCK + 3] & 0xFF) == crc >> 8 && (buf[BLOCK + 4] & 0xFF) == (crc & 0xFF);
        if (good && number == ((expectedBlock - 1) & 0xFF)) {
            send(new byte[]{ACK});
        } else if (good && number == (expectedBlock & 0xFF)) {
            firmware.write(payload, 0, payload.length);
            expectedBlock++;
            send(new byte[]{ACK});
        } else {
            send(new byte[]{NAK});
        }
    }
}
