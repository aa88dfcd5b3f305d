package app.net;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * One request and its reply on the NPC LiveStudio socket.
 *
 * Wire format, both directions: a 4-byte big-endian length (DataOutputStream.writeInt), then
 * that many bytes of UTF-8 text. The request text is the payload as built by the service
 * (app id, "LIVESTUDIO", the 15-char command, for some commands a 6-char length and the data);
 * the reply text is JSON or "locked".
 */
public final class ProtocolClient {
    public final Socket socket;
    public final DataOutputStream output;
    public final InputStream input;
    public final String appId;

    public ProtocolClient(Socket socket, DataOutputStream output, InputStream input, String appId) {
        this.socket = socket;
        this.output = output;
        this.input = input;
        this.appId = appId;
    }

    // message = {command, payload}; returns the reply text, null on failure
    public String send(String[] message) {
        try {
            byte[] request = message[1].getBytes(StandardCharsets.UTF_8);
            output.writeInt(request.length);
            output.write(request);
            output.flush();

            DataInputStream in = new DataInputStream(input);
            byte[] reply = new byte[in.readInt()];
            in.readFully(reply);
            return new String(reply, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e("LiveStudioAppLogs", "ProtocolClient " + message[0] + " (" + appId + "): " + e);
            return null;
        }
    }
}
