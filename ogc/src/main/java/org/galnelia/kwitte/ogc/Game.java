package org.galnelia.kwitte.ogc;

/**
 * Represents a game offered on an OGC server.
 * The attributes in instances of this class are not checked by the methods and just
 * sent to the OGC server.
 */
public final class Game {

    /**
     * Name of the game used by the OGC server and clients.
     */
    String game;

    /**
     * Version number of the game.
     */
    String version;

    /**
     * Nickname of the host of the game.
     */
    String nick;

    /**
     * Maximum number of players.
     * This attribute gets not checked when handling users joining the game.
     */
    int maxPlayers;

    /**
     * The game's TCP port sent to the OGC server.
     */
    int port;

    /**
     * Constructs a new game instance.
     * @param game the game name
     * @param version the version
     * @param nick the host's nickname
     * @param maxPlayers the maximum number of players
     * @param port the TCP port of the game
     */
    public Game(String game, String version, String nick, int maxPlayers, int port) {
        // maxPlayers and port are not checked. All values go into ServerConnection's tab-separated
        // GAME line, so a tab inside game, version or nick adds a separator there.
        if (game == null ||
            version == null ||
            nick == null
        ) throw new NullPointerException();
        this.game = game;
        this.version = version;
        this.nick = nick;
        this.maxPlayers = maxPlayers;
        this.port = port;
    }
}
