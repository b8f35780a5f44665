/*
 * Drives Simultaneous Master with both ends of each chat connection in this process. Once per
 * class, the test holds port 2728 on a listener thread that wraps each accepted socket as a
 * Connection and queues it in ACCEPTED. connect() makes the connecting side and pairs it with the
 * next queued one. With 2728 held, SimultaneousMaster.main warns of pure client mode. The other
 * tests work through the windows of these pairs on the shared MainGUI desk: chat lines, saving,
 * chess moves and notation, game files, the configuration dialog and the game cache search.
 * Preferences are redirected under target/prefs, and waitFor polls with a 10 second limit.
 */
package org.galnelia.kwitte.sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Simultaneous Master on loopback port 2728, both sides of each connection in this process; the
 * accepting side is made as SimultaneousMaster.main makes it. Needs a display (Xvfb).
 */
public class SimultaneousMasterTest {

    /**
     * Static and shared by all tests; connect() takes one element for each client it makes.
     */
    private static final BlockingQueue<Connection> ACCEPTED = new LinkedBlockingQueue<Connection>();

    @BeforeClass
    public static void listen() throws Exception {
        // An assumption failing in this class setup skips the whole class.
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        // Set before MainGUI or any preferences use, so the saved nick lands under target/prefs
        // instead of the user's store.
        System.setProperty("java.util.prefs.userRoot", new File("target/prefs").getAbsolutePath());
        MainGUI.getInstance();
        // The port stays held for the whole run; the first test depends on that.
        final ServerSocket serverSocket = new ServerSocket(2728);
        Thread acceptor = new Thread(() -> {
            try {
                // The loop ends only when accept throws.
                while (true) {
                    ACCEPTED.add(new Connection(serverSocket.accept()));
                }
            } catch (IOException e) {
                // the test run ends
            }
        });
        // Daemon, so the accept that blocks forever does not keep the JVM alive.
        acceptor.setDaemon(true);
        acceptor.start();
    }

    @Test(timeout = 30000)
    public void withThePortTakenTheProgramWarnsOfPureClientMode() throws Exception {
        // main runs on its own thread so this one can go on looking for the dialog.
        new Thread(() -> SimultaneousMaster.main(new String[0])).start();
        JDialog warning = waitForDialog("pure client mode activated");
        // Swing windows are disposed on the event thread.
        SwingUtilities.invokeAndWait(warning::dispose);
    }

