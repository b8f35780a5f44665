package org.galnelia.kwitte.sm;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

/**
 * A rook.
 */

class Rook extends Chessman {
	
	/**
	 * Calls {@link Chessman#Chessman(Point,Color)} using its constructor.
	 * It also sets the name to "Rook".
	 */
	
	public Rook(Point pos, Color col) {
		super(pos, col);
		name = "Rook";
	}
	
	public Chessman clone(Point pos) {
		return new Rook(pos, color);
	}
	
	/**
	 * Draws a rook onto a {@link java.awt.Graphics} object.
	 * @param g    The Graphics object.
	 * @param gridfieldwidth    The width of one field.
	 */
	
	public void draw(Graphics g, int gridfieldwidth) {
		// All offsets scale with the field width. Width 40 gives p0 = 10, the top of the
		// battlements.
		int xpos = toPixel(gridfieldwidth, (int)position.getX());
		int ypos = toPixel(gridfieldwidth, (int)position.getY());
		int p0 = (int)(gridfieldwidth*0.25);
		int p1 = (int)(gridfieldwidth*0.3);
		int p2 = (int)(gridfieldwidth*0.35);
		int p3 = (int)(gridfieldwidth*0.4);
		int p4 = (int)(gridfieldwidth*0.45);
		int p5 = (int)(gridfieldwidth*0.7);
		int p6 = (int)(gridfieldwidth*0.9);
		// The outline starts at the bottom left, runs up the right side, and crosses three
		// battlements at height p0 with gaps dipping to p2. It then comes down the left side.
		// Right-hand x values are width minus the matching left offset.
		int[] x_coords = new int[] { p0+xpos, 
									 gridfieldwidth-p0+xpos,
									 gridfieldwidth-p2+xpos,
									 gridfieldwidth-p2+xpos,
									 gridfieldwidth-p1+xpos,
									 gridfieldwidth-p1+xpos,
									 gridfieldwidth-p3+xpos,
									 gridfieldwidth-p3+xpos,
									 gridfieldwidth-p4+xpos,
									 gridfieldwidth-p4+xpos,
									 p4+xpos, p4+xpos, p3+xpos, p3+xpos,
									 p1+xpos, p1+xpos, p2+xpos, p2+xpos};
		int[] y_coords = new int[] { p6+ypos, p6+ypos, p5+ypos, p4+ypos,
									 p3+ypos, p0+ypos, p0+ypos, p2+ypos,
									 p2+ypos, p0+ypos, p0+ypos, p2+ypos,
									 p2+ypos, p0+ypos, p0+ypos, p3+ypos,
									 p4+ypos, p5+ypos};
		g.setColor(color);
		g.fillPolygon(x_coords, y_coords, x_coords.length);
		// The black outline is drawn last so it stays visible over the fill.
		g.setColor(Color.black);
		g.drawPolygon(x_coords, y_coords, x_coords.length);
	}
}
