/*
 * Handles the input of one ChessGUI and stores or restores a game. actionPerformed matches the
 * toolbar's action command strings; backspace flips the board, and a popup trigger on the history
 * list offers to clear the history. save writes six objects in a fixed order: the version value
 * from OptionManager, whose turn it is, the position, the history list, the history index and the
 * time array. load reads them back in the same order, hands each to the Chess model, resends turn
 * and time and presses the watch. openGame wraps a stream so that only classes accepted by
 * isGameClass can be deserialized.
 */
package org.galnelia.kwitte.sm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.util.HashMap;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

 /**
  * verarbeitet Tastatur-, Maus- und Werkzeugleisten-Ereignisse eines
  * <tt>ChessGUI</tt> und speichert bzw. lädt Spielstände.
  *
  * @see Chess
  */

 public class ChessGUICommand
       implements ActionListener, KeyListener, MouseListener {
    /**
     * The window whose Chess model and watch every handler works on.
     */
    ChessGUI source;

    ChessGUICommand(ChessGUI source) {
       this.source = source;
    }

    public void keyTyped(KeyEvent e) {
       // Typing backspace flips the board, the same as the Flip button.
       if (e.getKeyChar() == '\b')
          source.getChess().flipBoard();
    }

    /**
     * The commands are distinct strings, so at most one of the following branches matches per
     * event.
     */
    public void actionPerformed(ActionEvent ae) {
       // replay the last move
       if(ae.getActionCommand().equals("Replay")) {
          source.getChess().replay();
       }
       // undo the last move
       if(ae.getActionCommand().equals("Back")) {
          source.getChess().historyBack();
       }
       // make the last undone move
       if(ae.getActionCommand().equals("Forward")) {
          source.getChess().historyForward();
       }
       // start new game
       if(ae.getActionCommand().equals("Restart")) {
          // ask if the game really should start new
          if(JOptionPane.showConfirmDialog(source,
                                            "The current game will be lost!"
                                            + "\nAre you sure?",
                                            "Start new game",
                                            JOptionPane.YES_NO_OPTION,
                                            JOptionPane.WARNING_MESSAGE)
                                            != JOptionPane.YES_OPTION)
             return;
          // reset the game and send the new state
          source.getChess().reset();
          // After reset the model's own turn, position, history, history index and time are passed
          // back to it in the same order load uses, so the new state is sent out as well.
          source.getChess().sendWhiteMove();
          source.getChess().move(source.getChess().getPosition(), false);
          source.getChess().sethistory(
                      source.getChess().gethistory(), false);
          source.getChess().sethistoryIndex(
                      source.getChess().gethistoryIndex(), false);
          source.getChess().sendTime();
       }
       // save the current game
       if(ae.getActionCommand().equals("Save")) {
          try {
             JFileChooser chooser = new JFileChooser();
             // The event source is the toolbar button, used as the dialog's parent; any result
             // other than cancel goes on to save, which returns when no file is selected.
             if(chooser.showSaveDialog(
                   (JButton)ae.getSource())
                                          == JFileChooser.CANCEL_OPTION)
                return;
             save(chooser.getSelectedFile());
          }
          catch(NullPointerException npe) {}
          catch(Exception e) {
             System.err.println(e.toString());
          }
          // cancel all throwables
          catch(Throwable e) {}
       }
       // Mirrors Save with an open dialog, but prints only the exception's message.
       if(ae.getActionCommand().equals("Load")) {
          try {
             JFileChooser chooser = new JFileChooser();
             if(chooser.showOpenDialog(
                   (JButton)ae.getSource())
                                              == JFileChooser.CANCEL_OPTION)
                return;
             load(chooser.getSelectedFile());
          }
          catch(NullPointerException npe) {}
          catch(Exception e) {
             System.err.println(e.getMessage());
          }
          // cancel all throwables
          catch(Throwable e) {}
       }

       if(ae.getActionCommand().equals("Flip")) {
          source.getChess().flipBoard();
       }
       // help about the application
       if(ae.getActionCommand().equals("Help")) {
          JOptionPane.showMessageDialog(source,
                   "right klick to put a new chessman onto the board "
                   + "or remove a chessman\n"
                   + "drag & drop to make a simple move\n"
                   + "click the chesswatch (top) to set it",
                   "how to play chess",
                   JOptionPane.INFORMATION_MESSAGE);
       }
    }

    /**
     * Only keyTyped acts; pressed and released keys are ignored.
     */
    public void keyPressed(KeyEvent e) {}
    public void keyReleased(KeyEvent e) {}

    /**
     * Which of click, press or release reports the popup trigger depends on the platform, so all
     * three check it.
     */
    public void mouseClicked(MouseEvent me) {
       checkPopupMenu(me);
    }
    public void mousePressed(MouseEvent me) {
       checkPopupMenu(me);
    }
    public void mouseReleased(MouseEvent me) {
       checkPopupMenu(me);
    }
    public void mouseEntered(MouseEvent me) {}
    public void mouseExited(MouseEvent me) {}

    private void checkPopupMenu(MouseEvent me) {
       if(me.isPopupTrigger()) {
          // A fresh popup with its single item is built on every trigger.
          JPopupMenu popup = new JPopupMenu();
          JMenuItem deleteMenuItem = new JMenuItem("delete history");
          deleteMenuItem.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent ae) {
               if(ae.getActionCommand().equals("delete history")) {
                  if(JOptionPane.showConfirmDialog(
                        source,
                        "really delete the entire history?",
                        "delete history",
                        JOptionPane.YES_NO_OPTION) !=
                                                     JOptionPane.YES_OPTION)
                     return;
                  // An empty list and index 0 replace the history only after the user confirms.
                  source.getChess().sethistory(
                        new LinkedList(), false);
                  source.getChess().sethistoryIndex(
                        new Integer(0), false);
               }
          }});
          popup.add(deleteMenuItem);
          popup.show(me.getComponent(), me.getX(), me.getY());
       }
    }

    /**
     * A null target, as from a chooser without a selection, writes nothing.
     */
    public void save(File target) {
       if(target == null) return;
       FileOutputStream file = null;
       try {
          ObjectOutputStream out =
                new ObjectOutputStream(
                file = new FileOutputStream(target));
          // load checks only that this first object is a String and rejects the file with a
          // ClassCastException otherwise.
          out.writeObject(OptionManager.SUPPORTED_VERSIONS);
          out.writeObject(new Boolean(source.getChess().whiteMove()));
          out.writeObject(source.getChess().getPosition());
          out.writeObject(source.getChess().gethistory());
          out.writeObject(source.getChess().gethistoryIndex());
          out.writeObject(source.getChess().getTime());
          // Closing the object stream also closes file; the second close in finally then has no
          // effect.
          out.close();
       }
       catch (Exception e) {
          JOptionPane.showMessageDialog(
                source,
                "saving to file failed: " + e);
       }
       finally {
          // closes the file when writing failed too
          try {
             file.close();
          } catch(Exception e) {}
       }
    }

    /**
     * The parameter source is the file and shadows the field, so the window is reached through
     * this.source throughout this method.
     */
    public void load(File source) {
       if(source == null) return;
       ObjectInputStream in = null;
       FileInputStream file = null;
       try {
          in = openGame(file = new FileInputStream(source));
          Object object = in.readObject();
          if(!(object instanceof String)) throw new ClassCastException();

          // Each value is set in the model before the next is read, so a failure partway through
          // leaves the earlier values applied; a value of the wrong type throws ClassCastException
          // and is reported as an invalid file.
          this.source.getChess().setWhiteMove((Boolean)in.readObject());
          this.source.getChess().sendWhiteMove();
          this.source.getChess().move((HashMap)in.readObject(), false);

          this.source.getChess().sethistory((LinkedList)in.readObject(),
                                             false);
          this.source.getChess().sethistoryIndex((Integer)in.readObject(),
                                                   false);
          this.source.getChess().setTime((long[])in.readObject());
          this.source.getChess().sendTime();
          // Wakes the running watch so it takes the loaded times at once; press returns at once if
          // the watch is not running.
          this.source.getWatch().press();
       }
       catch(ClassCastException cce) {
          JOptionPane.showMessageDialog(
          this.source,
          source.getName()
          + " is not a valid Simultaneous Master file"
          + " Version 5\n",
          "invalid file",
          JOptionPane.WARNING_MESSAGE
          );
       }
       catch(StreamCorruptedException sce) {
          // ObjectInputStream throws this when the file does not start with a valid serialization
          // header.
          JOptionPane.showMessageDialog(
          this.source,
          source.getName()
          + " is not a valid Simultaneous Master file"
          + " Version 4",
          "invalid file",
          JOptionPane.WARNING_MESSAGE
          );
       }
       catch(FileNotFoundException fnfe) {
          JOptionPane.showMessageDialog(
          this.source,
          "file not found",
          "error",
          JOptionPane.WARNING_MESSAGE
          );
       }
       catch (EOFException e) {
       }
       catch (Exception e) {
          // An InvalidClassException from openGame's filter is not a StreamCorruptedException, so
          // it lands here and is only printed.
          System.err.println(e);
       }
       finally {
          // file is still null when the file can't be opened; the NullPointerException this causes
          // is swallowed here.
          try {
             file.close();
          } catch(Exception e) {}
       }
    }

    // reads a game file or a connection's messages, resolving only the classes of a game
    static ObjectInputStream openGame(InputStream stream)
          throws IOException {
       return new ObjectInputStream(stream) {
          // Called for each class descriptor before its class is loaded, so a rejected name stops
          // readObject with an InvalidClassException.
          protected Class resolveClass(ObjectStreamClass desc)
                throws IOException, ClassNotFoundException {
             if(!isGameClass(desc.getName()))
                throw new InvalidClassException(desc.getName(),
                      "unexpected class in game file");
             return super.resolveClass(desc);
          }
       };
    }

    /**
     * Array class names start with one '[' per dimension; the element type after them is checked
     * again. Example: "[[J" gives dims 2 and element "J", a one-letter primitive code, so it is
     * accepted; "[Ljava.lang.String;" strips to "java.lang.String" and is accepted by the name
     * list.
     */
    private static boolean isGameClass(String name) {
       int dims = 0;
       while(dims < name.length() && name.charAt(dims) == '[')
          dims++;
       if(dims > 0) {
          String element = name.substring(dims);
          if(element.length() == 1)
             return true;
          if(element.startsWith("L") && element.endsWith(";"))
             return isGameClass(element.substring(1, element.length() - 1));
          // An array element that is neither a one-letter primitive code nor an "L...;" class name
          // is refused.
          return false;
       }
       // Non-array names pass only by the package prefix or an exact match; subclasses of the
       // listed types are not accepted.
       return name.startsWith("org.galnelia.kwitte.sm.")
             || name.equals("java.lang.String")
             || name.equals("java.lang.Boolean")
             || name.equals("java.lang.Integer")
             || name.equals("java.lang.Long")
             || name.equals("java.lang.Number")
             || name.equals("java.util.HashMap")
             || name.equals("java.util.LinkedList")
             || name.equals("java.awt.Point")
             || name.equals("java.awt.Color");
    }
 }
