/*
 * Sends log records into a Swing text area that the browser window displays. A single lazily
 * created instance reads its level, filter and formatter from LogManager properties keyed by its
 * class name. It falls back to INFO and SimpleFormatter when those are absent.
 */
package org.galnelia.kwitte.ogcbrowser;

import java.util.logging.ErrorManager;
import java.util.logging.Filter;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class LoggingWindowHandler extends Handler
{
  private static LoggingWindowHandler handler;

  private JTextArea textArea = new JTextArea();

  /**
   * Singleton
   */
  private LoggingWindowHandler()
  {
    configure();
  }

  /**
   * Synchronized, so concurrent first calls still create exactly one handler.
   */
  public static synchronized LoggingWindowHandler getInstance()
  {
    if (handler == null)
    {
      handler = new LoggingWindowHandler();
    }
    return handler;
  }

  public JTextArea getJTextArea()
  {
    return textArea;
  }

  /**
   * Configure the handler from the LogManager.
   */
  private void configure()
  {
    LogManager m = LogManager.getLogManager();
    String cname = getClass().getName();

    String level = m.getProperty(cname + ".level");
    // A missing property gives INFO, but a malformed value makes Level.parse throw out of the
    // constructor.
    setLevel(level == null ? Level.INFO : Level.parse(level));

    setFilter(makeFilter(m.getProperty(cname + ".filter")));
    setFormatter(makeFormatter(m.getProperty(cname + ".formatter")));
  }

  private Filter makeFilter(String name)
  {
    Filter filter = null;
    try
      {
  // A missing property passes null to Class.forName, which throws. The catch then leaves no filter
  // and prints nothing; only a named class that fails to load is reported.
  filter = (Filter) Class.forName(name).newInstance();
      }
    catch (Exception e)
      {
  if (name != null)
    {
      System.err.println("Unable to load filter: " + name);
    }
      }
    return filter;
  }

  private Formatter makeFormatter(String name)
  {
    Formatter f = null;
    try
      {
  // Any failure, including a missing property, yields a SimpleFormatter, so publish always has a
  // formatter.
  f = (Formatter) Class.forName(name).newInstance();
      }
    catch (Exception e)
      {
  f = new SimpleFormatter();
      }
    return f;
  }

  public void close() {}

  public void flush() {}

  public void publish(LogRecord record)
  {
    String msg = null;
    if (!isLoggable(record))
      {
  return;
      }
    try
      {
  msg = getFormatter().format(record);
      }
    catch (Exception e)
      {
  // A record that cannot be formatted is reported and dropped, not written.
  reportError(null, e, ErrorManager.FORMAT_FAILURE);
  return;
      }
    try
      {
      addLogInfo(msg);
      }
    catch (Exception e)
      {
  reportError(null, e, ErrorManager.WRITE_FAILURE);
      }
  }

  public void addLogInfo(final String data)
  {
    // Records can arrive from the connection threads, so the append is queued onto the Swing event
    // thread and runs there in arrival order.
    SwingUtilities.invokeLater(new Runnable()
      {
	public void run()
	{
	  textArea.append(data);
	}
      });
  }
}
