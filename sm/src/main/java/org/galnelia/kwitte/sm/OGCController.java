/*
 * Starts a session with an open game chess server. It asks the user for host:port and builds a
 * Game descriptor that carries the stored nick. It then opens both a server connection and a
 * client connection to that address, each on its own background thread. A window bound to the
 * client's list model shows the results. The fields sc and cc are shared by both threads and by
 * disconnect, and they are assigned before either thread starts. A connection error, or closing
 * the window, disconnects both connections.
 */
package org.galnelia.kwitte.sm;

import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.galnelia.kwitte.ogc.ClientConnection;
import org.galnelia.kwitte.ogc.Game;
import org.galnelia.kwitte.ogc.ServerConnection;

/**
 * provides a class for creation and handling of a ogc server and client to
 * connect to open game chess.
 *
 * <br><b>dependencies:</b><ul>
 * <li>Game</li>
 * <li>ServerConnection</li>
 * <li>ClientConnection</li>
 * </ul>
 */
public class OGCController {

        /**
         * the OGC sever.
         */
        private ServerConnection sc;

        /**
         * the client.
         */
        private ClientConnection cc;

        /**
         * default port
         */
        private static final String DEFAULT_PORT = "11111";

        /**
         * connects.
         */
        public void connect() {
                try {
                        // The dialog is pre-filled with an example host followed by the default
                        // port, so the user sees the expected format.
                        Object input = JOptionPane.showInputDialog(
                            MainGUI.getInstance(),
                            "Enter the host:port of the OGC server",
                            "connect to OGC server", JOptionPane.QUESTION_MESSAGE,
                            null, null, "x.yz.to:" + DEFAULT_PORT);
                        // A cancelled dialog gives null, and an empty entry gives a length of 0.
                        // Both return without creating anything.
                        if (input == null || input.toString().length() == 0)
                                return;
                        // For "host:1234" str is {"host", "1234"}. For "host:" split drops the
                        // trailing empty string, so str has length 1 and the default 11111 is
                        // used.
                        String[] str = input.toString().split(":");
                        String host = str[0];
                        String port = DEFAULT_PORT;
                        if (str.length > 1)
                                port = str[1];
                        // validates the port
                        Integer.parseInt(port);

                        // The text was only checked to parse as an int; any NumberFormatException
                        // jumps to the catch below. The nick comes from the stored preferences and
                        // falls back to "unknown player" when none was saved.
                        Game game =
                            new Game("Simultaneous Master", // internal
                                OptionManager.VERSION, // version
                                OptionDialog.getInstance().get("nick","unknown player"), // nick
                                99, //port (default)
                                2728); // telnet port
                        // Both connections target the same host and port and share the same Game
                        // object.
                        sc = new ServerConnection(host, Integer.parseInt(port), game);
                        cc = new ClientConnection(host, Integer.parseInt(port), game);
                        // WARNING: debug output
                        sc.setVerbose(true);
                        cc.setVerbose(true);

                        //connect OGC
                        Thread t = new Thread() {
                                // Each connect call runs on its own thread, so connect() goes on
                                // to open the window without waiting for either connection.
                                public void run() {
                                        try {
                                                OGCController.this.sc.connect();
                                        } catch (IOException e) {
                                                JOptionPane.showMessageDialog(
                                                    MainGUI.getInstance(),
                                                    "Error in connection on gameserver:\n"
                                                        + e.getMessage() + "\n"
                                                        + "closing connection",
                                                    "OGC connection error",
                                                    JOptionPane.ERROR_MESSAGE);
                                                // A failure on either connection closes both,
                                                // through disconnect.
                                                disconnect();
                                        }
                                }
                        };
                        t.start();

                        // The variable is reused, but the first thread keeps running.
                        t = new Thread() {
                                public void run() {
                                        try {
                                                OGCController.this.cc.connect();
                                        } catch (IOException e) {
                                                JOptionPane.showMessageDialog(
                                                    MainGUI.getInstance(),
                                                    "Error in connection on gameserver:\n"
                                                        + e.getMessage() + "\n"
                                                        + "closing connection",
                                                    "OGC connection error",
                                                    JOptionPane.ERROR_MESSAGE);
                                                disconnect();
                                        }
                                }
                        };
                        t.start();

                        OGCWindow window = new OGCWindow();
                        // The games list shown in the window is the client connection's list
                        // model, so the window shows the entries that model holds.
                        window.setModel(cc.getListModel());
                        window.addInternalFrameListener(new InternalFrameAdapter() {

                                        public void internalFrameClosing(
                                                    InternalFrameEvent arg0) {
                                                // Closing the games window is the normal way to end
                                                // both connections.
                                                disconnect();
                                        }
                                });
                        // The window is placed by the cascade logic starting at (50, 50) and
                        // resized to 550x200, which overrides the window's own 450x250.
                        MainGUICommand.getInstance().addChild(window,
                            50, 50, 550, 200);
                }
                catch(NumberFormatException e)
                {
                        // Only the port parse can raise this, for example with "host:abc". No
                        // connection or thread has been created at that point.
                        JOptionPane.showMessageDialog(MainGUI.getInstance()
                                , "invalid port number", "invalid port",
                                JOptionPane.ERROR_MESSAGE);
                }
        }

        /**
         * disconnects and cleans up.
         */
        private void disconnect() {
                // Each connection is closed only if still connected, so repeated calls are
                // harmless. An IOException is dropped silently, and the client is closed even when
                // the server connection fails to.
                try {
                        if (sc.isConnected())
                                sc.disconnect();
                } catch (IOException e) {
                }
                try {
                        if (cc.isConnected())
                                cc.disconnect();
                } catch (IOException e) {
                }
        }
}
