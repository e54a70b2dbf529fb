package com.gallatec.stub.devices;

/*
 * Stand-in for a debugging peer on the network: a TCP client that connects to the SDK's
 * TcpServer and feeds it what the headset stand-in sends, as a headset reached over Wi-Fi would.
 */

import java.io.IOException;
import java.net.Socket;

public class TcpHeadsetLink implements AutoCloseable {
    private final Socket socket;

    public TcpHeadsetLink(String host, int port, HeadsetStandIn headset) throws IOException {
        socket = new Socket(host, port);
        socket.setTcpNoDelay(true);
        headset.attach(socket.getOutputStream());
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
