/*
 * Shows a window for browsing game entries and drives a scripted run of a mock game against it.
 * The upper table reads from the client's table model, and the lower text area shows records
 * logged under "org.galnelia.kwitte.ogc". The server connection thread starts, and one second
 * later the client connection thread starts. The main thread then changes the server's status and
 * player count and disconnects it, at five-second intervals.
 */
package org.galnelia.kwitte.ogcbrowser;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.IOException;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.galnelia.kwitte.ogc.ClientConnection;
import org.galnelia.kwitte.ogc.Game;
import org.galnelia.kwitte.ogc.ServerConnection;

public class Browser {

  public static void main(String[] args){
    Game g = new Game("mock game", "0", "me", 11, 2727);
    // With an argument, both connections get args[0] and the fixed value 11111; without one, both
    // use their no-argument constructors.
    ServerConnection server = args.length > 0 ? new ServerConnection(args[0], 11111, g) : new ServerConnection(g);
    ClientConnection client = args.length > 0 ? new ClientConnection(args[0], 11111) : new ClientConnection();

    JFrame frame = new JFrame("Open Game Cache browser");
    frame.setSize(400, 400);

    frame.getContentPane().setLayout(new GridBagLayout());
    // One constraints object serves both components: gridx 0 with default relative gridy stacks
    // them in one column, and equal weights split spare space evenly.
    GridBagConstraints ctx = new GridBagConstraints();
    ctx.fill = GridBagConstraints.BOTH;
    ctx.weightx = 0.5;
    ctx.gridx = 0;
    ctx.weighty = 0.5;

    JTable games = new JTable(client.getTableModel());
    games.setPreferredScrollableViewportSize(new Dimension(500, 70));

    frame.getContentPane().add(new JScrollPane(games), ctx);


    Logger logger = Logger.getLogger("org.galnelia.kwitte.ogc");
    logger.addHandler(LoggingWindowHandler.getInstance());

    frame.getContentPane().add(new JScrollPane(LoggingWindowHandler.getInstance().getJTextArea()), ctx);

    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.show();

    // The server thread starts first and gets one second before the client thread starts.
    ServerConnectionThread sct = new ServerConnectionThread(server, logger);
    sct.start();
    try
      {
  Thread.sleep(1000);
      }
    catch(InterruptedException e)
      {
  logger.warning((new StringBuffer()).append("InterruptedException: ").append(e.getMessage()).toString());
      }
    ClientConnectionThread cct = new ClientConnectionThread(client, logger);
    cct.start();
    try
      {
  // Any exception skips the remaining steps, including disconnect(), and is only logged.
  Thread.sleep(5000);
  server.setStatus("stat1");
  Thread.sleep(5000);
  server.setPlayers(5);
  Thread.sleep(5000);
  server.disconnect();
      }
    catch(java.io.IOException e)
      {
  logger.warning((new StringBuffer()).append("IOException: ").append(e.getMessage()).toString());
      }
    catch(InterruptedException e)
      {
  logger.warning((new StringBuffer()).append("InterruptedException: ").append(e.getMessage()).toString());
      }
  }
}
