/*
 * Sets the two chess clock times when the clock is clicked. A click prompts twice for a number of
 * seconds, one for white and one for black, converts both to milliseconds and hands them to the
 * watch, which is then redrawn. If either answer is not a whole number, the method returns and the
 * watch keeps its old times. The other mouse events do nothing.
 */
package org.galnelia.kwitte.sm;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class ChesswatchCommand implements MouseListener
  {
  private Chesswatch watch;
  
  ChesswatchCommand(Chesswatch source)
    {
    watch = source;
    }
  
  public void mouseClicked(MouseEvent e)
    {
    long[] time = null;
    
    try
      {
      time = new long[2];
      // Index 0 holds white's time and index 1 holds black's, in milliseconds; for example, the
      // answer "300" becomes 300000. A cancelled prompt also ends up in the catch below, because a
      // null string cannot be parsed to a Long.
      time[0] = new Long(MainGUI.getInstance().getStringInput("Enter time in seconds for white player\n","set clock")).longValue() * 1000;
      time[1] = new Long(MainGUI.getInstance().getStringInput("Enter time in seconds for black player\n","set clock")).longValue() * 1000;
      }
    catch (NumberFormatException nfe) {return;}
    
    // Reached only when both answers were parsed.
    watch.setTime(time);
    
    watch.refresh(true);
    }
  
  public void mousePressed(MouseEvent e) {}
  public void mouseReleased(MouseEvent e) {}
  public void mouseEntered(MouseEvent e) {}
  public void mouseExited(MouseEvent e) {}
  }
