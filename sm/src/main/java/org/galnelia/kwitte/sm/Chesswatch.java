package org.galnelia.kwitte.sm;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

 /**
  * the chesswatch measures how long each of the two players is "active"
  * (<tt>Chess</tt> knows who is active at the moment).
  * The time is stored in milliseconds; index 0 of a time array is white's
  * time, index 1 black's. The display shows full minutes.
  */
 public class Chesswatch extends JPanel {

    private TimeDisplay whiteTimeDisplay;
    private TimeDisplay blackTimeDisplay;

    private class TimeDisplay extends JLabel {

       private Border border = BorderFactory.createLineBorder(Color.black);
       private Border noBorder = BorderFactory.createEmptyBorder();

       TimeDisplay(String data) {
          super(data);
       }

       public void activate() {
          this.setBorder(border);
       }
       public void deactivate() {
          this.setBorder(noBorder);
       }
    }

    private ChessGUI gui;

    private long totalStarttime,
                 moveStarttime,
                 timeOffset;
    /**
     * Times are in milliseconds and are written both by the timing thread and by setTime.
     */
    private long whiteTime, blackTime,
                 timediff,
                 oldTime, newTime;
    private boolean whiteMove;
    private volatile boolean timeOverride;
    private volatile boolean evaluated = true; // evaluated last long value or not?
    private volatile boolean activated;    // still running or stopped?
    /**
     * True only while the timing thread sleeps; press and getTime poll it.
     */
    private volatile boolean waiting;
    private Thread thread;        // for timing of the moves

    /**
     * creates the new Chesswatch and draws the two time displays; the
     * display of the currently active player gets a border
     */
    Chesswatch(ChessGUI gui) {
       this.gui = gui;
       this.totalStarttime = System.currentTimeMillis();
       this.whiteTime = 0;
       this.blackTime = 0;
       // create the layout and add the components; move the clocks horizontally
       setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
       whiteTimeDisplay = new TimeDisplay("white: 0");
       blackTimeDisplay = new TimeDisplay("black: 0");
       add(whiteTimeDisplay);
       add(new JLabel(" - "));
       add(blackTimeDisplay);
       // White starts with the clock, but nothing is timed until run() is called.
       whiteTimeDisplay.activate();
       whiteMove = true;
       addMouseListener(new ChesswatchCommand(this));
       activated = false;
    }

    /**
     * Interrupting the sleep lets the loop see activated as false and end. The border then marks
     * whoever is to move.
     */
    public void stop() {
       activated = false;
       if(waiting)
          thread.interrupt();
       if(gui.getChess().whiteMove())
          whiteTimeDisplay.activate();
       else
          blackTimeDisplay.activate();
    }

    /**
     * Starts the timing thread unless the watch is already running.
     */
    public void run() {
       if(activated)
          return;
       // Checked again under the lock so two callers can't both start a timing thread.
       synchronized(this) {
          if(activated)
             return;

          timediff = 0;
          activated = true;
       }
       thread = new Thread() {
          public void run() {
             oldTime = System.currentTimeMillis();
             while(activated) {
                // get the player whose turn it is
                whiteMove = gui.getChess().whiteMove();
                long sleeptime;
                // sleep until the current minute of the active player
                // is over
                if(whiteMove == true) {
                   // Example: whiteTime 125000 has 5000 ms of its current minute used, so the
                   // thread sleeps 55000 + 100 = 55100 ms. The extra 100 ms makes it wake just
                   // after the minute changes.
                   sleeptime = 60000 - whiteTime % 60000 + 100L;
                   whiteTimeDisplay.activate();
                   blackTimeDisplay.deactivate();
                }
                else {
                   sleeptime = 60000 - blackTime % 60000 + 100L;
                   blackTimeDisplay.activate();
                   whiteTimeDisplay.deactivate();
                }
                // Elapsed time is measured from here, after the borders have been set.
                oldTime = System.currentTimeMillis();
                // set by setTime() to keep the measured time from
                // overwriting the new one
                timeOverride = false;
                try {
                   waiting = true;
                   Thread.sleep(sleeptime);
                }
                // press() interrupts the sleep so the time is updated
                catch(InterruptedException ie) {
                } finally {
                   waiting = false;
                   // evaluated stays false until the elapsed time has been added, so send()
                   // doesn't read a value that is being updated.
                   evaluated = false;
                }
                if(!timeOverride) {
                   newTime = System.currentTimeMillis();
                   // Whether woken by the timer or by press(), the elapsed time goes to whoever
                   // was to move when the sleep began.
                   timediff = newTime - oldTime;
                   if(whiteMove == true)
                      setWhite(whiteTime + timediff);
                   else
                      setBlack(blackTime + timediff);
                }
                evaluated = true;
             }
          }
       };
       thread.start();
    }
    /**
     * wakes the timing thread so it evaluates the time and the player
     * who has the clock now
     */
    public void press() {
       // not running?
       if(!activated)
          return;

       // Blocks the caller, polling every 250 ms until the timing thread sleeps, then wakes it.
       evaluated = false;
       // wait until the thread actually waits for the next call
       while(!waiting) {
          try {Thread.sleep(250L);}
          catch(InterruptedException e) {}
       }
       if(waiting)
          thread.interrupt();
       else
          press();
    }

    /**
     * set the time of white and black
     */
    public void setTime(long[] times) {
       // Only a message is printed. Fewer than two entries throw ArrayIndexOutOfBoundsException
       // below; extra entries are ignored.
       if(times.length != 2)
          System.err.println("invalid time format for chesswatch");
       whiteTime = times[0];
       blackTime = times[1];
       // Stops the woken thread from adding its elapsed time on top of the new values.
       timeOverride = true;
       press();
    }
    // set white's time and refresh the display
    private void setWhite(long time) {
       whiteTime = time;
       refresh();
    }
    // analogous
    private void setBlack(long time) {
       blackTime = time;
       refresh();
    }

    /**
     * refresh the current view and display the current state; if
     * <tt>useSend</tt> is true the time is also sent
     */
    public void refresh(boolean useSend) {
       // Shows whole minutes only; for example, 125000 ms shows 2.
       whiteTimeDisplay.setText("white: " +
                                (whiteTime/(60000)));
       blackTimeDisplay.setText("black: " +
                                (blackTime/(60000)));
       blackTimeDisplay.repaint();
       whiteTimeDisplay.repaint();
       if(useSend)
          this.send();
    }

    public void refresh() {
       refresh(false);
    }

    /**
     * send the current time to the chess-model once the last value
     * has been evaluated
     */
    public void send() {
       // Polls every 50 ms while the timing thread is adding elapsed time.
       while(!evaluated) {
          try {Thread.sleep(50L);}
          catch(InterruptedException e) {}
       }
       gui.getChess().sendTime(new long[] {whiteTime, blackTime});
    }
    /**
     * polling for the current time; wait until Clock waits
     */
    public long[] getTime() {
       // While the watch runs, returns only when the timing thread sleeps, so both values are
       // settled. A watch that is not running gives its times at once.
       while(activated && !waiting) {
          try {Thread.sleep(100L);}
          catch(InterruptedException e) {}
       }
       return new long[] {whiteTime, blackTime};
    }
    /**
     * output a line on the child GUI of the chess-model
     */
    private void print(String output) {
       gui.getChess().getChildGUI().display(output + "\n");
    }

    /**
     * active period will be converted to a string containing the time
     * in format mm:ss,mmm
     * "mmm" is milliseconds, "ss" seconds and "mm" minutes
     */
    public static String dateString(long time) {
       int minutes, seconds, milliseconds;
       // Example: 125042 gives minutes 2, seconds 125 - 120 = 5 and milliseconds 42, so
       // "02:05,042". Minutes of 100 or more print with all their digits.
       minutes = (int)(time/(60000));
       seconds = ((int)time/1000) -minutes *60;
       milliseconds = (int)(time -seconds *1000 -minutes *60000);
       return "" + ( minutes < 10 ? "0" + minutes : minutes+"") + ':' +
              (seconds < 10 ? "0" + seconds : seconds) +  ',' +
              (milliseconds < 10 ? "0" : "") +
              (milliseconds < 100 ? "0" : "") + milliseconds;
    }
 }
