/*
 * Runs ClientConnection.connect() on its own thread and logs any IOException it throws as a
 * warning.
 */
package org.galnelia.kwitte.ogcbrowser;

import java.io.IOException;
import java.util.logging.Logger;

import org.galnelia.kwitte.ogc.ClientConnection;

class ClientConnectionThread extends Thread
{
  private final ClientConnection connection;
  private final Logger logger;

  ClientConnectionThread(ClientConnection connection, Logger logger)
  {
    this.connection = connection;
    this.logger = logger;
  }
  
  public void run()
  {
    try
    {
      connection.connect();
    }
    catch(IOException e)
    {
      // Only the exception message is logged, and the thread then ends.
      logger.warning((new StringBuffer()).append("IOException: ").append(e.getMessage()).toString());
    }
  }
}
