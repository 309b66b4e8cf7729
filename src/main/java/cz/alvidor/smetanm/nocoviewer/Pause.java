/*
 * Represents a rest whose length value (1, 2, 4 up to 64) selects the glyph to draw. The extension
 * flag adds a dot glyph and extra width. The two constructors and clone keep only these two
 * fields. getFrLength and getLengthName come from NoSy and feed the MusicXML output.
 */
package cz.alvidor.smetanm.nocoviewer;

import java.awt.Color;
import java.awt.Graphics;
import java.io.FileWriter;
import java.io.IOException;

public class Pause extends NoSy {
	public Pause(int length, boolean extension) {
	  this.length=length;
	  this.extension=extension;
	}
	public Pause(Pause pause) {
	  length = pause.length;
	  extension = pause.extension;
	}
	/**
	 * The dot adds half a baseSize. For base_size 10, the width is 25, or 30 when dotted.
	 */
	public int getWidth(int base_size) {
    if (extension) {
      return base_size*15/10 + base_size + base_size/2;
    } else {
      return base_size*15/10 + base_size;
    }
  }
	public int getMinVert(int base_size) {
	  return 0;
	}
	public int getMaxVert(int base_size) {
	  // Lengths of 64 and above need one more baseSize of height, matching the glyph raised by
	  // 2*base_size in drawSixtyFourthPause.
	  if (length<64)
		  return 5*base_size;
		else
		  return 6*base_size;
	}
	public String toString() {
	  if (extension) {
	    return "Pause: "+length+".-";
	  } else {
	    return "Pause: "+length+"-";
	  }
	}
	public void draw(Graphics g, int x, int y, int base_size) {
		// Leaves half a baseSize of margin before the glyph, inside the width from getWidth.
		x += base_size/2;
		g.setColor(Color.black);
		// A length outside the listed values draws no rest glyph, but a dot is still drawn if
		// extension is set.
		switch (length) {
		  case (1):
		    drawFullPause(g,x,y,base_size);
		    break;
		  case (2):
		    drawHalfPause(g,x,y,base_size);
		    break;
		  case (4):
		    drawQuartPause(g,x,y,base_size);
		    break;
		  case (8):
		    drawEighthPause(g,x,y,base_size);
		    break;
		  case (16):
		    drawSixteenthPause(g,x,y,base_size);
		    break;
		  case (32):
		    drawThirtySecondPause(g,x,y,base_size);
		    break;
		  case (64):
		    drawSixtyFourthPause(g,x,y,base_size);
		    break;
		}
		if (extension)
		  drawExtension(g, x+base_size, y-base_size*23/10, base_size);
	}
	private void drawExtension(Graphics g, int x, int y, int base_size) {
	  g.drawString("d", x, y+1);
	}
	private void drawFullPause(Graphics g, int x, int y, int base_size) {
		g.drawString("€",x, y+1);
	}
	private void drawHalfPause(Graphics g, int x, int y, int base_size) {
	  g.drawString("‚",x, y+1);
	}
	private void drawQuartPause(Graphics g, int x, int y, int base_size) {
	  g.drawString("ƒ",x, y+1);
	}
	private void drawEighthPause(Graphics g, int x, int y, int base_size) {
	  g.drawString("„",x, y+1);
	}
	private void drawSixteenthPause(Graphics g, int x, int y, int base_size) {
	  g.drawString("…",x, y+1);
	}
	private void drawThirtySecondPause(Graphics g, int x, int y, int base_size) {
	  // Stacks two glyphs. The second is half a baseSize right and one baseSize higher; the 64th
	  // rest uses a two-baseSize rise.
	  g.drawString("…",x, y+1);
	  g.drawString("„",x+base_size/2, y+1-base_size);
	}
	private void drawSixtyFourthPause(Graphics g, int x, int y, int base_size) {
	  g.drawString("…",x, y+1);
	  g.drawString("…",x+base_size/2, y+1-2*base_size);
	}
	public Object clone() {
	  // Builds a new object through the copy constructor instead of calling super.clone.
	  return new Pause(this);
	}
  public void xmlWrite(FileWriter fw, boolean begLig, boolean endLig) 
    throws IOException {
    fw.write("      <note>\n");
    fw.write("        <rest/>\n");
    // At 16 divisions per quarter a whole note is 64, so a quarter gives 16 and a dotted quarter 24.
    fw.write("        <duration>"+(64*getFrLength().getNum()/getFrLength().getDenom())+"</duration>\n");
    fw.write("        <type>"+getLengthName()+"</type>\n");
    // The dot is written whenever extension is set, for any length.
    if (extension)
      fw.write("        <dot/>\n");
    fw.write("      </note>\n");
  }
}
