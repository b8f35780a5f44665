package org.galnelia.kwitte.ogc;

/**
 * Represents a list entry on the server.
 */
public final class Entry {

    private String ip;
    private String id;
    private String nick;
    private String players;
    private String max;
    private String status;
    private String entry;
    String[] entryData;
    private String version;
    private int port;

    Entry(String entry) {
        if (entry == null) throw new NullPointerException();
        // Limit 2 keeps any further colons inside the field data.
        String[] tmp = entry.split(":", 2);
        if (tmp.length == 2 && tmp[0].equals("ENTRY")) {
            // Exactly 10 tab-separated fields, in Field order: id, IP, port, game, version,
            // nettype, netname, status, current and max players. split drops trailing empty
            // strings, so a line ending in an empty field counts fewer than 10 and is rejected.
            entryData = tmp[1].split("\\t");
            if (entryData.length != 10) throw new IllegalArgumentException("Invalid entry string. Must have 10 strings seperated by a tab");
            this.entry = entry;

            id = entryData[0];
            ip = entryData[1];
            try{
                port = Integer.parseInt(entryData[2]);
            }catch(NumberFormatException e){
                // updateList turns this into an IOException, which ends the connection.
                throw new IllegalArgumentException("specified port is not a number: "+entryData[2]);
            }
            version = entryData[4];
            nick = entryData[6];
            status = entryData[7];
            players = entryData[8];
            max = entryData[9];
        }
        else throw new IllegalArgumentException("Invalid entry string. Must start with \"ENTRY:\"");
    }


    /**
     * Returns the IP of the open game on the server.
     *
     * @return the IP
     */
    public String getIP() {
        return ip;
    }

    /**
     * Returns the port of the IP.
     *
     * @return the port of the game
     */
    public int getPort() {
        return port;
    }

    /**
     * Returns the id of the game in the server database.
     *
     * @return the game's id
     */
    public String getID() {
        return id;
    }

    /**
     * Returns the version of the game executing on the server.
     * @return the game version
     */
    public String getVersion() {
        return version;
    }

    /**
     * Returns a string summarizing the entry information.
     */
    public String toString(){
        return "IP: "+getIP()+" - "+
               "host: "+nick+" - "+
               "players: "+players+"/"+max+" - "+
               "status: "+status+" - "+
               "version: "+version;
    }

    /**
     * Returns the exact server entry from which this object was constructed.
     * @return the server entry
     */
    public String getEntry() {
        return entry;
    }

    //fields correspond to the entries in the entry line
    String getField(int field) {
        // The index follows Field ordinals, so GameTableModel column i reads field i.
        return entryData[field]; //0 - 9 not checked
    }
}
