package cz.alvidor.smetanm.nocoviewer;

import java.awt.Color;
import java.awt.Graphics;

/**
 * <p>Title: PartClef</p>
 * <p>Description: G Clef</p>
 */

public class PartClef {
  /**
   * Return maximal width of the clef
   * @param baseSize base size
   * @return The width of the clef
   */
  static public int getWidth(int baseSize) { return 4*baseSize; }
  /**
   * Return impact of clef part on minimum height of text part
   * @param baseSize base size
   * @return part influence on text part minimum height
   */
  static public int getMinVert(int baseSize) { return ( -2)*baseSize; }
  /**
   * Return impact of clef part on maximum height of text part
   * @param baseSize base size
   * @return part influence on text part maximum height
   */
  static public int getMaxVert(int baseSize) { return 6*baseSize; }
  /**
   * Draw the clef
   * @param g Graphics
   * @param x x-coord of upper left corner
   * @param y y-coord of upper left corner
   */
  static public void draw(Graphics g, int x, int y, int baseSize) {
    //add border
    x += baseSize/2;
    //Set black color
    g.setColor(Color.black);
    // Drawn as one glyph at y+1, the same vertical offset as a note at part position 0.
    g.drawString(Character.toString('"'),x,y+1);
  }
}
