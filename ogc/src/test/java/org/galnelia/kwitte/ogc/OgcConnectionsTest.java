/*
 * Tests ServerConnection, ClientConnection and Entry, with a loopback UDP socket opened for each
 * test acting as the game cache server. Each connect blocks, so runInThread runs it on its own
 * thread, and a one-slot queue reports how it ended. receive records the sender of each datagram
 * and send answers that address, so a test must receive the connection's first line before it can
 * reply. The static connectThread links runInThread to waitUntilConnectWaits, which holds each
 * change back until that thread sits in a timed wait.
 */
package org.galnelia.kwitte.ogc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.ListModel;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Both connections against a UDP socket on loopback that plays the OGC server.
 */
public class OgcConnectionsTest {

    /**
     * A new socket for each test, closed again after it, so no test sees another's datagrams.
     */
    private DatagramSocket server;
    /**
     * Set by receive and used by send, so every send here follows a receive from the connection
     * being answered.
     */
    private SocketAddress lastSender;
    /**
     * The thread started last by runInThread; each call replaces it.
     */
    private static Thread connectThread;

    @Before
    public void openServerSocket() throws IOException {
        // Port 0 lets the system pick a free port, which the tests pass on through getLocalPort.
        server = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        // A receive with nothing to read fails after 5 seconds with a timeout instead of hanging
        // the test.
        server.setSoTimeout(5000);
    }

    @After
    public void closeServerSocket() {
        server.close();
    }

    @Test
    public void serverConnectionAnnouncesResendsOnChangesAndQuits() throws Exception {
        ServerConnection sc = new ServerConnection("localhost", server.getLocalPort(),
            new Game("chess", "1.0", "bob", 4, 5000));
        BlockingQueue<Object> ended = runInThread(sc::connect);
        // The Game's values show up in order: name, version and nick, then TCP4: with 5000, player
        // count 0, maximum 4, and status undef because no status has been set yet.
        assertEquals("GAME:chess\t1.0\tbob\tTCP4:5000\t0\t4\tundef", receive());
        waitUntilConnectWaits();
        sc.setStatus("stat1");
        assertEquals("GAME:chess\t1.0\tbob\tTCP4:5000\t0\t4\tstat1", receive());
        waitUntilConnectWaits();
        sc.setPlayers(3);
        // Setting players to 3 replaces only the fifth field; the status stat1 stays.
        assertEquals("GAME:chess\t1.0\tbob\tTCP4:5000\t3\t4\tstat1", receive());
        try {
            // A 5-character status was accepted above, but this one throws; the next datagram is
            // QUIT:, so the rejected status sent nothing.
            sc.setStatus("toolong");
            fail("a status of 7 characters was taken");
        } catch (IllegalArgumentException expected) {
            // expected
        }
        waitUntilConnectWaits();
        sc.disconnect();
        assertEquals("QUIT:", receive());
        assertEquals("returned", ended.poll(5, TimeUnit.SECONDS));
        assertTrue(!sc.isConnected());
    }

    @Test
    public void clientConnectionListsEntriesAndEndsOnABadLine() throws Exception {
        // With a game name the request is LISTGAMES for that name; the two-argument constructor
        // below asks LISTALL instead.
        ClientConnection cc = new ClientConnection("localhost", server.getLocalPort(), "chess");
        AtomicInteger notified = new AtomicInteger();
        cc.addObserver((o, arg) -> notified.incrementAndGet());
        BlockingQueue<Object> ended = runInThread(cc::connect);
        assertEquals("LISTGAMES:chess", receive());
        ListModel list = cc.getListModel();
        TableModel table = cc.getTableModel();

        // Fields after ENTRY: are read by position; the checks below use column 0 as the id, 6 as
        // the nick and 7 as the status.
        send("ENTRY:7\t10.1.2.3\t2728\tchess\t1.0\tTCP4\tbob\tundef\t0\t4");
        send("ENTRY:8\t10.1.2.4\t2728\tchess\t1.0\tTCP4\tann\tundef\t1\t4");
        // Replies are handled on the connect thread, so the models are polled rather than read at
        // once.
        waitFor(() -> list.getSize() == 2);
        assertEquals("10.1.2.3", ((Entry) list.getElementAt(0)).getIP());
        assertEquals(10, table.getColumnCount());
        assertEquals("Netname", table.getColumnName(6));
        assertEquals("bob", table.getValueAt(0, 6));

        // a known id replaces its entry, which moves to the end
        send("ENTRY:7\t10.1.2.3\t2728\tchess\t1.0\tTCP4\tbob\tplay\t2\t4");
        waitFor(() -> "play".equals(table.getValueAt(1, 7)));
        assertEquals(2, list.getSize());
        assertEquals("8", table.getValueAt(0, 0));

        send("DELENTRY:8");
        waitFor(() -> list.getSize() == 1);
        assertEquals("7", table.getValueAt(0, 0));
        // Two additions, one replacement and one removal make four changes, so the observer must
        // have fired at least four times.
        assertTrue(notified.get() >= 4);

        waitUntilConnectWaits();
        // A line with no known prefix ends connect with an IOException, which the queue carries
        // instead of "returned".
        send("NONSENSE");
        Object result = ended.poll(5, TimeUnit.SECONDS);
        assertTrue(String.valueOf(result), result instanceof IOException);
        assertTrue(!cc.isConnected());
        // disconnect empties the list
        waitFor(() -> list.getSize() == 0);
    }

