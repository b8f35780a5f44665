package org.galnelia.kwitte.ogc;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/**Ein ClientConnection-Objekt beschreibt die Kommunikationsverbindung mit dem
 * OGC-Server aus Client-Sicht.
 * <br><br>ClientConnection ist als <i>Observable</i>-Objekt Beobachtbar. Das
 * bedeutet, dass alle Observer entsprechend verstaendigt werden,
 * wenn die Session-Liste veraendert wird
 */
public final class ClientConnection extends Observable
{
    /**
     * Address and port are fixed at construction; send() resolves the host again for every
     * datagram.
     */
    private String host;
    private int port;

    /**Das<app>GAME</app> auf den sich die Client-Verbindung bezieht.
     */
    private String game;

    /**Ein Datagram Socket ueber den die Daten versannt werden.
     */
    private DatagramSocket s;

    /**Wert wird bei connect() auf true gesetzt. Mit Hilfe von disconnect()
     * wird dieser auf false gesetzt und gleichzeitig die Verbindung der
     * Socket geschlossen.
     * <br><i>volatile</i> ist hier wichtig, da ein Synchronizer-Objekt zum
     * anhalten des Sende-Threads der ClientConnection benutzt wird
     */
    volatile boolean connected;

    //Synchronisierungsobjekt fuer das Verzoegern des Sendens
    private Object synchronizer = new Object();

    /**Hierin wird die Spielliste im wesentlichen verwaltet.
     */
    private DefaultListModel list = new DefaultListModel();

    /**
     * Ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
     */
    private static final int UPDATE_INTERVAL = 10 * 60 * 1000;

    /**
     * Set only by the receiver thread, and only while still connected; connect() rethrows it after
     * its loop ends.
     */
    volatile IOException throwable;

	private volatile boolean verbose;

	private DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");


    /**Erstellt eine ClientConnection beim Standard-Server auf
     * dem Port <i>11111</i>.
     * @param game der Name des zu verwaltenden Spiels.
     * @see #ClientConnection(String host, int port, Game game)
     */
    public ClientConnection(String game)
    {
        this("ogc-server.example", 11111, game);
    }


    /**Erstellt eine ClientConnection beim Standard-Server auf
     * dem Port <i>11111</i> mit einem bestimmten Spiel.
     * @param game spezifiziert das Spiel mit dem man die Verbindung eingehen
     * will.
     * @see #ClientConnection(String host, int port, Game game)
     */
    public ClientConnection(Game game)
    {
        this("ogc-server.example", 11111, game);
    }


    /**Erstellt eine ClientConnection bei einem Server.
     * @param host der Server auf dem ein OGC betrieben wird
     * @param port der Port auf dem ein OGC betrieben wird
     * @param game der Name des Spiels fuer das man sich melden will.
     * @throws NullPointerException wenn <i>host</i> oder <i>game</i> null sind
     */
    public ClientConnection(String host, int port, String game)
    {
        if(host == null || game == null)
            throw new NullPointerException();

        this.host = host;
        this.port = port;
        this.game = game;
    }

    /**Erzeugt ein ClientConnection Objekt mit Bezug auf einen Server und ein
     * Spiel.
     * @param host der Server auf dem ein OGC betrieben wird
     * @param port der Port auf dem ein OGC betrieben wird
     * @param game spezifiziert das Spiel mit dem man die Verbindung eingehen
     * will.
     * @throws NullPointerException wenn <i>host</i> null ist
     * @see #ClientConnection(String host, int port, String game)
     */
    public ClientConnection(String host, int port, Game game)
    {
        this(host, port, game.game);
    }


    /**Stellt die Verbindung mit einem Server her und haelt es aufrecht bis
     * disconnect() aufgerufen wird. Wenn schonmal connect() aufgerufen wurde
     * und disconnect() nicht auch, bevor wiederholt Connect() aufgerufen wird,
     * wird eine <i>IOException</i> geworfen.<br>
     * Wird ein Verbindungs-Fehler produziert, wird in der
     * <i>connect()</i>-Methode eine <i>IOException</i> geworfen
     * (Siehe auch <i>disconnect()</i>).
     * @see #disconnect()
     */
    public void connect() throws IOException
    {
        // A second connect() without disconnect() in between is refused.
        if(connected)
            throw new IOException("was already connected");

        // Each session gets a fresh socket, because disconnect() closes the previous one.
        this.s = new DatagramSocket();
        // Entries from an earlier session must not survive into this one.
        list.clear();

        // connected must be true before readData() starts, or the receiver loop exits at once.
        this.connected = true;
        // Clears an error left from a previous session so it is not rethrown now.
        this.throwable = null;

        //Daten entgegennehmen...
        this.readData();

        //Updaten
        while(connected)
        {
            // The first request goes out at once; later ones follow after each wait ends.
            this.send("LISTGAMES:" + this.game);

            synchronized(synchronizer)
            {
                try
                {
                    //Bis zum naechsten Update warten oder bis disconnect()
                    //den Thread aufweckt
                    synchronizer.wait(ClientConnection.UPDATE_INTERVAL);
                }
                catch(InterruptedException sh)
                {
                    // The InterruptedException becomes an unchecked exception, so connect() still
                    // only declares IOException.
                    throw new IllegalStateException(
                        "an uninterruptable wait call has been interrupted");
                }
            }
        }

        // A receive failure surfaces here only once the update loop has ended.
        if(throwable != null)
            throw this.throwable;
    }


