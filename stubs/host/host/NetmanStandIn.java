// Stand-in for the Netman server and the brake testers behind it, on loopback only: UDP discovery on 23232
// (bound to 127.255.255.255, the broadcast address of the host's Wi-Fi lease), the packet protocol on TCP 23232
// in the framing that app.net.PackageExchanger reads, and HTTP on 23231 (/version.txt and a small page).
// The testers and their live readings come from a data file, one entry a line:
//   tester NAME                     a brake tester behind the Netman (names up to 10 characters)
//   record NAME <data ...>...</data>  a live reading of that tester, sent in turn (repeated when all are sent)
//   resolution-error NAME VALUE     the first start of that tester's stream is answered with <error value="VALUE"/>
//   silent NAME                     after its records that tester stops answering (the app's socket timeout)
package host;

import com.sun.net.httpserver.HttpServer;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NetmanStandIn {
    public static final int PORT = 23232;
    public static final int HTTP_PORT = 23231;

    private final List<String> testers = new ArrayList<>();
    private final Map<String, List<String>> records = new LinkedHashMap<>();
    private final Map<String, String> resolutionErrors = new LinkedHashMap<>();
    private final List<String> silent = new ArrayList<>();
    private final DatagramSocket udp;
    private final ServerSocket tcp;
    private final HttpServer http;
    /** Every packet the app sent, in order, for a test to read. */
    public final List<String> received = new ArrayList<>();

    public NetmanStandIn(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            String[] part = line.trim().split(" ", 3);
            if (part[0].equals("tester")) {
                testers.add(part[1]);
            } else if (part[0].equals("record")) {
                records.computeIfAbsent(part[1], k -> new ArrayList<>()).add(part[2]);
            } else if (part[0].equals("resolution-error")) {
                resolutionErrors.put(part[1], part[2]);
            } else if (part[0].equals("silent")) {
                silent.add(part[1]);
            }
        }
        udp = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.255.255.255"), PORT));
        tcp = new ServerSocket(PORT, 5, InetAddress.getLoopbackAddress());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), HTTP_PORT), 0);
        http.createContext("/", ex -> {
            byte[] body = page(ex.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", ex.getRequestURI().getPath().endsWith(".txt") ? "text/plain" : "text/html; charset=utf-8");
            ex.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        Loopback.daemon(() -> Loopback.answerDiscovery(udp, "AWN-REQUEST", "AWN-NETMAN stand-in on loopback"));
        Loopback.daemon(this::accept);
    }

    public void stop() {
        udp.close();
        try {
            tcp.close();
        } catch (IOException ignored) {
            // closing
        }
        http.stop(0);
    }


    private String page(String path) {
        if (path.equals("/version.txt")) {
            return "Netman 2.4";
        }
        if (!path.equals("/")) {
            return "";
        }
        StringBuilder page = new StringBuilder("<html><body><h1>Netman</h1><ul>");
        for (String tester : testers) {
            page.append("<li>").append(tester).append("</li>");
        }
        return page.append("</ul><a href=\"/version.txt\">Version</a> <a href=\"/netman-log.txt\" download>Log</a>"
                + " <a href=\"mailto:service@netman.invalid\">Service</a></body></html>").toString();
    }


    private void accept() {
        while (!tcp.isClosed()) {
            try {
                Socket socket = tcp.accept();
                Loopback.daemon(() -> serve(socket));
            } catch (IOException e) {
                // closed
            }
        }
    }

    // One app connection: R asks for the next packet of its id, S and L are answered, S stop is not.
    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            List<String> devicePackets = new ArrayList<>();
            String streaming = null;
            int next = 0;
            while (true) {
                String packet = readPacket(in);
                if (packet == null) {
                    return;
                }
                synchronized (received) {
                    received.add(packet);
                }
                String id = packet.substring(16, 26).trim();
                char type = packet.charAt(0);
                if (type == 'L') {
                    out.write(reply("").getBytes(StandardCharsets.ISO_8859_1));
                } else if (type == 'R' && !devicePackets.isEmpty()) {
                    out.write(devicePackets.remove(0).getBytes(StandardCharsets.ISO_8859_1));
                } else if (type == 'R' && streaming != null && id.equals(streaming)) {
                    List<String> list = records.getOrDefault(streaming, new ArrayList<>());
                    if (list.isEmpty() || (next >= list.size() && silent.contains(streaming))) {
                        continue;
                    }
                    out.write(reply(list.get(next++ % list.size())).getBytes(StandardCharsets.ISO_8859_1));
                } else if (type == 'S' && packet.startsWith("QV", 40)) {
                    out.write(reply("").getBytes(StandardCharsets.ISO_8859_1));
                    devicePackets = devicePackets();
                } else if (type == 'S' && packet.contains("value=\"start\"")) {
                    String error = resolutionErrors.remove(id);
                    if (error != null) {
                        out.write(reply("<livestream><error value=\"" + error + "\"/></livestream>").getBytes(StandardCharsets.ISO_8859_1));
                    } else {
                        out.write(reply("<livestream><ok/></livestream>").getBytes(StandardCharsets.ISO_8859_1));
                        streaming = id;
                        next = 0;
                    }
                } else if (type == 'S') {
                    streaming = null;
                }
                out.flush();
            }
        } catch (IOException e) {
            // connection closed
        }
    }

    // The device list as B packets of at most two records each: [40] 'N' when more follow, [41,45) the length.
    private List<String> devicePackets() {
        List<String> packets = new ArrayList<>();
        List<String> all = new ArrayList<>(testers);
        all.add("Netman.Net");
        for (int i = 0; i < all.size(); i += 2) {
            StringBuilder payload = new StringBuilder();
            for (String name : all.subList(i, Math.min(i + 2, all.size()))) {
                payload.append(pad(pad("LIVESTREAM", 11) + pad(name, 10), 37)).append('9');
                payload.append(" ".repeat(181 - 38));
            }
            String header = pad("B01.75LIVESTREAMNetman.Net", 40) + (i + 2 < all.size() ? "N" : "E")
                    + String.format("%04d", payload.length());
            packets.add(header + payload);
        }
        return packets;
    }

    private static String reply(String payload) {
        return pad("A01.75LIVESTREAMNetman.Net", 196) + "D" + String.format("%04d", payload.length()) + payload;
    }

    private static String pad(String text, int length) {
        return text.length() >= length ? text.substring(0, length) : text + " ".repeat(length - text.length());
    }

    // Reads one of the app's packets: L (159 chars), R (55 chars) or S (201-char header; then "00" + length and XML).
    static String readPacket(InputStream in) throws IOException {
        int first = in.read();
        if (first < 0) {
            return null;
        }
        StringBuilder packet = new StringBuilder().append((char) first);
        int rest = first == 'L' ? 158 : first == 'R' ? 54 : 196;
        packet.append(read(in, rest));
        if (first == 'S') {
            if (packet.substring(40, 42).equals("QV")) {
                return packet.append(read(in, 4)).toString();
            }
            StringBuilder digits = new StringBuilder();
            int c;
            while ((c = in.read()) >= 0 && c != '<') {
                digits.append((char) c);
            }
            packet.append(digits).append('<').append(read(in, Integer.parseInt(digits.toString()) - 1));
        }
        return packet.toString();
    }

    private static String read(InputStream in, int count) throws IOException {
        byte[] bytes = in.readNBytes(count);
        if (bytes.length < count) {
            throw new IOException("connection closed");
        }
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }
}
