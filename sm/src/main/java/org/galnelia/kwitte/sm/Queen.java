package org.galnelia.kwitte.sm;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

/**
 * A queen.
 */
class Queen extends Chessman {
	
	/**
	 * Calls {@link Chessman#Chessman(Point,Color)} using its constructor.
	 * It also sets the name to "Queen".
	 */
	
	public Queen(Point pos, Color col) {
		super(pos, col);
		name = "Queen";
	}
	
	public Chessman clone(Point pos) {
		return new Queen(pos, color);
	}
	
	/**
	 * Draws a queen onto a {@link java.awt.Graphics} object.
	 * @param g                The Graphics object.
	 * @param gridfieldwidth    The width of one field.
	 */
	
	public void draw(Graphics g, int gridfieldwidth) {
		// Each p value is a fixed fraction of the field width, so the queen scales with the board.
		// For width 40, p0 is 10 and p2 is 20.
		int xpos = toPixel(gridfieldwidth, (int)position.getX());
		int ypos = toPixel(gridfieldwidth, (int)position.getY());
		int p0 = (int)(gridfieldwidth*0.25);
		int p1 = (int)(gridfieldwidth*0.4);
		int p2 = (int)(gridfieldwidth*0.5);
		int p3 = (int)(gridfieldwidth*0.9);
		int p4 = (int)(gridfieldwidth*0.7);
		int p5 = (int)(gridfieldwidth*0.35);
		int p6 = (int)(gridfieldwidth*0.15);
		// The right-hand points mirror the left ones as width minus offset, so the crown is
		// symmetric about the centre at p2.
		int[] x_coords = new int[] { p0+xpos, 
									 gridfieldwidth-p0+xpos,
									 gridfieldwidth-p1+xpos,
									 gridfieldwidth-p0+xpos,
									 gridfieldwidth-p1+xpos,
									 p2+xpos, p1+xpos, p0+xpos, p1+xpos };
		int[] y_coords = new int[] { p3+ypos, p3+ypos, p4+ypos, p0+ypos,
									 p5+ypos, p6+ypos, p5+ypos, p0+ypos,
									 p4+ypos };
		g.setColor(color);
		g.fillPolygon(x_coords, y_coords, x_coords.length);
		// The outline is drawn after the fill so the black edge stays on top of the piece color.
		g.setColor(Color.black);
		g.drawPolygon(x_coords, y_coords, x_coords.length);
	}
}
