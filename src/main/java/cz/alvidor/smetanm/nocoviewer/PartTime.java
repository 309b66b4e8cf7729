/*
 * Draws the time signature and reports the box it takes up for layout. Only 1/1, 4/4, 3/4 and 2/4
 * draw anything; any other pair draws nothing but still gets the same width. 2/4 stacks two
 * glyphs, the second raised by 2*base_size.
 */
package cz.alvidor.smetanm.nocoviewer;

import java.awt.Color;
import java.awt.Graphics;

public class PartTime {
	public static int getWidth(int base_size) {
		return base_size*25/10;
	}
	public static int getMinVert(int base_size) {
		return 0;
  }
	public static int getMaxVert(int base_size) {
    return base_size*4;
  }
	public static void draw(Graphics g, int x, int y, int base_size, int num, int denom) {
		g.setColor(Color.black);
		if ((num == 1) && (denom == 1)) {
			g.drawString("%", x, y+1);
		}
		if ((num == 4) && (denom == 4)) {
			g.drawString("(", x, y+1);
		}
		if ((num == 3) && (denom == 4)) {
			g.drawString("'", x, y+1);
		}
		if ((num == 2) && (denom == 4)) {
			g.drawString("}", x, y+1);
			g.drawString("|", x, y+1-2*base_size);
		}
	}
}
