package org.galnelia.kwitte.ogc;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Connection class for asyncron connections to an Open Game Connect (OGC) server.
 * This class can be used to retrieve a list of open games from an OGC server.
 * <br>
 * If a connection problem occurs and the connection must stay alive, the following snipplet could be implemented:
 * <br><br>
 * <code>
 * while(true){
 * try{
 * client.connect();
 * }
 * catch(IOException e){
 * log(e)
 * try{ Thread.currentThread().sleep(10000); }
 * catch(InterruptedException ie){}
 * }
 * }
 * </code>
 * or it is also possible to just call the method again to reconnect. Furthermore, the client
 * offers the possibility to register an {@link java.util.Observer Observer} to a client instance.
 * Whenever the client issues a {@link java.util.Observable#notifyObservers() notifyOberservers()} call,
 * the list of open games changed. The open games are saved in a
 * {@link javax.swing.DefaultListModel DefaultListModel} and can therefore be easily integrated
 * in a JList.
 * The list can also be obtained using the {@link org.galnelia.kwitte.ogc.ClientConnection#getListModel() getListModel()}
 * method. If the caller want to manipulate the list in a drawing method, it is advisable to synchronize the list
 * on the client instance using a <code>synchronized</code> block.
 * This object is thread safe.
 */
public final class ClientConnection extends Observable {

    private Logger logger = Logger.getLogger("org.galnelia.kwitte.ogc");
    private String host;
    private int port;
    private String game;
    private DatagramSocket socket;
    /**
     * Read by the DataReceiver thread on every pass and cleared by disconnect from any thread,
     * hence volatile and package-visible.
     */
    volatile boolean connected;
    /**
     * Separate monitor for the timed wait in connect, so the waiting thread does not hold this
     * instance's lock, which updateList, disconnect and GameTableModel need.
     */
    private Object synchronizer = new Object();
    private DefaultListModel list = new DefaultListModel();
    private long updateInterval = 1000 * 60 * 5; //5 min
    /**
     * Set by the receiver thread when reception fails while connected; connect rethrows it once
     * its loop ends.
     */
    volatile IOException throwable;
    private volatile boolean verbose;
    // thread-safe, as the receiver thread and the connect thread both print with it
    private DateTimeFormatter dateFormat  = DateTimeFormatter.ofPattern("HH:mm:ss");

    private final AbstractTableModel tableModel;

    /**
     * Creates a new {@code ClientConnection} instance.
     * The host is always {@code x.yz.to} and the port {@code 11111}.
     * See also {@link #ClientConnection(java.lang.String, int, java.lang.String)}.
     *
     * @param game the game to be queried, or null for all games
     */
    public ClientConnection(String game) {
        this("x.yz.to", 11111, game);
    }

    /**
     * The method is provided to be consistent with the {@link ServerConnection} class.
     * See also the documentation of the
     * {@link #ClientConnection(java.lang.String, int, org.galnelia.kwitte.ogc.Game)} for more information.
     *
     * @param game the game whose name is queried
     * @see ClientConnection#ClientConnection(java.lang.String, int, org.galnelia.kwitte.ogc.Game)
     */
    public ClientConnection(Game game) {
        this("x.yz.to", 11111, game);
    }


    /**
     * Creates a new {@code ClientConnection} instance.
     *
     * @param host the OGC server to be connected to
     * @param port the port of the server
     * @param game the game to be queried, or null for all games
     */
    public ClientConnection(String host, int port, String game) {
        if (host == null) throw new NullPointerException();
        // The list field initializer has already run here, so GameTableModel gets the non-null
        // list.
        tableModel = new GameTableModel(this);
        this.host = host;
        this.port = port;
        this.game = game;
    }

    /**
     * The method is provided to be consistent with the {@link ServerConnection} class.
     *
     * @param host the OGC server to be connected to
     * @param port the port of the server
     * @param game the game whose name is queried
     * @see ClientConnection#ClientConnection(org.galnelia.kwitte.ogc.Game)
     */
    public ClientConnection(String host, int port, Game game) {
        // A null game throws NullPointerException here when game.game is read.
        this(host, port, game.game);
    }

    /**
     * Creates a new {@code ClientConnection} instance querying all games on the {@code x.yz.to} server
     * on port {@code 11111}.
     */
    public ClientConnection() {
        this("x.yz.to", 11111, (String)null);
    }

    /**
     * Creates a new {@code ClientConnection} instance querying all games on the specified server
     * and port.
     *
     * @param host the OGC server to be connected to
     * @param port the port of the server
     */
    public ClientConnection(String host, int port) {
        this(host, port, (String)null);
    }


    /**
     * Connects to the OGC server and retrieves the list of open games. This method does only return if a
     * connection error occurs or the connection is closed. For an example how to reconnect when an exception
     * occurred see the class documentation.
     *
     * @throws IOException if an I/O error occurred
     * @see ClientConnection
     */
    public void connect() throws IOException {
        if (connected)
            throw new IOException("was already connected");
        // A fresh socket for each call, since disconnect closes the previous one.
        socket = new DatagramSocket();

        list.clear();
        tableModel.fireTableDataChanged();
        // Must be true before readData starts the receiver thread, whose loop otherwise ends at
        // once.
        connected = true;

        // Clears an error left from an earlier run before the new receiver thread can record one.
        throwable = null;
        readData();
        // Each pass sends one list request, then waits for the interval or for disconnect to wake
        // it; with an interval of 0, wait blocks until woken, so only one request is sent.
        try {
            while(connected){
                //send a command depending on whether a specific game is queried or all games are queried
                if (game == null) {
                    send("LISTALL:");
                }
                else {
                    send("LISTGAMES:"+game);
                }
                synchronized(synchronizer){
                    //and wait [updateInterval] milliseconds
                    try{ synchronizer.wait(getUpdateInterval()); }
                    catch(InterruptedException e){
                        // The interrupt becomes an unchecked exception and ends connect.
                        throw new IllegalStateException("an uninterruptable wait call has been interrupted");
                    }
                }
            }
        }
        finally {
            // A loop ended by a failed send or an interrupt, not by disconnect, closes the
            // connection, so that connect can be called again.
            if (connected) disconnect();
        }

        // Null after a plain disconnect, so connect then returns normally.
        if (throwable != null) throw throwable;
    }

    /**
     * Disconnects from the game list and stops waiting for new datagram packets. If the calling thread is a different
     * one than the connect() method is waiting on, the received data is discarded and the connect()
     * method returns as soon as possible. After a call to this method, all previous IPs stored in the list are removed
     * and an observer would be notified.
     *
     * @throws IOException if an I/O Exception occured.
     */
    public synchronized void disconnect() throws IOException {
        // Synchronized on this instance like updateList, so clearing the list cannot interleave
        // with an incoming update.
        if (!connected) throw new IOException("not connected");
        connected = false;
        // Connected is cleared before the close, so DataReceiver treats the aborted receive as a
        // shutdown, not an error.
        socket.close();
        //wake up the waiting connect() loop so that it terminates
        synchronized(synchronizer){    synchronizer.notifyAll(); }
        //allow the other observers to know that the list was emptied
        list.clear();
        tableModel.fireTableDataChanged();
        setChanged();
        notifyObservers();
    }

    //start reading data in a separate thread
    private void readData() {
        new DataReceiver(this).start();
    }

    /**
     * Receives a single datagram packet using the {@link java.net.DatagramSocket#receive(java.net.DatagramPacket)}
     * method. Calling this method is not recommended since it doesn't handle the connection status.
     *
     * @return a string representing the data received
     * @throws IOException if an I/O error occurred
     */
    final String receive() throws IOException {
        // Datagrams longer than 1024 bytes are cut to the buffer size.
        byte[] array = new byte[1024];
        DatagramPacket packet = new DatagramPacket(array, array.length);
        socket.receive(packet);
        // The whole buffer is decoded with the platform charset. Bytes past the datagram stay
        // zero, so the text is cut at the first NUL; a 20-byte datagram gives a 20-character
        // string.
        String result = new String(packet.getData());
        int index = result.indexOf("\0");
        if (index == -1) index = result.length();
        result = result.substring(0, index);
        // Tabs are logged as '*' so field boundaries stay visible.
        logger.info("RECV: " + result.replaceAll("\\t", "*"));
        if (verbose) System.out.println(dateFormat.format(LocalTime.now())+" "+"RECV: " +result.replaceAll("\\t", "*"));
        return result;
    }

    public void setVerbose(boolean value) {
        this.verbose = value;
    }

    private void send(String data) throws IOException {
        logger.info("SEND: " + data.replaceAll("\\t", "*"));
        if (verbose) System.out.println(dateFormat.format(LocalTime.now())+" "+"SEND: " + data.replaceAll("\\t", "*"));
        byte[] bytes = data.getBytes();
        // The host name is resolved on every send.
        DatagramPacket packet = new DatagramPacket(bytes, bytes.length, InetAddress.getByName(host), port);
        socket.send(packet);
    }

    //processes the data string received
    final synchronized void updateList(String entry) throws IOException {
        // Split only to read the command word. Entry parses ENTRY lines in full; for DELENTRY the
        // id is the text between the first and second colon.
        String[] tmp = entry.split(":");
        if (tmp.length < 2) throw new  IOException("invalid command from server: "+entry);
        if (tmp[0].equals("ENTRY")) {
            try{
                Entry e = new Entry(entry);
                // An entry with a known id replaces the old one and moves to the end of the list.
                removeEntry(e.getID());
                list.addElement(e);
                tableModel.fireTableDataChanged();
            }
            catch(IllegalArgumentException e){
                throw new IOException("the server sent an illegal command; "+e.getMessage()+": "+entry);
            }
        }
        else if (tmp[0].equals("DELENTRY")) {
            // An unknown id leaves the list unchanged, but observers are still notified.
            removeEntry(tmp[1]);
        }
        else throw new  IOException("invalid command from server: "+entry);
        // Observers run on the receiver thread while this instance is locked.
        setChanged();
        notifyObservers();
    }

    //removes an entry specified by id from the list
    private void removeEntry(String id) {
        Enumeration e = list.elements();
        while(e.hasMoreElements()){
            Entry ex = (Entry)e.nextElement();
            if (ex.getID().equals(id)){
                list.removeElement(ex);
                tableModel.fireTableDataChanged();
            }
        }
    }


    /**
     * Returns a list model delivering the games to the client. The list can be easily integrated in
     * any swing component and is dynamic i.e. the list will change when games are added or removed.
     * @return a list model
     */
    public ListModel getListModel(){
        // This is the live list, not a copy; readers should lock this instance, as GameTableModel
        // does.
        return list;
    }

    /**
     *   Returns a table model delivering the game data. All table model methods are thread safe.
     *   @return the table model
     */
    public TableModel getTableModel(){
        return tableModel;
    }

    /**
     * Returns an enumeration delivering the games stored in the internal list.
     * The list might change while it is enumerated. For a dynamic list use the list
     * provided by the {@link #getListModel()} method.
     *
     * @return an enumeration containing {@link org.galnelia.kwitte.ogc.Entry Entry} objects representing
     * the games
     */
    public Enumeration getEnumeration(){
        return list.elements();
    }

    /**
     * Registers a new observer with that process. This method does nothing if the same observer
     * was already registered. The {@link java.util.Observer#update(java.util.Observable, Object) update()} method is
     * called with a {@code null} argument. The current games are contained in the internal
     * list and can be received at any time.
     * Drawing methods are advised to call the {@link #isConnected() isConnected()}
     * method first to check whether the process is connected or not.
     *
     * @param observer an obsever
     */
    public synchronized void addObserver(Observer observer) {
        super.addObserver(observer);
    }

    /**
     * Returns true if the client is currently connected to the OGC server and receiving data.
     *
     * @return true if the client is connected
     */
    public boolean isConnected(){
        return connected;
    }

    /**
     * Sets the update interval. If a connection is established, the list request is resent in the given
     * interval.
     *
     * @param interval the update interval in milliseconds
     * @see org.galnelia.kwitte.ogc.ClientConnection#getUpdateInterval()
     */
    public synchronized void setUpdateInterval(long interval){
        // Zero passes this check; the connect loop then sends one request and waits until
        // disconnected.
        if (interval < 0) throw new IllegalArgumentException("argument must be positive");
        this.updateInterval = interval;
    }

    /**
     * Returns the update interval. The default value is 5 minutes (300000 milliseconds).
     *
     * @return the update interval in milliseconds
     * @see ClientConnection#setUpdateInterval(long)
     */
    private synchronized long getUpdateInterval() {
        return updateInterval;
    }

}
