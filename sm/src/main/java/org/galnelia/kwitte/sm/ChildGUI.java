package org.galnelia.kwitte.sm;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 The view for all child windows...
 */

@SuppressWarnings({"serial"})
public class ChildGUI extends JInternalFrame
  {
  /**
   Switches to true at window disposal, so display() stops writing to the text area.
   Volatile because it is accessed from other threads.
   */
  private volatile boolean closing = false;
  
  // needs to be accessible from ChildCommand
  public JTextField inputField;
  JPanel inputPanel;
  public JTextArea textBuffer;
  
  ChildCommand windowCommand;
  
  ChildGUI(ChildCommand source, String title)
    {
    super(title,true,true);
    
    windowCommand = source;

    setIconifiable(true);
    setMaximizable(true);
    addInternalFrameListener(windowCommand);
    
    inputField = new JTextField();
    getContentPane().add(inputField, "South");
    inputField.addActionListener(windowCommand);

    textBuffer = new JTextArea();
    textBuffer.setPreferredSize(null);
    textBuffer.setBorder(BorderFactory.createEtchedBorder());
    textBuffer.setTabSize(4);
    textBuffer.setLineWrap(true);
    textBuffer.setWrapStyleWord(true);
    textBuffer.setEditable(false);
    getContentPane().add(textBuffer,"Center");
    getContentPane().add(new JScrollPane(textBuffer));

    JToolBar buttonbar = new JToolBar();
    buttonbar.setFloatable(false);
    JButton jb = new JButton(new ImageIcon(getClass().getResource("Save24.gif")));
    jb.setActionCommand("Save");
    buttonbar.add(jb);
    jb.addActionListener(windowCommand);
    jb.setToolTipText("save buffer");
    jb = new JButton(new ImageIcon(getClass().getResource("Chess.gif")));
    jb.setActionCommand("Chess");
    buttonbar.add(jb);
    jb.addActionListener(windowCommand);
    jb.setToolTipText("play a game of chess");
    getContentPane().add(buttonbar,"North");
    }

  /**
   Synchronized so that callers from several threads need not handle concurrency themselves.
   The text is appended on the event dispatch thread, each call with its own printjob.
   */
  public synchronized void display(final String text)
    {
    if (closing) return;

    Runnable printjob = new Runnable()
      {
      public void run()
        {
        textBuffer.append(text);
        textBuffer.setCaretPosition(textBuffer.getDocument().getLength());
        }
      };
    
    if (SwingUtilities.isEventDispatchThread())
      printjob.run();
    else
      SwingUtilities.invokeLater(printjob);
    }
  
  /**
   Returns the textBuffer content.
   */
  public String getText()
    {
    String returns = "";
    
    try
      {
      returns = textBuffer.getText();
      }
    catch (NullPointerException npe) {}
    
    return returns;
    }
  
  /** Gives the focus back to the input field after some action. */
  public void refocus()
    {
    inputField.grabFocus();
    }
  
  public ChessGUI getChessGUI()
    {
    return windowCommand.getChess().getChessGUI();
    }
  
  public void setClosing()
    {
    closing = true;
    }
  }
