package org.galnelia.kwitte.sm;

import java.awt.Color;
import java.awt.Point;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JOptionPane;

 /**Diese Klass haelt alle relevanten informationen um ein Schachspiel verwalten
  * zu koennen. Hier werden alle (wichtigen) Methoden zum managen des Schachspiels
  * geboten. Sie sind die Interfaces fuer Zuege, verschieben von Figuren etc.
  */
public class Chess
{
    private HashMap position;
    private ChessGUI chessgui;
    private Chessman[] allChessmen;
    private MoveHistoryModel history;
    private int historyIndex;
    private volatile boolean moveblock;
    private boolean whiteMove = true;

    ChildCommand source; //Netzwerkroutine zum versenden der Daten
    /**
     * Static, so the flip state is shared by every Chess instance.
     */
    static boolean flipped=false;
    boolean isHidden = false;

    private String move = "";
    private boolean moveComplete = false;


    Chess(ChildCommand source)
    {
        this.source = source;
        history = new MoveHistoryModel();

        // reset() runs before allChessmen exists and creates the ChessGUI on its first call.
        reset();

        // Templates for the chooser dialog. Their positions are irrelevant because
        // chooseChessman() clones them; Empty comes first as the default choice.
        allChessmen = new Chessman[] {
            new Empty(new Point(0, 0), Color.orange),
            new King(new Point(0, 0), Color.orange),
            new King(new Point(0, 0), Color.black),
            new Queen(new Point(0, 0), Color.orange),
            new Queen(new Point(0, 0), Color.black),
            new Rook(new Point(0, 0), Color.orange),
            new Rook(new Point(0, 0), Color.black),
            new Bishop(new Point(0, 0), Color.orange),
            new Bishop(new Point(0, 0), Color.black),
            new Knight(new Point(0, 0), Color.orange),
            new Knight(new Point(0, 0), Color.black),
            new Pawn(new Point(0, 0), Color.orange),
            new Pawn(new Point(0, 0), Color.black) 
        };
    }


    /**Initialisiert das Schachbrett.
     *
     */
    public void reset()
    {
        this.whiteMove = true;
        historyIndex = 0;
        // Clears the history silently, so nothing is sent to the opponent.
        sethistory(new LinkedList(), true);

        position = new HashMap();

        if(chessgui == null)
            chessgui = new ChessGUI(this);
        else
        {
            // Only on later resets: the existing clock is pressed and then stopped.
            chessgui.getWatch().press();
            chessgui.getWatch().stop();
        }

        //Weisse Spieler:

        move(new King(new Point(4, 7), Color.orange), false, false, false);
        // Orange (white) pieces occupy rows 6 and 7, black rows 0 and 1; rows 2 to 5 (y < 8 - 2)
        // are filled with Empty.
        move(new Queen(new Point(3, 7), Color.orange), false, false, false);

        move(new Knight(new Point(1, 7), Color.orange), false, false, false);
        move(new Bishop(new Point(2, 7), Color.orange), false, false, false);
        move(new Rook(new Point(0, 7), Color.orange), false, false, false);

        move(new Knight(new Point(6, 7), Color.orange), false, false, false);
        move(new Bishop(new Point(5, 7), Color.orange), false, false, false);
        move(new Rook(new Point(7, 7), Color.orange), false, false, false);

        //Bauern
        for(int x = 0; x < 8; ++x)
            move(new Pawn(new Point(x, 6), Color.orange), false, false, false);

        //Mittige Zellen leeren:
        for(int y = 2; y < 8 - 2; ++y)
            for(int x = 0; x < 8; ++x)
                move(new Empty(new Point(x, y), Color.orange), false, false, false);

        //Gegner
        move(new King(new Point(4, 0), Color.black), false, false, false);
        move(new Queen(new Point(3, 0), Color.black), false, false, false);

        move(new Knight(new Point(1, 0), Color.black), false, false, false);
        move(new Bishop(new Point(2, 0), Color.black), false, false, false);
        move(new Rook(new Point(0, 0), Color.black), false, false, false);

        move(new Knight(new Point(6, 0), Color.black), false, false, false);
        move(new Bishop(new Point(5, 0), Color.black), false, false, false);
        move(new Rook(new Point(7, 0), Color.black), false, false, false);

        //Bauern
        for(int x = 0; x < 8; ++x)
            move(new Pawn(new Point(x, 1), Color.black), false, false, false);

        // Both clocks restart at zero.
        setTime(new long[] { 0, 0 });
    }


