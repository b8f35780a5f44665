package org.galnelia.kwitte.ogc;

/**Diese Klasse beschreibt einen Eintrag in der Spiellsite, wie ihn z.B. das
 * JList im <a href="ClientConnection.html">ClientConnection</a>-Objekte anzeigt.
 * <br><br>Instanzen dieser Klasse sind, da es sich um einen Eintrag in der
 * Spielliste handelt, ausschlieszlich vom <a href="ClientConnection.html">ClientConnection</a>-Objekt erzeugbar.
 */
public final class Entry
{
	/**
	 * Fields 3 and 5 of the tab-separated entry are parsed but not stored.
	 */
	private String ip, id, nick, players, max, status, entry, version;
	private int port;

	/**Erzeugt ein Entry-Objekt mit einem "Entry" der zu vorher
	 * genereirten Liste im <a href="ClientConnection.html">ClientConnection</a>-Objekt passt.
	 * @throws IllegalArgumentException wenn der String kein gueltiger Eintrag ist
	 */
	Entry(String cmd)
	{
		if(cmd == null)
			throw new NullPointerException();

		// Limit 2 splits only at the first colon, so later colons (as in "TCP4:port") stay inside
		// the field text.
		String[] arr = cmd.split(":", 2);
		if(arr.length != 2 || !arr[0].equals("ENTRY"))
			throw new IllegalArgumentException("Invalid entry string. " +
											   "Must start with \"ENTRY:\"");

		// Exactly ten tab-separated fields are required. Trailing empty fields are dropped by
		// split, so "a\tb\t" counts as 2.
		String[] element_arr = arr[1].split("\\t");
		if(element_arr.length != 10)
			throw new IllegalArgumentException("Invalid entry string. " +
                                               "Must have 10 strings seperated by a tab");
		// Keeps the full command, including the "ENTRY:" prefix.
		this.entry = cmd;
		this.id = element_arr[0];
		this.ip = element_arr[1];

		try
		{
			// Field 2 must be a decimal int. A non-number becomes IllegalArgumentException, which
			// updateList() turns into IOException.
			this.port = Integer.parseInt(element_arr[2]);
		}
		catch(NumberFormatException x)
		{
			throw new IllegalArgumentException("specified port is not a number: "
											   + element_arr[2]);
		}

		this.version = element_arr[4];
		this.nick = element_arr[6];
		this.status = element_arr[7];
		this.players = element_arr[8];
		this.max = element_arr[9];
	}


	/**Gibt die IP-Adresse des Session-Objekts zurueck.
	 * @return einen hostname oder eine IP-Adresse
	 */
	public String getIP()
	{
		return this.ip;
	}


	/**Gibt den Port der Session zurueck.
	 * @return der Port der Session
	 */
	public int getPort()
	{
		return this.port;
	}


	/**Gibt die ID dieses Entry-Objekt zurueck.
	 * @return die ID des Entry-Objekts
	 */
	public String getID()
	{
		return this.id;
	}


	public String getVersion()
	{
		return this.version;
	}


	/**Wandelt dieses Objekt in einen String um. Diese Methode wird von der "Graphical Display-Klasse"
	 * Spiellistenmodells aufgerufen.
	 * @see JList#setModel(ListModel)
	 */
	public String toString()
	{
		return "IP: " + this.getIP() + " - "
			   + "host: " + this.nick + " - "
			   + "players: " + this.players + "/" + this.max + " - "
			   + "status: " + this.status + " - "
			   + "version: " + this.version;
	}


	/**Gibt den Entry der genutzt wurde um dieses Entry zu erzeugen.
	 * @return der Entry
	 */
	public String getEntry()
	{
		return this.entry;
	}
}