    @Test
    public void clientConnectionForAllGamesAsksListAllAndDisconnects() throws Exception {
        ClientConnection cc = new ClientConnection("localhost", server.getLocalPort());
        BlockingQueue<Object> ended = runInThread(cc::connect);
        assertEquals("LISTALL:", receive());
        waitUntilConnectWaits();
        // A non-numeric port makes the entry unparsable, which ends connect with an IOException
        // just as an unknown line does.
        send("ENTRY:1\t10.1.2.3\tnot-a-port\tchess\t1.0\tTCP4\tbob\tundef\t0\t4");
        assertTrue(ended.poll(5, TimeUnit.SECONDS) instanceof IOException);

        // A second connection uses the same server socket; its LISTALL receive points lastSender
        // at the new client.
        cc = new ClientConnection("localhost", server.getLocalPort());
        ended = runInThread(cc::connect);
        assertEquals("LISTALL:", receive());
        waitUntilConnectWaits();
        cc.disconnect();
        assertEquals("returned", ended.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void afterAFailedSendBothConnectionsCanConnectAgain() throws Exception {
        // Names under .invalid never resolve, so every connect below fails with
        // UnknownHostException.
        ServerConnection sc = new ServerConnection("nosuchhost.invalid", 11111,
            new Game("chess", "1.0", "bob", 4, 5000));
        ClientConnection cc = new ClientConnection("nosuchhost.invalid", 11111);
        // Each connection is tried twice, so the second call after a failed one is checked too.
        for (Connect connection : new Connect[] {sc::connect, cc::connect, sc::connect, cc::connect}) {
            try {
                connection.connect();
                fail("connected to an unknown host");
            } catch (UnknownHostException expected) {
                // expected, each time
            }
        }
        assertTrue(!sc.isConnected() && !cc.isConnected());
    }

    @Test
    public void entryNeedsTenFieldsAndANumericPort() {
        // A colon inside a field is kept, so field 6 is all of nick:x.
        Entry entry = new Entry("ENTRY:1\th\t2728\tg\tv\tTCP4\tnick:x\tst\t1\t2");
        assertEquals(2728, entry.getPort());
        assertEquals("nick:x", entry.getField(6));
        // The lines fail on nine fields, a non-numeric port and a GAME: prefix instead of ENTRY:.
        for (String bad : new String[] {
            "ENTRY:1\th\t2728\tg\tv\tTCP4\tnick\tst\t1",
            "ENTRY:1\th\tport\tg\tv\tTCP4\tnick\tst\t1\t2",
            "GAME:1\th\t2728\tg\tv\tTCP4\tnick\tst\t1\t2"}) {
            try {
                new Entry(bad);
                fail("accepted " + bad);
            } catch (IllegalArgumentException expected) {
                // expected
            }
        }
    }

    /**
     * Lets method references such as sc::connect, which throw IOException, be passed where
     * Runnable could not be.
     */
    private interface Connect {
        void connect() throws IOException;
    }

    /** Runs connect on a thread; the queue gets "returned" or the exception it threw. */
    private static BlockingQueue<Object> runInThread(Connect connection) {
        // Capacity 1 is enough because connect ends only once.
        BlockingQueue<Object> ended = new ArrayBlockingQueue<Object>(1);
        connectThread = new Thread(() -> {
            try {
                connection.connect();
                ended.add("returned");
            } catch (IOException e) {
                ended.add(e);
            }
        });
        connectThread.start();
        return ended;
    }

    /** A change made before connect waits again would be sent only after the interval. */
    private static void waitUntilConnectWaits() throws Exception {
        // A timed wait, such as a sleep or a wait with a timeout, is the state connect is in
        // between sends.
        waitFor(() -> connectThread.getState() == Thread.State.TIMED_WAITING);
    }

    private String receive() throws IOException {
        // 1024 bytes; a longer datagram would be cut to that size.
        byte[] buffer = new byte[1024];
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        server.receive(packet);
        lastSender = packet.getSocketAddress();
        return new String(packet.getData(), 0, packet.getLength());
    }

    private void send(String line) throws IOException {
        byte[] bytes = line.getBytes();
        server.send(new DatagramPacket(bytes, bytes.length, lastSender));
    }

    private interface Condition {
        boolean holds() throws Exception;
    }

    private static void waitFor(Condition condition) throws Exception {
        // Fails only once the condition is still false after 5 seconds, checking every 20 ms.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