    /**Gibt die aktuelle Stellung als HashMap zurueck.
     */
    public HashMap getPosition()
    {
        return position;
    }


    /**Sendet die Variable <i>whiteMove</i> an den Gegenspieler, damit dieser
     *weiss wer am Zug ist.
     */
    public void sendWhiteMove()
    {
        source.sendManoeuvre(new Boolean(whiteMove));
    }


    /**Setzt die Variable <i>whiteMove</i>.
     */
    public void setWhiteMove(Boolean whiteMove)
    {
        this.whiteMove = whiteMove.booleanValue();
    }


    /**Setzt die Relevanten Dinge im Schachgame
     * @param silent bewirkt dass der Zug wie immer ausgefuehrt wird, jedoch nicht ueber das Internet gesendet wird.
     * Dies wird dazu genutzt um eingehende Zuege zu verarbeitken
     */
    public void move(HashMap position, boolean silent)
    {
        // Blocks while a replay holds moveblock, then replaces the whole position map.
        waitMove();
        this.position = position;
        if(!silent)
            source.sendManoeuvre(position);
        chessgui.repaint();
    }


    /**Setzt eine <i>Chessman</i> in der Schachfeld (vorausgesetzt sie ist nicht <b>null</b> .*/
    public void move(Chessman chessman, boolean moveblock, boolean sendsave, boolean moveHistory)
    {
        // A null piece, e.g. from a cancelled chooser, is ignored.
        if(chessman == null)
            return;

        // Points compare by coordinates, so this replaces whatever piece occupied the square.
        position.put(chessman.getPosition(), chessman);
        chessgui.repaint();
    }


    /**Setzt mehrere <i>Chessman</i> auf dem Schachbrett.
     * @param sendsave bewirkt dass der ganze Zug ueber das Internet gesendet wird.
     * @param moveHistory bewirkt dass der Zug in die History aufgenommen wird.
     */
    public void move(Move move, boolean moveblock, boolean sendsave, boolean moveHistory)
    {
        chessgui.getWatch().run();

        // History steps call with all flags false and skip the wait. replay() depends on that,
        // since it holds moveblock during those steps.
        if (moveblock || sendsave || moveHistory)
            waitMove();

        try
        {
            Iterator i = move.iterator();
        
            while(i.hasNext())
                move((Chessman)i.next(), moveblock, sendsave, moveHistory);
        }
        catch(ClassCastException cce)
        {
            System.err.println(cce
                + " @ Chess.move(Move)");
        }


        if(moveHistory) //History updaten
        {
            // The side to move becomes the opposite of the side that made this move.
            whiteMove = !move.whiteMove();

            // historyIndex counts moves stepped back from the end. A new move discards them: size
            // 5, index 2 removes 2, then adds, giving 4.
            if(this.historyIndex != 0)
                while(this.historyIndex >= 1)
                {
                    this.history.removeLast();
                    --this.historyIndex;
                }
            history.add(move);
            chessgui.scrollDown();
        }

        chessgui.getWatch().press();

        if(sendsave)
        {
            source.sendManoeuvre(move);
            chessgui.getWatch().send();
            chessgui.getWatch().refresh();
        }
    }


    /**Waehlt eine Schachfigur aus (fuer die Aufstellung), die es dann auf das Brett zu setzen gilt.
     */
    public Chessman chooseChessman(Point position)
    {
        try
        {
            // Returns one of allChessmen, or null on cancel.
            Chessman chessman = (Chessman)JOptionPane.showInputDialog(
                chessgui, "enter chessman for position " + this.toChessNotation(position),
                "set chessman", JOptionPane.QUESTION_MESSAGE, null, allChessmen, allChessmen[0]);

            if(chessman == null)
                return null;

            // Places a copy, never the shared template.
            return chessman.clone(position);
        }
        catch(Exception x)
        {
            System.err.println(x
                + " @ Chess.chooseChessman()");
            return null;
        }
    }


