/*
 * Starts Browser.main with "localhost" on its own thread while the test binds loopback port 11111
 * and acts as the game cache server. The browser sends a GAME line and a LISTALL, then GAME lines
 * with a new status and a new player count, and then QUIT:. The test answers each step with a
 * matching ENTRY or a DELENTRY and polls the browser's table until it shows that change. At the
 * end it checks the browser's log text and disposes of the window. The test is skipped without a
 * display.
 */
package org.galnelia.kwitte.ogcbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.Test;

/**
 * The browser demo started with "localhost", against a UDP socket on port 11111 that plays the OGC
 * server. Needs a display (Xvfb); takes about 16 seconds, as the demo does.
 */
public class BrowserTest {

    /**
     * Bound inside the test rather than in a setup method, and closed in its finally block.
     */
    private DatagramSocket server;
    private SocketAddress sender;

    @Test(timeout = 40000)
    public void mockGameAppearsChangesAndIsRemoved() throws Exception {
        // assumeFalse marks the test as skipped, not failed, on a headless machine.
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        // The port is bound before the browser starts, so the datagrams it sends at startup reach
        // this socket.
        server = new DatagramSocket(11111, InetAddress.getLoopbackAddress());
        try {
            new Thread(() -> Browser.main(new String[] {"localhost"})).start();
            String game = receive();
            assertEquals("GAME:mock game\t0\tme\tTCP4:2727\t0\t11\tundef", game);
            assertEquals("LISTALL:", receive());
            // Entries go to the socket that asked LISTALL; its address is kept because each
            // receive overwrites sender.
            SocketAddress client = sender;
            send(client, "ENTRY:1\t127.0.0.1\t2727\tmock game\t0\tTCP4\tme\tundef\t0\t11");
            // The frame is found by its title; its first JTable, searched depth-first, is the
            // list.
            JTable table = find(browserFrame(), JTable.class);
            waitFor(table, "undef");

            // Each GAME line is checked before the matching ENTRY is sent, so the table change
            // shown next answers that line.
            assertEquals("GAME:mock game\t0\tme\tTCP4:2727\t0\t11\tstat1", receive());
            send(client, "ENTRY:1\t127.0.0.1\t2727\tmock game\t0\tTCP4\tme\tstat1\t0\t11");
            waitFor(table, "stat1");

            assertEquals("GAME:mock game\t0\tme\tTCP4:2727\t5\t11\tstat1", receive());
            send(client, "ENTRY:1\t127.0.0.1\t2727\tmock game\t0\tTCP4\tme\tstat1\t5\t11");
            waitFor(table, "5");

            assertEquals("QUIT:", receive());
            send(client, "DELENTRY:1");
            // Null waits until the table has no rows after the entry is deleted.
            waitFor(table, null);

            String log = find(browserFrame(), JTextArea.class).getText();
            // The log shows the datagram's tabs as '*'.
            assertTrue(log, log.contains("SEND: GAME:mock game*0*me*TCP4:2727*0*11*undef"));
            assertTrue(log, log.contains("RECV: ENTRY:1*127.0.0.1*2727*mock game"));
            browserFrame().dispose();
        } finally {
            server.close();
        }
    }

    /** Waits until the first row holds the value in the status or players column; null: no row. */
    private static void waitFor(JTable table, String value) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // For "stat1" column 7 matches; for "5" column 8 (players) matches while column 7 still
        // holds stat1; either way there must be exactly one row.
        while (!(value == null ? table.getRowCount() == 0 : table.getRowCount() == 1
                && (value.equals(table.getValueAt(0, 7)) || value.equals(table.getValueAt(0, 8))))) {
            assertTrue("timed out waiting for " + value, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private static JFrame browserFrame() {
        for (Frame frame : Frame.getFrames()) {
            if (frame.getTitle().equals("Open Game Cache browser")) {
                return (JFrame) frame;
            }
        }
        throw new AssertionError("no browser window");
    }

    /**
     * Depth-first from root, root included; returns null when nothing in the tree matches.
     */
    private static <T> T find(Component root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof Container) {
            for (Component c : ((Container) root).getComponents()) {
                T found = find(c, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String receive() throws Exception {
        DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
        server.receive(packet);
        sender = packet.getSocketAddress();
        return new String(packet.getData(), 0, packet.getLength());
    }

    private void send(SocketAddress to, String line) throws Exception {
        byte[] bytes = line.getBytes();
        server.send(new DatagramPacket(bytes, bytes.length, to));
    }
}
