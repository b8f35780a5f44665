/*
 * Runs a background loop that passes each datagram a ClientConnection receives into its entry list
 * while its connected flag is set; on an I/O error during a live connection it records the error
 * and disconnects, so connect rethrows it.
 */
package org.galnelia.kwitte.ogc;

import java.io.IOException;

/**
 * Reads the server's datagrams for a {@link ClientConnection} until it is disconnected.
 */
class DataReceiver extends Thread {

    DataReceiver(ClientConnection connection) {
        this.connection = connection;
    }

    private final ClientConnection connection;

    public void run() {
        while(connection.connected) {
            try {
                connection.updateList(connection.receive());
            } catch (IOException e) {
                // Closing the socket in disconnect makes the pending receive throw; the flag is
                // already false then, so that error is dropped.
                if (connection.connected) {
                    connection.throwable = e;
                    try {
                        connection.disconnect();
                    } catch (IOException disconnectError) {
                        connection.throwable = disconnectError;
                    }
                }
            }
        }
    }
}