    private void waitMove()
    {
        // Polls every 250 ms until replay() releases moveblock.
        while(this.moveblock)
            try
            {
                Thread.sleep(250);
            }
            catch(InterruptedException e)
            {
                System.err.println(e + " @ Chess.move(chessman)");
            }
    }


    /**Nimmt den letzten Zug zurueck und spielt ihn nach 500 ms erneut ab.
     */
    public void replay()
    {
        // A replay already in progress makes this call do nothing.
        if(this.moveblock)
            return;
        this.moveblock = true;

        historyBack(true);
        // The forward step runs 500 ms later on a Timer thread, which then releases moveblock and
        // ends.
        final Timer timer = new Timer();
        timer.schedule(
            new TimerTask()
            {
                public void run()
                {
                    historyForward(true);
                    moveblock = false;
                    timer.cancel();
                }
            },
            500);
    }


    /**Geht einen Zug in der History nach hinten, damit man sich die Spielabfolge zu Gemuete fuehren kann.
     */
    public void historyBack()
    {
        historyBack(false);
    }


    /**Geht einen Zug in der History nach hinten, damit man sich die Spielabfolge zu Gemuete fuehren kann.
     */
    public void historyBack(boolean silent)
    {
        try
        {
            // The index is incremented before get() can throw. Size 4, index 0 undoes element 3
            // and leaves index 1.
            this.move(((Move)history.get(history.size() - this.historyIndex++ - 1)).getReversedMove(), false, false, false);
        }
        catch(IndexOutOfBoundsException iex)
        {
            // Out of range clamps the index to the history size, or 0 when empty.
            if(this.history.isEmpty())
                this.historyIndex = 0;
            else
                this.historyIndex = this.history.size();
            if(!silent)
                JOptionPane.showMessageDialog(chessgui,
                                "I can't remember any previous move",
                                "end of history",
                                JOptionPane.WARNING_MESSAGE);
        }
        finally
        {
            if(!silent)
                source.sendManoeuvre("\\\\<\\\\");
        }
    }


    /**Geht einen Zug in der History nach vorne, damit man sich die Spielabfolge zu Gemuete fuehren kann.
     */
    public void historyForward()
    {
        historyForward(false);
    }


    /**Geht einen Zug in der History nach vorne, damit man sich die Spielabfolge zu Gemuete fuehren kann.
     */
    public void historyForward(boolean silent)
    {
        try
        {
            // Decremented before the lookup. Size 4, index 1 replays element 3. At index 0 it
            // becomes -1, get(4) throws, and the index is reset to 0.
            this.historyIndex--;

            this.move(((Move)history.get(history.size() - this.historyIndex - 1)), false, false, false);
        }
        catch(IndexOutOfBoundsException iex)
        {
            this.historyIndex = 0;
            if(!silent)
                JOptionPane.showMessageDialog(chessgui,
                                "That was the latest position in the game",
                                "end of history",
                                JOptionPane.WARNING_MESSAGE);
        }
        finally
        {
            if(!silent)
                source.sendManoeuvre("\\\\>\\\\");
        }
    }


    /**Gibt die Position einer Schachfigur in Notation<br> (zB. d3) aus.
     */
    private String toChessNotation(Chessman chessman)
    {
        return toChessNotation(chessman.getPosition());
    }


    /**Gibt die Position <i>d</i>(Punkt) in Schachpositionsnotation aus.
     * @see #toChessNotation(Chessman)
     */
    private String toChessNotation(Point d)
    {
        // 97 is 'a' and row 0 is rank 8, so Point(3, 5) gives "d3".
        return "" + (char)((int)(d.getX()) + 97) + "" + ((8 - ((int)(d.getY()))));
    }


