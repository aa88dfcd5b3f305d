// Stand-in for the outside web servers that the app reaches by fixed hostnames (licence server, app-version
// download host). One HTTP server on loopback that runs and tests set as the JVM's HTTP proxy
// (http.proxyHost/http.proxyPort), so that the code's URLs reach it. The licence part always refuses.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import org.json.JSONException;
import org.json.JSONObject;

public final class WebStandIn {
    private final HttpServer server;
    private final String version;
    /** The last body posted to the licence server, for a test to read. */
    public volatile String lastActivationRequest;

    /** Starts on loopback at the given port (0: any free port) and answers `version` as the newest app version. */
    public WebStandIn(int port, String version) throws IOException {
        this.version = version;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Points the JVM's HTTP proxy at this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestURI().getHost() != null ? ex.getRequestURI().getHost() : ex.getRequestHeaders().getFirst("Host");
        String body;
        if (host != null && host.startsWith("activation.")) {
            lastActivationRequest = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            try {
                JSONObject request = new JSONObject(lastActivationRequest);
                String operation = decode(request.optString("operation"));
                body = new JSONObject().put("operation", encode(operation.equals("DEACTIVATE") ? "ERROR_DEACTIVATION" : "ERROR_ACTIVATION"))
                        .put("message", encode("1")).put("invoice", request.optString("invoice")).toString();
            } catch (JSONException e) {
                body = "";
            }
        } else if (ex.getRequestURI().getPath().endsWith("version.txt")) {
            body = version;
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // The licence protocol's encoding: each character as a 3-digit code, each digit d sent as d^13 mod 253 in 3 digits.
    static String encode(String plain) {
        StringBuilder sb = new StringBuilder();
        for (char c : plain.toCharArray()) {
            for (char d : String.format("%03d", (int) c).toCharArray()) {
                sb.append(String.format("%03d", BigInteger.valueOf(d - '0').modPow(BigInteger.valueOf(13), BigInteger.valueOf(253))));
            }
        }
        return sb.toString();
    }

    static String decode(String encoded) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i + 3 <= encoded.length(); i += 3) {
            digits.append(BigInteger.valueOf(Integer.parseInt(encoded.substring(i, i + 3))).modPow(BigInteger.valueOf(17), BigInteger.valueOf(253)));
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 3 <= digits.length(); i += 3) {
            sb.append((char) Integer.parseInt(digits.substring(i, i + 3)));
        }
        return sb.toString();
    }
}
