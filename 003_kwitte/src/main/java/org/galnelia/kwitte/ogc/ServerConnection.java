package org.galnelia.kwitte.ogc;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**Ein ServerConnection-Objekt beschreibt die Kommunikationsverbindung mit dem
 * OGC-Server aus Sicht des Spiels.
 * <br><br>Man sendet danach einfach die gewuenschten Daten,
 * indem man die entsprechende Methode dieses Objektes aufruft.
 */
public final class ServerConnection
{
    private String host;
    private int port;
    private Game game;
    private DatagramSocket s;
    private String status = "undef";
    private int players = 0;

    /**Wert wird bei connect() auf true gesetzt und mit Hilfe von
     * disconnect() auf false gesetzt.
     * <br><i>volatile</i> ist hier wichtig, da die Sende-Schleife in
     * connect() den Wert aus einem anderen Thread liest.
     */
    private volatile boolean connected;

    /**
     * 1500000 ms is 25 minutes between GAME announcements when nothing changes.
     */
    private static final int RESEND_INTERVAL = 1500000;
    		//Falls noch nichts geschieht wird nach diesem
    		//Zeitintervall das GAME neu an den Server gesand.

    //Synchronisierungsobjekt fuer sofortiges Senden:
    private Object synchronizer = new Object();

    private volatile boolean verbose;

	private DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");


    /**Erstellt eine Server-Verbindung zum Default-Server
     * (Port <b>11111</b>) und dem uebergebenen AnmeldeGAME
     */
    public ServerConnection(Game game)
    {
        this("ogc-server.example", 11111, game);
    }


    /**Erstellt eine Server-Verbindung mit dem uebergebenen Server und
     * GAME
     * @throws NullPointerException falls <i>game</i> oder <i>host</i>
     * <i>null</i> sind.
     */
    public ServerConnection(String host, int port, Game game)
    {
        if(host == null || game == null)
            throw new NullPointerException();

    	this.game = game;
        this.host = host;
    	this.port = port;
    }


    /**Stellt die Verbindung mit einem Server her und haelt es aufrecht bis
     * disconnect() aufgerufen wird. Wenn schon mal connect() aufgerufen wurde
     * und disconnect() nicht auch, wird eine <i>IOException</i> geworfen.
     * Das Spiel sendet regelmaeszig und nach jeder Aenderung von Status oder
     * Spieleranzahl ein GAME um zu signalisieren, "dass man noch fuer Spieler
     * offen ist."
     * @throws IOException wenn bereits verbunden, einfach aufgerufen wurde.
     * @see #disconnect()
     */
    public void connect() throws IOException
    {
        if(connected)
            throw new IOException("was already connected");

        // A new socket is opened on every connect(); disconnect() does not close it.
        this.s = new DatagramSocket();
        // Must be set before the loop, which exits as soon as this is false.
        this.connected = true;

        // Blocks the caller. One GAME is sent each time the wait ends, whether by timeout or by
        // notifyAll from setStatus, setPlayers or disconnect.
        while(connected)
        {
            try
            {
                this.sendGame();

                synchronized(synchronizer)
                {
                	synchronizer.wait(ServerConnection.RESEND_INTERVAL);
                }
            }
            catch(InterruptedException i)
            {
                // The InterruptedException becomes an unchecked exception, leaving IOException as
                // the only declared failure.
                throw new IllegalStateException("an uninterruptable wait call has been interrupted");
            }
        }
    }


    /**Beendet eine mit connect() hergestellte Verbindung.
     * Neben sorgt disconnect() auch dafuer dass die
     * Sende-Schleife in connect() beendet wird.
     * @throws IOException wenn nicht verbunden war
     */
    public void disconnect() throws IOException
    {
        if(!connected)
            throw new IOException("not connected");

        // Cleared before the notify, so the woken loop exits without sending another GAME.
        this.connected = false;

        synchronized(synchronizer)
        {
            synchronizer.notifyAll();
        }
        // QUIT goes out on the same socket after the send loop has been told to stop.
        this.send("QUIT:");
    }


    /**Diese Methode BENACHRICHTIGT die Gegenseite darueber das die Verbindung existiert.<br><br>
     * NUR VOM INNEREN THREAD AUS AUFRUFEN.
     * @throws IOException falls das Senden der Nachricht fehlschlaegt.
     * @see #connect()
     * @see Game
     */
    private synchronized void sendGame() throws IOException
    {
        // Seven tab-separated fields after "GAME:", e.g.
        // "GAME:chess\t1.0\tbob\tTCP4:5000\t1\t2\tundef".
        this.send("GAME:" +
                  game.game + "\t" +
                  game.version + "\t" +
                  game.nick + "\t" +
                  "TCP4:" + game.port + "\t" +
                  players + "\t" +
                  game.maxPlayers + "\t" +
                  this.status);
    }


    private void send(String message) throws IOException
    {
    	if (verbose)
			System.out.println(dateFormat.format(new Date()) + " " + "SEND: " + message.replaceAll("\\t", "*"));
        byte[] data = message.getBytes();
        DatagramPacket pack = new DatagramPacket(data,
                                                 data.length,
                                                 InetAddress.getByName(host),
                                                 port);

        this.s.send(pack);
    }


    public void setStatus(String status)
    {
        if(status == null)
            throw new NullPointerException();
        // At most 6 characters; the initial "undef" has 5.
        if(status.length() > 6)
            throw new IllegalArgumentException("status must have a maximum " +
                                               "length of 6");

        this.status = status;

        // Wakes the send loop so the new status goes out now rather than after up to 25 minutes.
        synchronized(synchronizer)
        {
        	synchronizer.notifyAll();
        }
    }


    public void setPlayers(int players)
    {
        // No range check is applied to the player count.
        this.players = players;

        // Wakes the send loop so the new count is announced at once.
        synchronized(synchronizer)
        {
        	synchronizer.notifyAll();
        }
    }


    public boolean isConnected() {
        return this.connected;
    }

    public void setVerbose(boolean verbose)
    {
    	this.verbose = verbose;
    }
}
