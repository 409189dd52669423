/*
 * Stand-in for the remote push server that OnePush registers with (RemotePushSender): a UDP server
 * on a loopback port, one JSON text per datagram. It takes a message only when its "sign" is the
 * hex MD5 of "android#<gn>#<platform>#<timestamp>"; one without "receivedid" is a registration
 * (the device's address is kept), one with "receivedid" is a receipt, and with "pushstate" too a
 * click report. push(...) sends {"receivedid", "content", "channelid"} to the last registered device.
 */
package stubs.server;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PushServer {
    private final DatagramSocket socket;
    private final List<JSONObject> registrations = new ArrayList<>();
    private final List<JSONObject> receipts = new ArrayList<>();
    private final List<JSONObject> clicks = new ArrayList<>();
    private SocketAddress device;

    private PushServer() throws Exception {
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "PushServer");
        thread.setDaemon(true);
        thread.start();
    }

    /** A new server on an ephemeral loopback port. */
    public static PushServer start() throws Exception {
        return new PushServer();
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() {
        socket.close();
    }

    public synchronized List<JSONObject> registrations() {
        return new ArrayList<>(registrations);
    }

    public synchronized List<JSONObject> receipts() {
        return new ArrayList<>(receipts);
    }

    public synchronized List<JSONObject> clicks() {
        return new ArrayList<>(clicks);
    }

    /** Sends a push to the last registered device. */
    public void push(String receivedId, String content, int channelId) throws Exception {
        SocketAddress to;
        synchronized (this) {
            to = device;
        }
        JSONObject message = new JSONObject();
        message.put("receivedid", receivedId);
        message.put("content", content);
        message.put("channelid", channelId);
        byte[] data = message.toString().getBytes(StandardCharsets.UTF_8);
        socket.send(new DatagramPacket(data, data.length, to));
    }

    private void serve() {
        byte[] buffer = new byte[8192];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                JSONObject message = new JSONObject(
                        new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
                String signed = "android#" + message.optString("gn") + "#" + message.optString("platform")
                        + "#" + message.optString("timestamp");
                if (!WebStub.md5(signed).equals(message.optString("sign"))) {
                    continue;
                }
                synchronized (this) {
                    if (!message.has("receivedid")) {
                        registrations.add(message);
                        device = packet.getSocketAddress();
                    } else if (message.has("pushstate")) {
                        clicks.add(message);
                    } else {
                        receipts.add(message);
                    }
                }
            } catch (Exception e) {
                // a closed socket ends the loop; a malformed message is dropped
            }
        }
    }
}
