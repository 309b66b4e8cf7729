package cz.alvidor.smetanm.nocoviewer;

import java.awt.Color;

/**
 * <p>Title: PartAttribs</p>
 * <p>Description: PartPanel Attributes</p>
 */

public class PartAttribs {
  /** The base size */
  public int baseSize;
  /** Page width */
  public int pageWidth;
  /** Note horizontal border */
  public int borderVert;
  /** Note vertical border */
  public int borderHoriz;
  /** Time beat number */
  public int timeNum;
  /** Time beat denominator */
  public int timeDenom;
  /** Part background color */
  public Color bgColor;
  /** Number of bars in a row */
  public int rowTactNum;
  /** Constructor */
  public PartAttribs() {
    // The defaults are base size 9, page width 500, borders 10 and 3/4 time.
    baseSize = 9;
    pageWidth = 500;
    borderVert = 10;
    borderHoriz = 10;
    timeNum = 3;
    timeDenom = 4;
    rowTactNum = 0;
    bgColor = Color.white;
  }
  /** Copy Constructor */
  public PartAttribs(PartAttribs pattr) {
    this.baseSize = pattr.baseSize;
    this.pageWidth = pattr.pageWidth;
    this.borderHoriz = pattr.borderHoriz;
    this.borderVert = pattr.borderVert;
    this.timeNum = pattr.timeNum;
    this.timeDenom = pattr.timeDenom;
    this.rowTactNum = pattr.rowTactNum;
    // The Color reference is shared. java.awt.Color instances are immutable.
    this.bgColor = pattr.bgColor;
  }
}