    /**Gibt die Schachfigur auf <i>position</i> zurueck.
     */
    public Chessman getChessman(Point position)
    {
        try
        {
            // A square missing from the map yields null; the Empty fallback applies only when the
            // lookup throws.
            return (Chessman)this.position.get(position);
        }
        catch(Exception e)
        {
            return new Empty(position, Color.orange);
        }
    }


    /**Gibt eine leere Zelle bei <i>position</i> zurueck.*/
    public Chessman getEmpty(Point position)
    {
        return new Empty(position, Color.orange);
    }


    /**(De)aktiviert die sichtbarkeit des Schachspiels.
     */
    public void hide()
    {
        // Toggles isHidden and sets visibility to its negation.
        this.chessgui.setVisible(!(isHidden = !isHidden));
    }


    public void shutdown()
    {
        chessgui.setVisible(false);
        chessgui.dispose();
        chessgui.getWatch().stop();
    }


    public void flipBoard()
    {
        flipped=!flipped;
        chessgui.repaint();
    }

    public static boolean isFlipped()
    {
        return flipped;
    }

    public void setmoveComplete(boolean moveComplete)
    {
        this.moveComplete = moveComplete;
    }


    /**Gibt die Feldgroesze in Pixelwerten zurueck<br>
	 */
	public int getFieldsize()
	{
        try
        {
            // The smaller board side divided by 8.7 leaves a margin beyond eight squares; e.g. 435
            // px gives 50.
            return ((int)(this.chessgui.getBoardHeight() < this.chessgui.getBoardWidth() ?
                           this.chessgui.getBoardHeight() / 8.7 : this.chessgui.getBoardWidth() / 8.7));
        }
        catch(NullPointerException e)
        {
            // Used while chessgui is still null during construction.
            return 40;//DEFAULT
        }
	}

    public LinkedList gethistory()
    {
        return history.getLinkedList();
    }

    public int getMoveNumber()
    {
        // With n = size - historyIndex, integer division makes this (n + 1) / 2 + 1, since the
        // cast drops the .5. So n = 0 gives 1 and n = 3 gives 3.
        return (int)((this.history.getSize() - historyIndex + 1) / 2 + .5) + 1;
    }

    public MoveHistoryModel getMoveHistoryModel()
    {
        return this.history;
    }

    public Integer gethistoryIndex()
    {
        return new Integer(historyIndex);
    }

    public void sethistory(LinkedList history, boolean silent)
    {
        this.history.setList(history);
        if(!silent)
            source.sendManoeuvre(history);
    }


    public void sethistoryIndex(Integer historyIndex, boolean silent)
    {
        this.historyIndex = historyIndex.intValue();
        if(!silent)
            source.sendManoeuvre(historyIndex);
    }


    public boolean whiteMove()
    {
        return whiteMove;
    }


    /**Sendet die Time an den Gegenspieler
     */
    public void sendTime(long[] time)
    {
        // Anything other than two values is only logged and not sent.
        if(time.length != 2)
            System.err.println("error in Chess.sendTime()");
        else
            source.sendManoeuvre(time);
    }

    /**Gibt die Zeitwerte (long[2]) der Uhr zurueck.
     */
    public long[] getTime()
    {
        return chessgui.getWatch().getTime();
    }

    /**Setzt die Zeit der Watch auf den uebergebenen Wert
     * @param x long[2]
     */
    public void setTime(long[] x)
    {
        // Anything other than two values is only logged, and the clock is left unchanged.
        if(x.length != 2)
            System.err.println("error in Chess.sendTime()");
        else
        {
            this.chessgui.getWatch().setTime(x);
            chessgui.getWatch().refresh();
        }
    }

    /**Sendet die Time an den Gegenspieler
     */
    public void sendTime()
    {
        chessgui.getWatch().send();
    }


    public void adjustMoveHistoryModel()
    {
        // Adds and removes a placeholder move, leaving the history contents as before while the
        // model registers both changes.
        history.add(Move.getInstance(getEmpty(new Point(0, 0)), getEmpty(new Point(0, 0)), this));
        history.removeLast();
    }

    public ChildGUI getChildGUI()
    {
        return source.getChildGUI();
    }

    public ChessGUI getChessGUI()
    {
        return chessgui;
    }
}
