package org.galnelia.kwitte.ogc;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

//type safe enumeration to identify header fields
class Field {

    private final String name;

    //internal attributes to create ordinal values
    private static int nextOrdinal = 0;
    /**
     * Each constant takes the next counter value as it is built, so declaration order gives IDnum
     * 0 through MaxPlayers 9, matching Entry's field indexes.
     */
    private final int ordinal = nextOrdinal++;

    //The field instances (internal counting strategy: ordinal = next instance count starting at zero)
    private Field(String name) { this.name = name;}
    public static final Field IDnum = new Field("ID");
    public static final Field Host = new Field("Host");
    public static final Field Port = new Field("Port");
    public static final Field Game = new Field("Game");
    public static final Field Version = new Field("Version");
    public static final Field Nettype = new Field("Nettype");
    public static final Field Netname = new Field("Netname");
    public static final Field Status = new Field("Status");
    public static final Field CurPlayers = new Field("CurPlayers");
    public static final Field MaxPlayers = new Field("MaxPlayers");

    //array of all field instances to initiate the list
    private static final Field[] FIELDS = {
        IDnum, Host, Port, Game, Version, Nettype, Netname, Status, CurPlayers, MaxPlayers
    };

    //unmodifiable list of all instances of the enum type named FIELDS as well
    public static final List LIST = Collections.unmodifiableList(Arrays.asList(FIELDS));

    public int getOrdinal() { return ordinal; }

    public String toString() {
        return name;
    }
}
