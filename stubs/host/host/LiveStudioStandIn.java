// Stand-in for the NPC LiveStudio server, on loopback only: UDP discovery on 23264 (bound to 127.255.255.255, the
// broadcast address of the host's Wi-Fi lease) and the requests of NPCLivestudioService on TCP 23264 in the framing
// of app.net.ProtocolClient (4-byte big-endian length + UTF-8 text, both ways).
// Its data folder, read at start (locks and tests then change in memory as the app works on them):
//   tests.json     a JSON array of test records, keys as the app's InspectionRecord JSON ({"ID":17,"Date":..,
//                  "PlateNumber":..,"CustomerName":..,"AxleBrakeValues":[..],"VisualDefects":[..],...})
//   locked.txt     ids of the tests that are locked at start, one a line (optional)
//   vdlists.json   a JSON array of the visual-defect lists ({"ID":"1","Name":".."})
//   vds-ID.json    a JSON array of the defects of list ID ({"ID","Number","Name","ParentNumber","Description","Type"})
package host;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LiveStudioStandIn {
    public static final int PORT = 23264;

    private final Path folder;
    private final Map<String, JSONObject> tests = new LinkedHashMap<>();
    private final Set<String> locked = new HashSet<>();
    private final DatagramSocket udp;
    private final ServerSocket tcp;
    private final List<Socket> connections = new ArrayList<>();
    /** Every request the app sent (its text), in order, for a test to read. */
    public final List<String> received = new ArrayList<>();

    public LiveStudioStandIn(String dataFolder) throws IOException, JSONException {
        folder = Paths.get(dataFolder);
        JSONArray records = new JSONArray(read("tests.json"));
        for (int i = 0; i < records.length(); i++) {
            tests.put(records.getJSONObject(i).getString("ID"), records.getJSONObject(i));
        }
        if (Files.exists(folder.resolve("locked.txt"))) {
            for (String line : Files.readAllLines(folder.resolve("locked.txt"), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty()) {
                    locked.add(line.trim());
                }
            }
        }
        udp = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.255.255.255"), PORT));
        tcp = new ServerSocket(PORT, 5, InetAddress.getLoopbackAddress());
        Loopback.daemon(() -> Loopback.answerDiscovery(udp, "LIVESTUDIO-REQUEST", "NPC LIVESTUDIO stand-in on loopback"));
        Loopback.daemon(this::accept);
    }

    /** Stops answering: closes the ports and the app's open connections. */
    public void stop() {
        udp.close();
        try {
            tcp.close();
            synchronized (connections) {
                for (Socket socket : connections) {
                    socket.close();
                }
            }
        } catch (IOException ignored) {
            // closing
        }
    }

    private String read(String file) throws IOException {
        return new String(Files.readAllBytes(folder.resolve(file)), StandardCharsets.UTF_8);
    }



    private void accept() {
        while (!tcp.isClosed()) {
            try {
                Socket socket = tcp.accept();
                synchronized (connections) {
                    connections.add(socket);
                }
                Loopback.daemon(() -> serve(socket));
            } catch (IOException e) {
                // closed
            }
        }
    }

    // One app connection: each request is answered in turn until the app closes the socket.
    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            while (true) {
                byte[] request = new byte[in.readInt()];
                in.readFully(request);
                byte[] reply = answer(new String(request, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                out.writeInt(reply.length);
                out.write(reply);
                out.flush();
            }
        } catch (IOException e) {
            // connection closed
        }
    }

    // The request: app id, "LIVESTUDIO", the command padded to 15 characters, then for some a 6-character length
    // and the data.
    private synchronized String answer(String request) {
        synchronized (received) {
            received.add(request);
        }
        String rest = request.substring(request.indexOf("LIVESTUDIO") + 10);
        String command = rest.substring(0, Math.min(15, rest.length())).trim();
        String length = rest.length() > 21 ? rest.substring(15, 21).trim() : "";
        String data = length.isEmpty() ? "" : rest.substring(21, 21 + Integer.parseInt(length));
        try {
            switch (command) {
                case "connect":
                    return "connected";
                case "get testlist":
                    JSONArray list = new JSONArray();
                    for (JSONObject test : tests.values()) {
                        list.put(new JSONObject().put("Date", test.optString("Date")).put("Plate", test.optString("PlateNumber"))
                                .put("Customer", test.optString("CustomerName")).put("ID", test.getString("ID")));
                    }
                    return new JSONObject().put("TestList", list).toString();
                case "get testdata":
                    if (!tests.containsKey(data)) {
                        return "not available";
                    }
                    if (!locked.add(data)) {
                        return "locked";
                    }
                    return new JSONObject().put("BrakeMeasurement", tests.get(data)).toString();
                case "reset lock":
                    locked.remove(data);
                    return "unlocked";
                case "get vdlist":
                    return new JSONObject().put("VDList", new JSONArray(read("vdlists.json"))).toString();
                case "get vds":
                    if (!Files.exists(folder.resolve("vds-" + data + ".json"))) {
                        return "not available";
                    }
                    return new JSONObject().put("VisualDefects", new JSONArray(read("vds-" + data + ".json"))).toString();
                case "update test":
                    JSONObject record = new JSONObject(data).getJSONObject("BrakeMeasurement");
                    tests.put(record.getString("ID"), record);
                    return "saved";
                default:
                    return "unknown command";
            }
        } catch (IOException | JSONException | RuntimeException e) {
            return "not available";
        }
    }
}
