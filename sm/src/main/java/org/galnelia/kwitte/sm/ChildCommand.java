/*
 * Handles the events of one connection window and relays chess data for it. Pressing enter in the
 * input field sends the line, prefixed with the nick, to the peer and echoes it locally. The Save
 * button writes the window buffer to a chosen file, and the Chess button hides the running board
 * or starts a new one. Incoming moves, turn changes and history steps arrive from Connection and
 * go to a single Chess object, created on first use and tracked by playsChess. Closing the frame
 * stops window output first, then shuts down the connection and any game.
 */
package org.galnelia.kwitte.sm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/** The commandview for all child windows... */
public class ChildCommand
  implements ActionListener, InternalFrameListener
  {
  /**
   * Provides both the send channel to the peer and the window this command serves.
   */
  Connection connection;
  
  private Chess chess;
  /**
   * Turns true when chess is first created; nothing in this class sets it back to false.
   */
  private boolean playsChess = false;
  
  ChildCommand(Connection source)
    {
    super();
    
    connection = source;
    }
  
  public void internalFrameActivated(InternalFrameEvent e)
    {
    connection.getWindow().refocus();
    }
  
  public void actionPerformed(ActionEvent e)
    {
    // Any action command other than "Chess" or "Save" is treated as enter pressed in the input
    // field.
    if (e.getActionCommand().equals("Chess"))
      {
      // hides a running game or starts a new one
      try
        {
        if (playsChess)
          chess.hide();
        else
          {
          // Only one game exists per window, so a second press of the button hides this board
          // instead of creating another.
          chess = new Chess(this);
          playsChess = true;
          // opens the board on the remote side too
          chess.sendWhiteMove();
          }
        }
      catch (NullPointerException npe) {}
      catch (Throwable t) {}
      finally
        {
        connection.getWindow().refocus();
        }
      }
    else if (e.getActionCommand().equals("Save"))
      {
      JFileChooser jfc;
      
      try
        {
        jfc = new JFileChooser();
        jfc.showSaveDialog(connection.getWindow());
        
        // If the chooser ends with nothing selected, save receives null and writes nothing.
        save(jfc.getSelectedFile());
        /**
         The Window might already be closed when trying to save a window buffer,
         so a NullPointerException is silently ignored here.
         */
        }
      catch (NullPointerException npe) {}
      catch (Exception exc)
        {
        exc.printStackTrace();
        }
      finally
        {
        connection.getWindow().refocus();
        }
      }
    else
      {
      // For example, nick "x" and typed text "hi" give "<x> hi"; the same line goes to the peer
      // and to the local window.
      String buffer = "<" + OptionDialog.getInstance().get("nick","") + "> " + ((JTextField)e.getSource()).getText();
      
      connection.send(buffer);
      connection.getWindow().display(buffer + "\n");
      
      ((JTextField)e.getSource()).setText("");
      }
    }
  
  /** Displays the given text in the connection window. */
  public void print(String data)
    {
    connection.getWindow().display(data);
    }
  
  /** Save the current buffer to given file parameter. */
  public void save(File file)
    {
    // A null file comes from a file chooser that was closed without a selection.
    if (file == null) return;
    
    FileWriter fw;
    
    try
      {
      fw = new FileWriter(file);
      // Writes the whole window text. getText returns an empty string if the text area is missing.
      fw.write(connection.getWindow().getText(),0,connection.getWindow().getText().length());
      fw.close();
      }
    catch (Exception exc)
      {
      // Write errors are reported in a dialog and are not passed on to the caller.
      JOptionPane.showMessageDialog(MainGUI.getInstance(),"error saving file: " + exc.getMessage(),"error",JOptionPane.ERROR_MESSAGE);
      }
    }
  
  /**
   * Sends any object unchanged; the peer's Connection.run picks the handler by the object's type.
   */
  public void sendManoeuvre(Object o)
    {
    connection.send(o);
    }
  
  /**
   * Like setPlayer and getChess, this creates the game on first use, so a move from the peer opens
   * the board here.
   */
  public void move(Move event)
    {
    if (! playsChess)
      {
      chess = new Chess(this);
      playsChess = true;
      }
    chess.move(event,true,false,true);
    }
  
  public void move(HashMap map)
    {
    if (! playsChess)
      {
      chess = new Chess(this);
      playsChess = true;
      }
    chess.move(map,true);
    }
  
  /**
   * Called with the Boolean that the peer's read loop receives, and passed to the game as its
   * white-move state.
   */
  public void setPlayer(Boolean state)
    {
    if (! playsChess)
      {
      chess = new Chess(this);
      playsChess = true;
      }
    chess.setWhiteMove(state);
    }
  
  /**
   * setClosing comes first so display ignores text written while the connection shuts down.
   */
  public void internalFrameClosing(InternalFrameEvent e)
    {
    connection.getWindow().setClosing();
    shutdown();
    }
  
  /**
   * The finally block shuts down the game even if closing the connection throws.
   */
  public void shutdown()
    {
    try
      {
      connection.shutdown();
      }
    catch (Exception exc) {}
    finally {if (playsChess) chess.shutdown();}
    }
  
  /**
   * History steps are ignored when no game exists, so they never create a board.
   */
  public void historyForward()
    {
    if (! playsChess) return;
    chess.historyForward(true);
    }
  
  public void historyBack()
    {
    if (! playsChess) return;
    chess.historyBack(true);
    }
  
  public Chess getChess()
    {
    if (! playsChess)
      {
      chess = new Chess(this);
      playsChess = true;
      }
    return chess;
    }
  
  public ChildGUI getChildGUI()
    {
    return connection.getWindow();
    }

  public void internalFrameClosed(InternalFrameEvent e)
    {}
  public void internalFrameDeactivated(InternalFrameEvent e)
    {}
  public void internalFrameDeiconified(InternalFrameEvent e)
    {}
  public void internalFrameIconified(InternalFrameEvent e)
    {}
  public void internalFrameOpened(InternalFrameEvent e)
    {}
  }
