/*
 * Opens the GUI, then listens on TCP port 2728 and hands each accepted socket to a new Connection
 * until 5000 have been accepted; if binding or accepting throws, a warning dialog reports
 * client-only mode.
 */
package org.galnelia.kwitte.sm;

import java.net.ServerSocket;

import javax.swing.JOptionPane;

public class SimultaneousMaster {
	private static final int MAX_CONNECTIONS = 5000;
	private static int connections = 0;
	private static ServerSocket sock;
	public static void main(String[] args) {
		// Created before the try so the GUI exists and can parent the dialog even when the port
		// cannot be bound.
		MainGUI.getInstance();
		try {
			sock = new ServerSocket(2728);
			// The counter only grows, so it counts accepts made, not connections still open.
			while (connections < MAX_CONNECTIONS) {
				new Connection(sock.accept());
				connections++;
			}
			System.err.println("No more connections allowed after "
				+ connections + ".");
		} catch (Exception exc) {
			JOptionPane.showMessageDialog(MainGUI.getInstance(),
										  "Error while waiting for / " +
										  "initializing new connection: " +
										  exc.getMessage() + "\n" +
										  "Possible reason: port 2728 " +
										  "is not available. Maybe the " +
										  "program " +
										  "is already running.\n" +
										  "You can initialize a new " +
										  "connection, but " +
										  "you can't accept a chat request.",
							"pure client mode activated",
							JOptionPane.WARNING_MESSAGE);
		}
	}
}
