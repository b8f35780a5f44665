package org.galnelia.kwitte.ogc;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Logger;

/**
 * Connection class for asyncron connections to an Open Game Connect (OGC) server.
 * This class can be used to update an OGC server with game entries.
 * <br>
 * If a connection problem occurs and the connection must stay alive, the following snipplet could be implemented:
 * <br><br>
 * <code>
 * while(true){
 *     try{
 *       server.connect();
 *     }
 *     catch(IOException e){
 *       log(e)
 *       try{ Thread.currentThread().sleep(10000); }
 *       catch(InterruptedException ie){}
 *     }
 * }
 * </code>
 * or it is also possible to just call the method again to reconnect.
 */
public final class ServerConnection {

    private Logger logger = Logger.getLogger("org.galnelia.kwitte.ogc");
    private String host;
    private int port;
    private Game game;
    private DatagramSocket socket;
    private String status = "undef";
    private int players = 0;
    /**
     * Cleared by disconnect from another thread while connect loops.
     */
    private volatile boolean connected;
    private long resendInterval = 1000 * 60 * 5; //5 min
    private Object synchronizer = new Object();
    private volatile boolean verbose;
    private DateFormat dateFormat  = new SimpleDateFormat("HH:mm:ss");


    /**
     * Creates a server connection injecting a {@code game} instance into the
     * default server host and port.
     * @see #ServerConnection(java.lang.String, int, org.galnelia.kwitte.ogc.Game)
     * @param game the game to be put on the OGC server
     */
    public ServerConnection(Game game) {
        this("x.yz.to", 11111, game);
    }

    /**
     * Creates a new server connection instance.
     * @param host the host of the server
     * @param port the server's port
     * @param game the game to be put on the OGC server
     */
    public ServerConnection(String host, int port, Game game) {
        if (host == null ||
            game == null
        ) throw new NullPointerException();
        this.game = game;
        this.host = host;
        this.port = port;
    }

    /**
     * Connects to the OGC server and sends the game info entry. This method does only return if a
     * connection error occurs or the connection is closed. For an example how to reconnect when an exception
     * occurred see the class documentation.
     *
     * @throws IOException if an I/O error occurred
     * @see ServerConnection
     */
    public void connect() throws IOException {
        if (connected)
            throw new IOException("was already connected");
        // A new socket for each call.
        socket = new DatagramSocket();
        connected = true;

        // Each pass sends the current GAME line and waits for the interval. setStatus and
        // setPlayers wake the wait so changes go out at once; with an interval of 0, the entry is
        // resent only after such a change.
        while(connected){
            //send a game entry to the server
            try { sendGame(); }
            catch(IOException e){
                // A failed send gives the connection up, so that connect can be called again. After
                // disconnect the socket is closed and the error is dropped.
                if (!connected) return;
                connected = false;
                socket.close();
                throw e;
            }
            synchronized(synchronizer){
                try{ synchronizer.wait(getUpdateInterval()); }
                catch(InterruptedException e){
                    throw new IllegalStateException("an uninterruptable wait call has been interrupted");
                }
            }

        }
    }

    /**
     * Stops sending the game entry, lets the connect() method return as soon as possible
     * and tells the server that the game quit.
     *
     * @throws IOException if an I/O Exception occured.
     */
    public void disconnect() throws IOException {
        if (!connected) throw new IOException("not connected");
        // Cleared before waking the loop, so the woken connect returns instead of sending the
        // entry again.
        connected = false;

        //notify the waiting thread
        synchronized(synchronizer){    synchronizer.notifyAll(); }

        //say the server we are quitting
        try { send("QUIT:"); }
        finally { socket.close(); }
    }

    //sends the status to the server
    private synchronized void sendGame() throws IOException {
        // Game("chess", "1.0", "bob", 4, 5000) with 2 players and the default status gives
        // "GAME:chess\t1.0\tbob\tTCP4:5000\t2\t4\tundef".
        send("GAME:"+ game.game +"\t"+ game.version +"\t"+ game.nick +"\t"+"TCP4:"+ game.port +"\t"+players+"\t"+ game.maxPlayers +"\t"+status);
    }

    //generic send method
    private void send(String data) throws IOException {
        logger.info("SEND: " + data.replaceAll("\\t", "*"));
        if (verbose) System.out.println(dateFormat.format(new Date())+" "+"SEND: " + data.replaceAll("\\t", "*"));
        byte[] bytes = data.getBytes();
        // The host name is resolved on every send.
        DatagramPacket packet = new DatagramPacket(bytes, bytes.length, InetAddress.getByName(host), port);
        socket.send(packet);
    }

    /**
     * Updates the status shown to clients. A maximum of 6 characters can be used.
     *
     * @param status a new status
     */
    public void setStatus(String status){
        if (status == null) throw new NullPointerException();
        // The default "undef" is 5 characters and fits the limit.
        if (status.length() > 6) throw new IllegalArgumentException("status must have a maximum length of 6");
        this.status = status;
        // Wakes connect so the new status is sent at once; with no waiting connect, it is only
        // sent on the next connect.
        synchronized(synchronizer){    synchronizer.notifyAll(); }
    }

    /**
     * Updates the player count. This method does not check whether the number of players specified
     * is greater than the value specified for max players.
     *
     * @param players the number of players in the game
     */
    public void setPlayers(int players){
        // Any int is accepted, including negative values.
        this.players = players;
        synchronized(synchronizer){    synchronizer.notifyAll(); }
    }

    /**
     * Returns true if the client is currently connected to the OGC server and sending data.
     *
     * @return true if the client is connected
     */
    public boolean isConnected(){
        return connected;
    }

    public void setVerbose(boolean value) {
        this.verbose = value;
    }

    /**
     * Sets the update interval. If a connection is established, the game entry is resent in the given
     * interval.
     *
     * @param interval the update interval in milliseconds
     * @see #getUpdateInterval()
     */
    public synchronized void setUpdateInterval(long interval){
        // Zero passes this check; the loop then resends only when setStatus, setPlayers or
        // disconnect wakes it.
        if (interval < 0) throw new IllegalArgumentException("argument must be positive");
        this.resendInterval = interval;
    }

    /**
     * Returns the update interval. The default value is 5 minutes (300000 milliseconds).
     *
     * @return the update interval
     * @see #setUpdateInterval(long)
     */
    private synchronized long getUpdateInterval() {
        // Synchronized so the connect thread sees an interval set from another thread.
        return resendInterval;
    }

}
