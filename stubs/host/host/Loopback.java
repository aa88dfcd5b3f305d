// Part of the host stand-ins: what the Netman and LiveStudio stand-ins share (their threads, the discovery answer).
package host;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

final class Loopback {
    private Loopback() {
    }

    static void daemon(Runnable work) {
        Thread thread = new Thread(work);
        thread.setDaemon(true);
        thread.start();
    }

    /** Answers each datagram that starts with request, until the socket is closed. */
    static void answerDiscovery(DatagramSocket udp, String request, String reply) {
        byte[] buffer = new byte[256];
        byte[] answer = reply.getBytes(StandardCharsets.US_ASCII);
        while (!udp.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                udp.receive(packet);
                if (new String(packet.getData(), 0, packet.getLength(), StandardCharsets.US_ASCII).startsWith(request)) {
                    // answer from the host's own address, which the app then connects to
                    try (DatagramSocket out = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
                        out.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                    }
                }
            } catch (IOException e) {
                // closed
            }
        }
    }
}
