/*
 * Runs one chat and chess connection as a thread, with object streams on a socket to port 2728.
 * Each constructor opens or adopts the socket, creates the ChildCommand and ChildGUI pair,
 * exchanges version texts and compatibility Booleans with the peer, then starts the thread. The
 * connecting side sends its text, reads the peer's, writes its Boolean, then reads the peer's
 * Boolean. The accepting side reads first, sends its text, reads the peer's Boolean, then writes
 * its own. run adds the window to the main GUI and dispatches incoming objects by type until the
 * peer sends null or reading fails; send writes and flushes one object at a time.
 */
package org.galnelia.kwitte.sm;

import java.applet.Applet;
import java.applet.AudioClip;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.LinkedList;

import javax.swing.JOptionPane;

public class Connection extends Thread
  {
  /**
   * Created only after the socket is open; until then it and windowCommand are null.
   */
  private ChildGUI window;
  private ChildCommand windowCommand;
  private Socket sock;
  private ObjectInputStream in;
  private ObjectOutputStream out;
  private Object message;
  /**
   * Played on each incoming string, move, history or index message.
   */
  private AudioClip sound;
  
  /** Asks the user for a target and connects to it. */
  Connection()
    {
    super();

    // Stays true only if the peer's text contains both "chat47" and "chess47"; for example,
    // "chat47 chess46" sets it to false.
    boolean compatible = true;

    try
      {
      String target = MainGUI.getInstance().getStringInput("Enter target IP or host\nleave empty for local test","new connection to ...");
      // Cancelling the prompt returns before any socket exists, and the thread is never started.
      if (target == null) return;
      sock = new Socket(target,2728);
      sound = Applet.newAudioClip(getClass().getResource("message.wav"));

      windowCommand = new ChildCommand(this);
      // The title shows the peer's numeric address.
      window = new ChildGUI(windowCommand,"Connection to " + sock.getInetAddress().getHostAddress());
      in = ChessGUICommand.openGame(sock.getInputStream());
      out = new ObjectOutputStream(sock.getOutputStream());

      send("The remote client is more recent than this one. Please ask the remote user to give you his version" +
        "\n" + OptionManager.SUPPORTED_VERSIONS);
      out.flush();

      message = in.readObject();
      if (message.toString().indexOf("chat47") == -1) compatible = false;
      if (message.toString().indexOf("chess47") == -1) compatible = false;

      // Tells the peer whether its version text passed the check here.
      out.writeObject(new Boolean(compatible));

      // The warning is printed only when both sides found the other incompatible. A non-Boolean
      // reply causes a ClassCastException, which prints the same warning.
      if (! (Boolean)in.readObject() && ! compatible)
        windowCommand.print("*** the remote side does not use a compatible client! Please use the same version! ***\n");

      // Reached only after a complete handshake. Otherwise run never executes and the window is
      // never added to the main GUI.
      start();
      }
    catch (NullPointerException npe) {}
    catch (ClassCastException cce)
      {
      windowCommand.print("*** the remote side does not use a compatible client! Please use the same version! ***\n");
      }
    catch (ConnectException ce)
      {
      // A refused connection usually means nothing accepts connections on port 2728 at the target.
      JOptionPane.showMessageDialog(MainGUI.getInstance(),"Connection refused. Maybe the client is not running on remote side or a firewall blocks the connection","connection refused", JOptionPane.ERROR_MESSAGE);
      }
    catch (UnknownHostException uhe)
      {
      JOptionPane.showMessageDialog(MainGUI.getInstance(),"this host / ip is unknown", "unknown host", JOptionPane.WARNING_MESSAGE);
      }
    catch (Exception e)
      {
      // without a window yet (the socket could not be opened) the error goes to a dialog
      if (windowCommand == null)
        JOptionPane.showMessageDialog(MainGUI.getInstance(),"error when initializing connection: " + e,"connection error",JOptionPane.ERROR_MESSAGE);
      else
        windowCommand.print("*** error when initializing connection: " + e + " ***");
      }
    }

  /** Connects to the given target. */
  Connection(String target)
    {
    // Same steps as the prompting constructor, but the caller supplies the target, so nothing is
    // asked of the user.
    super();

    boolean compatible = true;

    try
      {
      sock = new Socket(target,2728);
      sound = Applet.newAudioClip(getClass().getResource("message.wav"));

      windowCommand = new ChildCommand(this);
      window = new ChildGUI(windowCommand,"Connection to " + sock.getInetAddress().getHostAddress());
      in = ChessGUICommand.openGame(sock.getInputStream());
      out = new ObjectOutputStream(sock.getOutputStream());

      send("The remote client is more recent than this one. Please ask the remote user to give you his version" +
        "\n" + OptionManager.SUPPORTED_VERSIONS);
      out.flush();

      message = in.readObject();
      if (message.toString().indexOf("chat47") == -1) compatible = false;
      if (message.toString().indexOf("chess47") == -1) compatible = false;

      out.writeObject(new Boolean(compatible));

      if (! (Boolean)in.readObject() && ! compatible)
        windowCommand.print("*** the remote side does not use a compatible client! Please use the same version! ***\n");

      start();
      }
    catch (NullPointerException npe) {}
    catch (ClassCastException cce)
      {
      windowCommand.print("*** the remote side does not use a compatible client! Please use the same version! ***\n");
      }
    catch (ConnectException ce)
      {
      JOptionPane.showMessageDialog(MainGUI.getInstance(),"Connection refused. Maybe the client is not running on remote side or a firewall blocks the connection","connection refused", JOptionPane.ERROR_MESSAGE);
      }
    catch (UnknownHostException uhe)
      {
      JOptionPane.showMessageDialog(MainGUI.getInstance(),"this host / ip is unknown", "unknown host", JOptionPane.WARNING_MESSAGE);
      }
    catch (Exception e)
      {
      // without a window yet (the socket could not be opened) the error goes to a dialog
      if (windowCommand == null)
        JOptionPane.showMessageDialog(MainGUI.getInstance(),"error when initializing connection: " + e,"connection error",JOptionPane.ERROR_MESSAGE);
      else
        windowCommand.print("*** error when initializing connection: " + e + " ***");
      }
    }

  /** Handles an incoming connection on an accepted socket. */
  Connection(Socket socket)
    {
    super();

    boolean compatible = true;

    try
      {
      sock = socket;
      sound = Applet.newAudioClip(getClass().getResource("message.wav"));
      // Plays immediately to announce the incoming connection.
      sound.play();

      windowCommand = new ChildCommand(this);
      window = new ChildGUI(windowCommand,"Connection to " + sock.getInetAddress().getHostAddress());
      // The accepting side creates its output stream before its input stream, the reverse of the
      // connecting side.
      out = new ObjectOutputStream(sock.getOutputStream());
      in = ChessGUICommand.openGame(sock.getInputStream());

      message = in.readObject();
      if (message.toString().indexOf("chat47") == -1) compatible = false;
      if (message.toString().indexOf("chess47") == -1) compatible = false;

      send("*** The remote client is more recent than this one. Please ask the remote user to give you his version ***" +
        "\n" + OptionManager.SUPPORTED_VERSIONS);
      out.flush();

      // The peer's verdict is read before this side sends its own, mirroring the connecting side's
      // order.
      if (! (Boolean)in.readObject() && ! compatible)
        windowCommand.print("*** the remote side does not use a compatible client! Please use the same version! ***\n");

      out.writeObject(new Boolean(compatible));

      start();
      }
    catch (ClassCastException cce)
      {
      windowCommand.print("*** the remote side does not use a compatible client! Please use the same version! ***\n");
      }
    catch (Exception e)
      {
      windowCommand.print("*** error when initializing connection: " + e + " ***");
      }
    }

  public void run()
    {
    // Adding the window here means it appears only for connections whose handshake finished.
    MainGUICommand.getInstance().addChild(window,50,50,400,300);

    try
      {
      // The loop ends when the peer sends null, which its shutdown does, or when any read fails.
      // In both cases the finally block prints the disconnect notice.
      while ((message = in.readObject()) != null)
        {
        if (message instanceof String)
          {
          // These two marker strings step the game history back and forward instead of being shown
          // as chat. The sound plays for every string, markers included.
          if (message.equals("\\\\<\\\\"))
            windowCommand.historyBack();
          else if (message.equals("\\\\>\\\\"))
            windowCommand.historyForward();
          else
            window.display(message + "\n");
          sound.play();
          }
        else if (message instanceof Boolean)
          windowCommand.setPlayer((Boolean)message);
        else if (message instanceof HashMap)
          {
          windowCommand.move((HashMap)message);
          sound.play();
          }
        else if (message instanceof Integer)
          {
          // An Integer sets the game's history index; the game is created first if there is none
          // yet.
          windowCommand.getChess().sethistoryIndex((Integer)message,true);
          sound.play();
          }
        else if (message instanceof Move)
          {
          windowCommand.move((Move)message);
          sound.play();
          }
        else if (message instanceof LinkedList)
          {
          // A LinkedList replaces the game's whole history.
          windowCommand.getChess().sethistory((LinkedList)message,true);
          sound.play();
          }
        else if (message instanceof long[])
          windowCommand.getChess().setTime((long[])message);
        else
          window.display("*** received unrecognized data ***\n");
        }
      }
    catch (Exception e) {return;}
    finally {window.display("*** disconnected ***\n");}
    }

  /**
   * Flushes after each object so the peer can read it at once. A write failure is shown as a
   * disconnect in the window instead of being thrown.
   */
  public void send(Object message)
    {
    try
      {
      out.writeObject(message);
      out.flush();
      }
    catch (Exception e) {windowCommand.print("*** disconnected ***\n");}
    }
  
  public Socket getSocket() {return sock;}
  
  public ChildGUI getWindow() {return window;}
  
  public void shutdown()
    {
    try
      {
      // a null object ends the remote read loop
      send(null);
      // Errors while closing are swallowed so that window shutdown goes on.
      out.close();
      sock.close();
      }
    catch (Exception e) {}
    }
  }