    /**Beendet eine mit connect() hergestellte Verbindung.
     * @throws IOException wenn nicht verbunden war
     */
    public synchronized void disconnect() throws IOException
    {
        if(!connected)
            throw new IOException("not connected");

        // connected is cleared before the socket closes. The receiver's resulting IOException then
        // sees false and is not recorded as an error.
        this.connected = false;
        this.s.close();

        synchronized(synchronizer)
        {
            // Wakes connect() so it ends now instead of after up to ten minutes.
            synchronizer.notifyAll();
        }
        this.list.clear();
        this.setChanged();
        this.notifyObservers();
    }


    private void readData()
    {
        //Empfangs-Thread
        new Thread()
        {
            public void run()
            {
                try
                {
                    while(connected)
                    {
                        // Any IOException ends this thread, including one from updateList() for a
                        // malformed command.
                        updateList(receive());
                    }
                }
                catch(IOException e)
                {
                    // Exceptions after disconnect() come from the closed socket and are dropped.
                    if(connected)
                        throwable = e;
                }
            }
        }.start();
    }


    final String receive() throws IOException
    {
        // A datagram longer than 1024 bytes is truncated to the buffer.
        byte[] packbyte = new byte[1024];
        DatagramPacket pack = new DatagramPacket(packbyte, packbyte.length);
        s.receive(pack);
        // Decodes with the platform default charset, matching getBytes() in send().
        String packstr = new String(pack.getData());

        // Text ends at the first NUL. The zero-filled buffer supplies one whenever the datagram is
        // shorter than 1024 bytes.
        int idx = packstr.indexOf("\0");
        String result = packstr.substring(0, idx);
        if (verbose)
			System.out.println(dateFormat.format(new Date()) + " " + "RECV: " + result.replaceAll("\\t", "*"));
        return result;
    }

    public void setVerbose(boolean verbose)
    {
    	this.verbose = verbose;
    }


    /**Sendet das uebergebene String an das OGC.*/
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


    /**Aktualisiert die Spielliste anhand eines Server-Kommandos.*/
    final synchronized void updateList(String cmd) throws IOException
    {
        // "DELENTRY:42" splits to ["DELENTRY", "42"]. "DELENTRY:" yields one element, because
        // split drops trailing empty strings, so it is rejected.
        String[] arr = cmd.split(":");
        if(arr.length < 2)
            throw new IOException("invalid command from server: " + cmd);

        if(arr[0].equals("ENTRY")) //entweder ENTRY oder DELENTRY etc.
        {
            Entry e;
            try
            {
                // Entry re-parses the whole command and checks the prefix and field count itself.
                e = new Entry(cmd);

                // Any entry with the same ID is removed first, so ENTRY acts as insert-or-replace.
                // The new entry is appended at the end.
                removeEntry(e.getID());
                list.addElement(e);
            }
            catch(IllegalArgumentException x)
            {
                throw new IOException("the server sent an illegal command; "
                                      + x.getMessage() + ": " + cmd);
            }
        }
        else if(arr[0].equals("DELENTRY"))
        {
            removeEntry(arr[1]);
        }
        else
            throw new IOException("invalid command from server: " + cmd);

        // Observers are notified once per accepted command, on the receiver thread.
        this.setChanged();
        this.notifyObservers();
    }


    /**Entfernt alle Eintraege mit der ID entry_id in der Liste*/
    private void removeEntry(String entry_id)
    {
        Entry e;
        for(Enumeration en = list.elements(); en.hasMoreElements(); )
        {
        	e = (Entry)en.nextElement();
            if(e.getID().equals(entry_id))
                list.removeElement(e);
        }
    }


    /**Gibt das ListModel dieses ClientConnectiones zurueck.
     * @return das ListModel
     */
    public ListModel getListModel()
    {
        // This is the live model, which the receiver thread changes.
        return list;
    }


    /**Gibt eine <i>Enumeration</i> zurueck, welche die Sessions der Liste
     * enthaelt.
     * @return eine Enumeration
     * @see Enumeration
     */
    public Enumeration getEnumeration()
    {
        return this.list.elements();
    }


    public synchronized void addObserver(Observer o)
    {
        super.addObserver(o);
    }

    public boolean isConnected() {
        return this.connected;
    }
}
