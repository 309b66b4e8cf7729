/*
 * Draws ties between two note positions using four font glyphs of increasing width, with separate
 * glyph sets for ties above and below the notes. getTypeLigSymb chooses the widest glyph that
 * still fits the horizontal gap, and drawUp and drawDown center that glyph between the two x
 * positions. When x2 is not to the right of x1, each method draws the smallest glyph twice. One
 * copy starts at x1 on y1, and the other ends at x2 on y2.
 */
package cz.alvidor.smetanm.nocoviewer;

import java.awt.Color;
import java.awt.Graphics;

public class PartLigature {
	/**
	 * Types 0 to 3 select a glyph of growing width, matching the widths in getWidthLigSymb; any
	 * other type draws nothing.
	 */
	private static void drawUpLig(Graphics g, int x, int y, int type) {
		switch (type) {
		case 0:
			g.drawString("ë", x, y);
			break;
		case 1:
			g.drawString("ì", x, y);
			break;
		case 2:
			g.drawString("í", x, y);
			break;
		case 3:
			g.drawString("î", x, y);
			break;
		}
	}
	private static void drawDownLig(Graphics g, int x, int y, int type) {
		switch (type) {
		case 0:
			g.drawString("ò", x, y);
			break;
		case 1:
			g.drawString("ó", x, y);
			break;
		case 2:
			g.drawString("ô", x, y);
			break;
		case 3:
			g.drawString("õ", x, y);
			break;
		}
	}
	/**
	 * The width grows with the type. For base_size 10, types 0 to 3 give 23, 34, 46 and 70; an
	 * unknown type gives 0.
	 */
	private static int getWidthLigSymb(int type, int base_size) {
	  switch (type) {
		case 0:
			return base_size*23/10;
		case 1:
			return base_size*34/10;
		case 2:
			return base_size*46/10;
		case 3:
			return base_size*70/10;
		}
		return 0;
	}
	/**
	 * Returns the largest type whose width the gap strictly exceeds. For base_size 10 and a gap of
	 * 50, 70 fails and 46 passes, so the type is 2. A gap of at most 34, or x2 not greater than
	 * x1, gives 0.
	 */
	private static int getTypeLigSymb(int x1, int x2, int base_size) {
		if (x2 > x1) {
			if (x2 - x1 > getWidthLigSymb(3, base_size)) return 3;
			if (x2 - x1 > getWidthLigSymb(2, base_size)) return 2;
			if (x2 - x1 > getWidthLigSymb(1, base_size)) return 1;
		} 
		return 0;
	}
	public static void drawUp(Graphics g, int x1, int y1, int x2, int y2, int base_size) {
		g.setColor(Color.black);	
		int typeLS = getTypeLigSymb(x1, x2, base_size);
		
		if (x2 > x1) {
		  // Shifts the start so the glyph is centered in the gap. A gap of 50 with width 46 moves
		  // it right by 2. A type 0 gap narrower than 23 moves it left of x1.
		  x1 += (x2 - x1 - getWidthLigSymb(typeLS, base_size))/2;
		  drawUpLig(g, x1, y1  + base_size*53/10, typeLS);
		} else {
			drawUpLig(g, x1, y1 + base_size*53/10, 0);
			// The second glyph is moved left by its own width so that it ends exactly at x2.
			drawUpLig(g, x2-getWidthLigSymb(0, base_size), y2 + base_size*53/10, 0);
		}
	}
	public static void drawDown(Graphics g, int x1, int y1, int x2, int y2, int base_size) {
		g.setColor(Color.black);
		int typeLS = getTypeLigSymb(x1, x2, base_size);
		if (x2 > x1) {
		  x1 += (x2 - x1 - getWidthLigSymb(typeLS, base_size))/2;
		  drawDownLig(g, x1, y1  - base_size, typeLS);
		} else {
			drawDownLig(g, x1, y1 - base_size, 0);
			drawDownLig(g, x2-getWidthLigSymb(0, base_size), y2 - base_size, 0);
		}
	}
}
