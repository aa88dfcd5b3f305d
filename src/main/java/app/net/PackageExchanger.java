package app.net;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * One exchange of Netman packets on an open socket: exchange(operation[, packet or device]).
 *
 * Wire format (ASCII, one byte per character, no separators between packets):
 * - The app's packets are written as they are: L (159 chars), R (55 chars) and S packets
 *   (type, "01.75", "LIVESTREAM", id [16,26), packet number [26,40), command [40,42) "UL"/"QV",
 *   spaces, 'D' at [196], the payload length written as "00" + decimal length from [197], then
 *   the XML payload).
 * - A packet the app reads is one of two forms, told apart by its first character:
 *   B packets (device list): a 45-char header, [0] 'B', [40] 'N' when more B packets follow,
 *   [41,45) the payload length as 4 decimal digits, then the payload (device records);
 *   every other packet (replies to L and S, data packets): a 201-char header, [196] 'D',
 *   [197,201) the payload length as 4 decimal digits, then the payload.
 * - The app reads nothing after R or after an S stop: R asks for the next packet of its id,
 *   which the app then reads with "B package" or "receive livestream".
 */
public final class PackageExchanger {
    public final Socket socket;
    public final DataOutputStream output;
    public final InputStream input;
    public final int timeoutSeconds;

    public PackageExchanger(Socket socket, DataOutputStream output, InputStream input, int timeoutSeconds) {
        this.socket = socket;
        this.output = output;
        this.input = input;
        this.timeoutSeconds = timeoutSeconds;
    }

    /**
     * "R package" / "stop livestream": writes the packet, returns it (null on failure).
     * "B package": reads one B packet (null on failure).
     * "send s-package": writes the S packet and reads the reply.
     * "receive livestream": reads one data packet.
     * Both return "socket timeout" when the read times out and null on any other failure.
     * "netman login" / "netman logout": writes the L packet and reads the reply (null on failure).
     */
    public String exchange(String... args) {
        String operation = args[0];
        try {
            switch (operation) {
                case "R package":
                case "stop livestream":
                    write(args[1]);
                    return args[1];
                case "B package":
                    return readPacket();
                case "send s-package":
                    write(args[1]);
                    return readPacket();
                case "receive livestream":
                    return readPacket();
                case "netman login":
                case "netman logout":
                    write(args[1]);
                    return readPacket();
                default:
                    return null;
            }
        } catch (SocketTimeoutException e) {
            Log.e("LiveStudioAppLogs", "PackageExchanger " + operation + ": " + e);
            boolean reportsTimeout = operation.equals("send s-package") || operation.equals("receive livestream");
            return reportsTimeout ? "socket timeout" : null;
        } catch (Exception e) {
            Log.e("LiveStudioAppLogs", "PackageExchanger " + operation + ": " + e);
            return null;
        }
    }

    private void write(String packet) throws IOException {
        output.writeBytes(packet);
        output.flush();
    }

    // Reads exactly one packet as described above
    private String readPacket() throws IOException {
        socket.setSoTimeout(timeoutSeconds * 1000);
        DataInputStream in = new DataInputStream(input);
        String header = read(in, 45);
        if (header.charAt(0) != 'B') {
            header += read(in, 201 - 45);
        }
        int lengthAt = header.charAt(0) == 'B' ? 41 : 197;
        int length = Integer.parseInt(header.substring(lengthAt, lengthAt + 4).trim());
        return header + read(in, length);
    }

    private static String read(DataInputStream in, int count) throws IOException {
        byte[] bytes = new byte[count];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }
}
