/*
 * Stand-in for an Open Game Cache (OGC) server, the game server that ogc's ServerConnection and
 * ClientConnection talk to; the real one can't be had here. It keeps the games that it is told of
 * and tells its listeners, over UDP, in the lines that those two classes send and read:
 *   from a game:     GAME:<game>\t<version>\t<nick>\tTCP4:<port>\t<players>\t<max>\t<status>, QUIT:
 *   from a client:   LISTALL: or LISTGAMES:<game>
 *   to a listener:   ENTRY:<id>\t<ip>\t<port>\t<game>\t<version>\tTCP4\t<nick>\t<status>\t<players>\t<max>
 *                    and DELENTRY:<id>
 * Start: java stubs/ogc/OgcServer.java [port], port 11111 unless given.
 */
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class OgcServer {

    /** The games, by the address they announce from; each value is {id, game, ENTRY line}. */
    private final Map<SocketAddress, String[]> games = new LinkedHashMap<>();
    /** The listeners, by address; the value is the game they list, or "" for all games. */
    private final Map<SocketAddress, String> listeners = new LinkedHashMap<>();
    private final DatagramSocket socket;
    private int nextId = 1;

    OgcServer(DatagramSocket socket) {
        this.socket = socket;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 11111;
        OgcServer server = new OgcServer(new DatagramSocket(port));
        System.out.println("OGC stand-in listening on UDP port " + port);
        byte[] buffer = new byte[1024];
        while (true) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            server.socket.receive(packet);
            String line = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
            server.handle(packet.getSocketAddress(), line);
        }
    }

    void handle(SocketAddress sender, String line) throws Exception {
        System.out.println("RECV " + sender + " " + line.replace('\t', '*'));
        int colon = line.indexOf(':');
        String command = colon < 0 ? line : line.substring(0, colon);
        String data = colon < 0 ? "" : line.substring(colon + 1);
        if (command.equals("GAME")) {
            String[] f = data.split("\t", -1);
            if (f.length != 7 || !f[3].startsWith("TCP4:")) {
                System.out.println("ignored: not a GAME line");
                return;
            }
            String[] old = games.get(sender);
            String id = old != null ? old[0] : String.valueOf(nextId++);
            String ip = ((InetSocketAddress) sender).getAddress().getHostAddress();
            String entry = "ENTRY:" + String.join("\t", id, ip, f[3].substring(5), f[0], f[1], "TCP4",
                    f[2], f[6], f[4], f[5]);
            games.put(sender, new String[] {id, f[0], entry});
            tellListeners(f[0], entry);
        } else if (command.equals("QUIT")) {
            String[] old = games.remove(sender);
            if (old != null) {
                tellListeners(old[1], "DELENTRY:" + old[0]);
            }
        } else if (command.equals("LISTALL") || command.equals("LISTGAMES")) {
            String wanted = command.equals("LISTALL") ? "" : data;
            listeners.put(sender, wanted);
            for (String[] game : games.values()) {
                if (wanted.isEmpty() || wanted.equals(game[1])) {
                    send(sender, game[2]);
                }
            }
        } else {
            System.out.println("ignored: unknown command");
        }
    }

    private void tellListeners(String game, String line) throws Exception {
        for (Map.Entry<SocketAddress, String> listener : listeners.entrySet()) {
            if (listener.getValue().isEmpty() || listener.getValue().equals(game)) {
                send(listener.getKey(), line);
            }
        }
    }

    private void send(SocketAddress to, String line) throws Exception {
        System.out.println("SEND " + to + " " + line.replace('\t', '*'));
        byte[] bytes = line.getBytes(StandardCharsets.UTF_8);
        socket.send(new DatagramPacket(bytes, bytes.length, to));
    }
}