    @Test(timeout = 30000)
    public void chatLineWithTheNickShowsOnBothSidesAndIsSaved() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            OptionDialog options = OptionDialog.getInstance();
            // The first text field of the options dialog is taken as the nick field; Ok saves it
            // to the preference checked next.
            find(options, JTextField.class).get(0).setText("alice");
            button(options, "Ok").doClick();
        });
        assertEquals("alice", Preferences.userNodeForPackage(OptionDialog.class).get("nick", null));

        Connection[] sides = connect();
        ChildGUI window = sides[0].getWindow();
        SwingUtilities.invokeAndWait(() -> {
            // postActionEvent fires the field's action listeners as pressing Enter would.
            window.inputField.setText("hello");
            window.inputField.postActionEvent();
        });
        // Both sides run in this process with the same nick, so the line shows as <alice> on each.
        waitFor(() -> sides[1].getWindow().getText().contains("<alice> hello\n"));
        waitFor(() -> window.getText().contains("<alice> hello\n"));

        File buffer = File.createTempFile("chat", ".txt");
        buffer.deleteOnExit();
        window.windowCommand.save(buffer);
        // The saved file must match the window text exactly.
        assertEquals(window.getText(), new String(Files.readAllBytes(buffer.toPath())));

        // lines that arrive while the event thread is busy all show, in order
        CountDownLatch busy = new CountDownLatch(1);
        // This task occupies the event thread until countDown, so both display calls below come
        // while it is busy.
        SwingUtilities.invokeLater(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                // the test ends
            }
        });
        window.display("one\n");
        window.display("two\n");
        busy.countDown();
        // endsWith checks that both lines arrived after the chat line and in order.
        waitFor(() -> window.getText().endsWith("<alice> hello\none\ntwo\n"));
    }

    @Test(timeout = 30000)
    public void aClassOutsideTheGameFromThePeerEndsTheConnection() throws Exception {
        Connection[] sides = connect();
        // File is serializable but none of the game's classes; the receiving side must end the
        // connection quietly, without an unrecognized message.
        sides[0].send(new File("x"));
        waitFor(() -> sides[1].getWindow().getText().contains("*** disconnected ***"));
        assertTrue(!sides[1].getWindow().getText().contains("unrecognized"));
    }

    @Test(timeout = 30000)
    public void chessButtonOpensBothBoardsAndADraggedMoveReachesTheOtherSide() throws Exception {
        Connection[] sides = connect();
        // The desk is shared with earlier tests, so boards already open are counted first; Chess
        // adds one on each side.
        int boards = frames(ChessGUI.class).size();
        SwingUtilities.invokeAndWait(() -> sides[0].getWindow().windowCommand.actionPerformed(
            new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Chess")));
        waitFor(() -> frames(ChessGUI.class).size() == boards + 2);

        Chess chess = sides[0].getWindow().windowCommand.getChess();
        Chessboard board = find(chess.getChessGUI(), Chessboard.class).get(0);
        // The mouse coordinates depend on the field size, so the board must be laid out first.
        waitFor(() -> board.getHeight() > 100);
        SwingUtilities.invokeAndWait(() -> {
            // Press on (4,6) and release on (4,4); the history reads e2 - e4, so x 4 is file e and
            // y 6 and 4 are ranks 8-6 = 2 and 8-4 = 4.
            board.dispatchEvent(mouse(board, MouseEvent.MOUSE_PRESSED, chess, 4, 6));
            board.dispatchEvent(mouse(board, MouseEvent.MOUSE_RELEASED, chess, 4, 4));
        });

        Chess remote = sides[1].getWindow().windowCommand.getChess();
        waitFor(() -> remote.getChessman(new Point(4, 4)) instanceof Pawn);
        assertTrue(remote.getChessman(new Point(4, 6)) instanceof Empty);
        assertEquals("1: e2 - e4", remote.getMoveHistoryModel().get(0).toString());
        // After white's move it is black's turn on the remote board too.
        assertTrue(!remote.whiteMove());
        Chessboard remoteBoard = find(remote.getChessGUI(), Chessboard.class).get(0);
        assertTrue(remoteBoard.getWidth() > 0 && remoteBoard.getHeight() > 0);
    }

    @Test(timeout = 30000)
    public void gamesSavedBeforeAndAfterAMoveLoadBackAndForeignClassesAreRefused() throws Exception {
        Connection[] sides = connect();
        Chess chess = sides[0].getWindow().windowCommand.getChess();
        ChessGUICommand command = new ChessGUICommand(chess.getChessGUI());
        File start = tempFile();
        // Saved before any move; play then moves as a drag would, without mouse events.
        command.save(start);
        play(chess, 4, 6, 4, 4);
        File afterMove = tempFile();
        command.save(afterMove);

        // Loading the start file restores the pawn to e2, empties the history and gives white the
        // move.
        command.load(start);
        assertTrue(chess.getChessman(new Point(4, 6)) instanceof Pawn);
        assertTrue(chess.getChessman(new Point(4, 4)) instanceof Empty);
        assertEquals(0, chess.getMoveHistoryModel().getSize());
        assertTrue(chess.whiteMove());

        command.load(afterMove);
        assertTrue(chess.getChessman(new Point(4, 4)) instanceof Pawn);
        assertEquals("1: e2 - e4", chess.getMoveHistoryModel().get(0).toString());
        assertTrue(!chess.whiteMove());
        Chess remote = sides[1].getWindow().windowCommand.getChess();
        waitFor(() -> remote.getChessman(new Point(4, 4)) instanceof Pawn);

        File foreign = tempFile();
        // A file laid out like the saves above, as three objects, but whose position holds a File
        // instead of a chessman.
        HashMap<Point, Object> position = new HashMap<Point, Object>();
        position.put(new Point(4, 4), new File("x"));
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(foreign))) {
            out.writeObject(OptionManager.SUPPORTED_VERSIONS);
            out.writeObject(Boolean.TRUE);
            out.writeObject(position);
        }
        HashMap before = chess.getPosition();
        command.load(foreign);
        // assertSame: a refused load leaves the very same position map in place, not merely an
        // equal one.
        assertSame(before, chess.getPosition());
    }

    @Test(timeout = 30000)
    public void notationCastlingEnPassantAndHistory() throws Exception {
        Chess chess = connect()[0].getWindow().windowCommand.getChess();
        // White moves carry the move number; black moves are indented by three spaces instead.
        assertEquals("1: e2 - e4", play(chess, 4, 6, 4, 4).toString());
        assertEquals("   d7 - d5", play(chess, 3, 1, 3, 3).toString());
        assertEquals("2: e4 x d5", play(chess, 4, 4, 3, 3).toString());
        assertEquals("   c7 - c5", play(chess, 2, 1, 2, 3).toString());

        // c7 - c5 passed d5's neighbour, so d5 takes to c6 en passant and the pawn on (2,3), c5,
        // is removed.
        Move enPassant = play(chess, 3, 3, 2, 2);
        assertEquals("3: d5 - c6 e. p.", enPassant.toString());
        assertTrue(chess.getChessman(new Point(2, 3)) instanceof Empty);
        // Going back in history restores the taken pawn and puts the capturing pawn back on d5.
        chess.historyBack();
        assertTrue(chess.getChessman(new Point(2, 3)) instanceof Pawn);
        assertTrue(chess.getChessman(new Point(3, 3)) instanceof Pawn);
        assertTrue(chess.getChessman(new Point(2, 2)) instanceof Empty);
        chess.historyForward();
        assertTrue(chess.getChessman(new Point(2, 3)) instanceof Empty);
        assertTrue(chess.getChessman(new Point(2, 2)) instanceof Pawn);

        // Empty fields clear (5,7) and (6,7), f1 and g1, and below (1,0) to (3,0), b8 to d8, so
        // both castlings have free paths.
        for (int x : new int[] {5, 6}) {
            chess.move(new Empty(new Point(x, 7), Color.orange), false, false, false);
        }
        for (int x : new int[] {1, 2, 3}) {
            chess.move(new Empty(new Point(x, 0), Color.orange), false, false, false);
        }
        // Black's king e8 to c8 is long castling, moving the rook from a8 to d8, (3,0).
        assertEquals("   0-0-0", play(chess, 4, 0, 2, 0).toString());
        assertTrue(chess.getChessman(new Point(3, 0)) instanceof Rook);
        assertTrue(chess.getChessman(new Point(0, 0)) instanceof Empty);
        // White's king e1 to g1 is short castling as move 4; the rook goes from h1 to f1.
        assertEquals("4: 0-0", play(chess, 4, 7, 6, 7).toString());
        assertTrue(chess.getChessman(new Point(5, 7)) instanceof Rook);
        assertTrue(chess.getChessman(new Point(7, 7)) instanceof Empty);
        assertTrue(chess.getChessman(new Point(6, 7)) instanceof King);
    }

    @Test
    public void dateStringShowsMinutesSecondsAndMilliseconds() {
        // 125042 ms is 2 minutes, 5 seconds and 42 ms; 6000000 ms is 100 minutes, shown without
        // hours.
        assertEquals("02:05,042", Chesswatch.dateString(125042));
        assertEquals("00:00,005", Chesswatch.dateString(5));
        assertEquals("100:00,000", Chesswatch.dateString(6000000));
    }

    @Test(timeout = 30000)
    public void configurationMenuOpensTheDialogWithItsSoundPage() throws Exception {
        ChildGUI chat = connect()[0].getWindow();
        SwingUtilities.invokeAndWait(() -> {
            // Menu 0 is searched for an item with the text Configuration.
            JMenu file = MainGUI.getInstance().getJMenuBar().getMenu(0);
            for (int i = 0; i < file.getItemCount(); i++) {
                if (file.getItem(i).getText().equals("Configuration")) {
                    file.getItem(i).doClick();
                }
            }
        });
        waitFor(() -> frames(ConfigDialogGUI.class).size() == 1);
        ConfigDialogGUI config = (ConfigDialogGUI) frames(ConfigDialogGUI.class).get(0);
        JDesktopPane desk = MainGUI.getInstance().getDesk();
        assertSame(config, desk.getSelectedFrame());
        // In a Swing container a lower z-order index is drawn on top, so the dialog sits in front
        // of the chat window.
        assertTrue(desk.getComponentZOrder(config) < desk.getComponentZOrder(chat));
        // Row 0 of the tree shows the sound page, whose only text field holds the sound file.
        SwingUtilities.invokeAndWait(() -> find(config, JTree.class).get(0).setSelectionRow(0));
        JTextField sound = find(config, JTextField.class).get(0);
        assertEquals("message.wav", sound.getText());
        assertTrue(sound.getWidth() > 0);
        SwingUtilities.invokeAndWait(() -> {
            // Switching away and back must not add the page's field a second time.
            find(config, JTree.class).get(0).setSelectionRow(1);
            find(config, JTree.class).get(0).setSelectionRow(0);
        });
        assertEquals(1, find(config, JTextField.class).size());
    }

    @Test(timeout = 30000)
    public void searchForGamesAnnouncesAndListsOnTheTypedServer() throws Exception {
        // Plays the game cache server on a free loopback port; receive gives up after 10 seconds.
        DatagramSocket ogc = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        ogc.setSoTimeout(10000);
        // invokeLater, not invokeAndWait, so this thread can go on and find the dialog that the
        // command opens.
        SwingUtilities.invokeLater(() -> MainGUICommand.getInstance().perform("Search for games"));
        JDialog ask = waitForDialog("connect to OGC server");
        SwingUtilities.invokeAndWait(() -> {
            find(ask, JTextField.class).get(0).setText("localhost:" + ogc.getLocalPort());
            // The OK button is found by the look and feel's own text, so any locale works.
            button(ask, UIManager.getString("OptionPane.okButtonText")).doClick();
        });
        DatagramPacket list = null;
        String game = null;
        // LISTGAMES and GAME may arrive in either order; the LISTGAMES packet is kept for its
        // sender's address.
        for (int i = 0; i < 2; i++) {
            DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
            ogc.receive(packet);
            String line = new String(packet.getData(), 0, packet.getLength());
            if (line.startsWith("LISTGAMES:")) {
                assertEquals("LISTGAMES:Simultaneous Master", line);
                list = packet;
            } else {
                game = line;
            }
        }
        assertTrue(game, game.startsWith("GAME:Simultaneous Master\t47\t"));
        // After the version 47 and the nick come TCP4:2728, 0 players, a maximum of 99 and status
        // undef.
        assertTrue(game, game.endsWith("\tTCP4:2728\t0\t99\tundef"));

        byte[] entry = "ENTRY:5\t127.0.0.1\t2728\tSimultaneous Master\t47\tTCP4\tbob\tundef\t0\t99".getBytes();
        // Sent to the socket that asked LISTGAMES, which is the one that lists entries.
        ogc.send(new DatagramPacket(entry, entry.length, list.getSocketAddress()));
        waitFor(() -> frames(OGCWindow.class).size() == 1);
        OGCWindow window = (OGCWindow) frames(OGCWindow.class).get(0);
        JList games = find(window, JList.class).get(0);
        waitFor(() -> games.getModel().getSize() == 1);
        assertTrue(games.getModel().getElementAt(0).toString().contains("host: bob"));

        // Closing the search window is what sends QUIT:.
        SwingUtilities.invokeAndWait(window::doDefaultCloseAction);
        DatagramPacket quit = new DatagramPacket(new byte[1024], 1024);
        ogc.receive(quit);
        assertEquals("QUIT:", new String(quit.getData(), 0, quit.getLength()));
        ogc.close();
    }

    /** Makes a move as the board does when a chessman is dragged. */
    private static Move play(Chess chess, int fromX, int fromY, int toX, int toY) {
        Chessman piece = chess.getChessman(new Point(fromX, fromY));
        // A copy of the piece on the target field makes the move's destination, as a drag would.
        Move move = Move.getInstance(piece, piece.clone(new Point(toX, toY)), chess);
        chess.move(move, true, true, true);
        return move;
    }

    private static MouseEvent mouse(Chessboard board, int id, Chess chess, int x, int y) {
        // With a field size of 60, column 4 gives an x of 4*60 + 20 + 30 = 290.
        int size = chess.getFieldsize();
        return new MouseEvent(board, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
            x * size + size / 3 + size / 2, y * size + size / 3 + size / 2, 1, false, MouseEvent.BUTTON1);
    }

    /**
     * [0] the side that connected, [1] the side that accepted; returns once both windows show, as
     * a user sees them before typing (Connection.run adds them off the event thread).
     */
    private static Connection[] connect() throws Exception {
        // Connects to 2728 on the test's listener; the accepted side is the next Connection that
        // the listener queues.
        Connection client = new Connection("localhost");
        // Null if nothing is accepted within 10 seconds.
        Connection server = ACCEPTED.poll(10, TimeUnit.SECONDS);
        waitFor(() -> client.getWindow().isShowing() && server.getWindow().isShowing());
        return new Connection[] {client, server};
    }

    private static File tempFile() throws IOException {
        File file = File.createTempFile("game", ".sm");
        file.deleteOnExit();
        return file;
    }

    private static List<JInternalFrame> frames(Class<? extends JInternalFrame> type) {
        List<JInternalFrame> frames = new ArrayList<JInternalFrame>();
        for (JInternalFrame frame : MainGUI.getInstance().getDesk().getAllFrames()) {
            if (type.isInstance(frame)) {
                frames.add(frame);
            }
        }
        return frames;
    }

    private static AbstractButton button(Component root, String text) {
        for (AbstractButton button : find(root, AbstractButton.class)) {
            if (text.equals(button.getText())) {
                return button;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * No deadline of its own; the tests' timeouts bound it.
     */
    private static JDialog waitForDialog(String title) throws Exception {
        while (true) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(50);
        }
    }

    /**
     * Depth-first, root first; collects every match in tree order, so get(0) is the first one met.
     */
    private static <T> List<T> find(Component root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof Container) {
            for (Component c : ((Container) root).getComponents()) {
                found.addAll(find(c, type));
            }
        }
        return found;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 50 ms and fails once the condition is still false after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
