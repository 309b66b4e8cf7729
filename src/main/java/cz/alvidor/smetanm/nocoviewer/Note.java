package cz.alvidor.smetanm.nocoviewer;

import java.awt.Color;
import java.awt.Graphics;
import java.io.FileWriter;
import java.io.IOException;

/**
 * <p>Title: Note</p>
 * <p>Description: Musical note NoSy</p>
 */

public class Note extends NoSy {

  /** C */
  public static final int NOTE_C = 1;
  /** D */
  public static final int NOTE_D = 2;
  /** E */
  public static final int NOTE_E = 3;
  /** F */
  public static final int NOTE_F = 4;
  /** G */
  public static final int NOTE_G = 5;
  /** A */
  public static final int NOTE_A = 6;
  /** B */
  public static final int NOTE_B = 7;

  /**
   * The note raised by one semitone whithout changing its note name
   * (even E sharp and B sharp are possible)
   */
  private boolean sharpen;
  /**
   * The note name (NOTE_A, NOTE_B, NOTE_C, NOTE_D, NOTE_E, NOTE_F, NOTE_G)
   */
  private int note;
  /**
   * Note octave number. For option "Base octave 2"
   * <ul>
   * <li> 1 - small octave
   * <li> 2 - big octave
   * <li> 3 - 1-lined
   * </ul>
   */
  private int octave;

  /**
   * Constructor
   */
  public Note(int length, boolean extension, boolean sharpen, int note,
              int octave) {
    super();
    // length and extension are inherited NoSy fields.
    this.length = length;
    this.extension = extension;
    this.sharpen = sharpen;
    this.note = note;
    this.octave = octave;
  }

  /**
   * Copy Constructor
   */
  public Note(Note note) {
    super();
    this.length = note.length;
    this.extension = note.extension;
    this.sharpen = note.sharpen;
    this.note = note.note;
    this.octave = note.octave;
  }

  /**
   * Return note name
   * @return note name ("a" or "f" or "c")
   */
  public String getNoteName() {
    switch (note) {
    case NOTE_C: return ("c");
    case NOTE_D: return ("d");
    case NOTE_E: return ("e");
    case NOTE_F: return ("f");
    case NOTE_G: return ("g");
    case NOTE_A: return ("a");
    case NOTE_B: return ("b");
    default: return ("?");
    }
  }

  /**
   * Return the text form of the note
   */
  public String toString() {
    if (extension) {
      if (sharpen)
        return ("Note: " + length + ".#" + getNoteName() + octave);
      else
        return ("Note: " + length + "." + getNoteName() + octave);
    } else {
      if (sharpen)
        return ("Note: " + length + "#" + getNoteName() + octave);
      else
        return ("Note: " + length + getNoteName() + octave);
    }
  }

  /**
   * Return sharpen flag
   * @return sharpen flag
   */
  public boolean getNoteSharpen() {
    return sharpen;
  }

  /**
   * Return note name
   * @return note name (NOTE_x)
   */
  public int getNote() {
    return note;
  }

  /**
   * Return note octave number (for option "Base octave 2")
   * @return note octave (1,2,3)
   */
  public int getNoteOctave() {
    return octave;
  }

  /**
   * Return width of the note (used note head and note flag, sharp and extensin
   * point widths included)
   * @param baseSize base size
   * @return width of the note
   */
  public int getWidth(int baseSize) {
    // Example with baseSize 10: 15 + 10 = 25, a sharp adds 12, giving 37. Length 8 with stem up
    // adds 10, giving 47. The dot's 7 is added only when this flag allowance is not.
    int ret = (3 * baseSize) / 2;
    ret += baseSize;
    if (sharpen) {
      ret += (baseSize*12)/10;
    }
    if ((length > 4) && (getPartPos() < 4)) {
      ret += baseSize;
    } else if (extension) {
      ret += (baseSize*7)/10;
    }
    return ret;
  }

  /**
   * Return impact of one note on minimum height of text part
   * @param baseSize base size
   * @return allarence to minimum height of text
   */
  public int getMinVert(int baseSize) {
    // The flag counts only when the stem points down (partPos > 3). Example with baseSize 10,
    // partPos 6, length 8: 30 - 10 - 40 = -20.
    int fh = 0;
    if (getPartPos() > 3) {
      fh = getFlagHeight(baseSize);
    }
    return getPartPos()*baseSize/2 - baseSize - fh;
  }

  /**
   * Return impact of one note on maximum height of text part
   * @param baseSize base size
   * @return allarence to maximum height of text
   */
  public int getMaxVert(int baseSize) {
    // The flag counts only when the stem points up (partPos < 4). Example with baseSize 10,
    // partPos 0, length 4: 0 + 10 + 30 = 40.
    int fh = 0;
    if (getPartPos() < 4) {
      fh = getFlagHeight(baseSize);
    }
    return getPartPos()*baseSize/2 + baseSize + fh;
  }

  /**
   * Return the height of ther note flag - for vertical range computing
   * @param baseSize base size
   */
  private int getFlagHeight(int baseSize) {
    // Any other length gives no flag height.
    switch (length) {
    case 1: return 0;
    case 2: return 3*baseSize;
    case 4: return 3*baseSize;
    case 8: return 4*baseSize;
    case 16: return 4*baseSize;
    case 32: return 5*baseSize;
    case 64: return 6*baseSize;
    }
    return 0;
  }

  /**
   * Draw one note at position x,y
   * @param g the graphics
   * @param x upper left x-coordinate
   * @param y upper left y-coordinate
   */
  public void draw(Graphics g, int x, int y, int baseSize) {
    // Half a baseSize is a left border. With a sharp, the sharp sits at x and the head and ledger
    // lines move right by the sharp width.
    x += baseSize/2;
    int sharpWidth = 0;
    if (sharpen) {
      sharpWidth = (baseSize*12)/10;
    }
    //Draw extension part lines
    drawExtPartLines(g,x+sharpWidth,y,baseSize);
    //Set black color
    g.setColor(Color.black);
    //Draw sharp
    if (sharpen) {
      drawSharp(g,x,y,baseSize);
    }
    //Draw note
    switch(length) {
    case 1: drawFullNote(g,x+sharpWidth,y,baseSize); break;
    case 2: drawHalfNote(g,x+sharpWidth,y,baseSize); break;
    case 4: drawQuartNote(g,x+sharpWidth,y,baseSize); break;
    case 8: drawEighthNote(g,x+sharpWidth,y,baseSize); break;
    case 16: drawSixteenthNote(g,x+sharpWidth,y,baseSize); break;
    case 32: drawThirtySecondNote(g,x+sharpWidth,y,baseSize); break;
    case 64: drawSixtyFourthNote(g,x+sharpWidth,y,baseSize); break;
    }
    //Draw extension
    if (extension) {
      // The dot sits one baseSize right of the head.
      drawExtension(g,x+sharpWidth+baseSize,y,baseSize);
    }
  }

  /**
   * Draw part lines enabling extension part
   * @param g graphics
   * @param x upper left x-coordinate
   * @param y upper left y-coordinate
   */
  private void drawExtPartLines(Graphics g, int x, int y, int baseSize) {
    g.setColor(Color.blue);
    // Ledger lines go at every even position from 10 up to partPos, or from -2 down to it. partPos
    // 11 gets one line at 10, and partPos 12 gets lines at 10 and 12.
    if (getPartPos() > 9) {
      for (int i = 10; i <= getPartPos(); i += 2) {
        int ypos = y-(i*baseSize/2)+1;
        g.drawLine(x-(baseSize/4),ypos,x+(15*baseSize)/10,ypos);
      }
    } else if (getPartPos() < (-1)) {
      for (int i = (-2); i >= getPartPos(); i -= 2) {
        int ypos = y-(i*baseSize/2)+1;
        g.drawLine(x-(baseSize/4),ypos,x+(15*baseSize)/10,ypos);
      }
    }
  }

  /**
   * Draw sharp before the note
   * @param g graphics
   * @param x upper left x-coordinate
   * @param y upper left y-coordinate
   */
  private void drawSharp(Graphics g, int x, int y, int baseSize) {
    // Each part position is half a baseSize vertically. The same +1 offset as the head keeps
    // glyphs aligned.
    g.drawString("\u00d4",x,(y-(getPartPos()*baseSize/2)+1));
  }

  /**
   * Draw extension dot
   * @param g graphics
   * @param x upper left x-coordinate
   * @param y upper left y-coordinate
   */
  private void drawExtension(Graphics g, int x, int y, int baseSize) {
    g.drawString("d",x,(y-(getPartPos()*baseSize/2)+1));
  }

  /**
   * Draw full note
   * @param g graphics
   * @param x upper left x-coordinate
   * @param y upper left y-coordinate
   */
  private void drawFullNote(Graphics g, int x, int y, int baseSize) {
    g.drawString("4",x,(y-(getPartPos()*baseSize/2)+1));
  }

  /**
   * Draw half note
   * @param g graphics
   * @param x upper left x-coordinate
   * @param y upper left y-coordinate
   */
  private void drawHalfNote(Graphics g, int x, int y, int baseSize) {
    g.drawString("D",x,(y-(getPartPos()*baseSize/2)+1));
    // Below position 4 the stem glyph goes right of the head. Otherwise a different glyph goes two
    // positions lower.
    if (getPartPos() < 4)
      g.drawString("t",x+((baseSize*12)/10),(y-(getPartPos()*baseSize/2)+1));
    else
      g.drawString("\u2020",x,(y-((getPartPos()-2)*baseSize/2)+1));
  }

  /**
   * Draw the quarter note
   * @param g graphics
   * @param x upper left x-coordinate
   * @param y upper left y-coordinate
   */
  private void drawQuartNote(Graphics g, int x, int y, int baseSize) {
    g.drawString("T",x,(y-(getPartPos()*baseSize/2)+1));
    if (getPartPos() < 4)
      g.drawString("t",x+((baseSize*12)/10),(y-(getPartPos()*baseSize/2)+1));
    else
      g.drawString("\u2020",x,(y-((getPartPos()-2)*baseSize/2)+1));
  }

  /**
   * Draw eighth note
   * @param g graphics
   * @param x upper left x-coordinate
   * @param y upper left y-coordinate
   */
  private void drawEighthNote(Graphics g, int x, int y, int baseSize) {
    g.drawString("T",x,(y-(getPartPos()*baseSize/2)+1));
    if (getPartPos() < 4) {
      g.drawString("t",x+((baseSize*12)/10),(y-(getPartPos()*baseSize/2)+1));
      // Each shorter length adds one more glyph at a further two-position offset on the stem side.
      g.drawString("\u2022",x+((baseSize*12)/10),(y-(getPartPos()*baseSize/2)+1));
    } else {
      g.drawString("\u2020",x,(y-((getPartPos()-2)*baseSize/2)+1));
      g.drawString("\u00a6",x,(y-((getPartPos()-3)*baseSize/2)+1));
    }
  }

  /**
   * Draw sixteenth note
   * @param g graphics
   * @param x upper left x-coordinate
   * @param y upper left y-coordinate
   */
  private void drawSixteenthNote(Graphics g, int x, int y, int baseSize) {
    g.drawString("T",x,(y-(getPartPos()*baseSize/2)+1));
    if (getPartPos() < 4) {
      g.drawString("t",x+((baseSize*12)/10),(y-(getPartPos()*baseSize/2)+1));
      g.drawString("\u2022",x+((baseSize*12)/10),(y-(getPartPos()*baseSize/2)+1));
      g.drawString("\u2022",x+((baseSize*12)/10),(y-((getPartPos()-2)*baseSize/2)+1));
    } else {
      g.drawString("\u2020",x,(y-((getPartPos()-2)*baseSize/2)+1));
      g.drawString("\u00a6",x,(y-((getPartPos()-3)*baseSize/2)+1));
      g.drawString("\u00a6",x,(y-((getPartPos()-1)*baseSize/2)+1));
    }
  }

  /**
   * Draw thirty-second note
   * @param g graphics
   * @param x upper left x-coordinate
   * @param y upper left y-coordinate
   */
  private void drawThirtySecondNote(Graphics g, int x, int y, int baseSize) {
    g.drawString("T",x,(y-(getPartPos()*baseSize/2)+1));
    if (getPartPos() < 4) {
      g.drawString("t",x+((baseSize*12)/10),(y-(getPartPos()*baseSize/2)+1));
      g.drawString("\u2022",x+((baseSize*12)/10),(y-(getPartPos()*baseSize/2)+1));
      g.drawString("\u2022",x+((baseSize*12)/10),(y-((getPartPos()-2)*baseSize/2)+1));
      g.drawString("\u2022",x+((baseSize*12)/10),(y-((getPartPos()+2)*baseSize/2)+1));
    } else {
      g.drawString("\u2020",x,(y-((getPartPos()-2)*baseSize/2)+1));
      g.drawString("\u00a6",x,(y-((getPartPos()-3)*baseSize/2)+1));
      g.drawString("\u00a6",x,(y-((getPartPos()-1)*baseSize/2)+1));
      g.drawString("\u00a6",x,(y-((getPartPos()-5)*baseSize/2)+1));
    }
  }

  /**
   * Draw sixty-fourth note
   * @param g graphics
   * @param x upper left x-coordinate
   * @param y upper left y-coordinate
   */
  private void drawSixtyFourthNote(Graphics g, int x, int y, int baseSize) {
    g.drawString("T",x,(y-(getPartPos()*baseSize/2)+1));
    if (getPartPos() < 4) {
      g.drawString("t",x+((baseSize*12)/10),(y-(getPartPos()*baseSize/2)+1));
      g.drawString("\u2022",x+((baseSize*12)/10),(y-(getPartPos()*baseSize/2)+1));
      g.drawString("\u2022",x+((baseSize*12)/10),(y-((getPartPos()-2)*baseSize/2)+1));
      g.drawString("\u2022",x+((baseSize*12)/10),(y-((getPartPos()+2)*baseSize/2)+1));
      g.drawString("\u2022",x+((baseSize*12)/10),(y-((getPartPos()+4)*baseSize/2)+1));
    } else {
      g.drawString("\u2020",x,(y-((getPartPos()-2)*baseSize/2)+1));
      g.drawString("\u00a6",x,(y-((getPartPos()-3)*baseSize/2)+1));
      g.drawString("\u00a6",x,(y-((getPartPos()-1)*baseSize/2)+1));
      g.drawString("\u00a6",x,(y-((getPartPos()-5)*baseSize/2)+1));
      g.drawString("\u00a6",x,(y-((getPartPos()-7)*baseSize/2)+1));
    }
  }

  /**
   * Compute and return the part position of the NoSy. 0 means the top line
   * @return part position where 0 means the top line
   */
  public int getPartPos() {
    // Each note name is one position and a sharp does not move it. Octave 1 E gives 0, and octave
    // 3 C gives 7*2 + 1 - 3 = 12.
    return 7*(octave-1)+note-3;
  }

  /**
   * Override of Object.clone()
   * @return the new NoSy object
   */
  public Object clone() {
    // Copies through the copy constructor instead of Object.clone.
    return new Note(this);
  }

  /**
   * Write the XML basic NoSy data
   */
  public void xmlWrite(FileWriter fw, boolean begLig, boolean endLig) throws IOException {
    fw.write("      <note>\n");

    fw.write("        <pitch>\n");
    //Pitch step
    fw.write("          <step>"+getNoteName().toUpperCase()+"</step>\n");
    //Pitch alteration
    if (sharpen)
      fw.write("          <alter>1</alter>\n");
    //Pitch octave
    fw.write("          <octave>"+(octave+3)+"</octave>\n");
    fw.write("        </pitch>\n");
    //Note duration
    fw.write("        <duration>"+(64*getFrLength().getNum()/getFrLength().getDenom())+"</duration>\n");
    //Tie to beginning of ligature
    if (endLig)
      fw.write("        <tie type=\"stop\"/>\n");
    //Tie from begginning of ligature
    if (begLig)
      fw.write("        <tie type=\"start\"/>\n");
    //Note type
    fw.write("        <type>"+getLengthName()+"</type>\n");
    //Note flags
    if (extension) {
      fw.write("        <dot/>\n");
    }
    if (sharpen) {
      fw.write("        <accidental>sharp</accidental>\n");
    }
    //Note stem
    if (length > 1) {
      if (getPartPos() < 4) {
        fw.write("        <stem>up</stem>\n");
      } else {
        fw.write("        <stem>down</stem>\n");
      }
    }
    // The notations element is written only for tied notes.
    if ((begLig) || (endLig)) {
      //Note notation
      fw.write("        <notations>\n");
      //The end of ligature
      if (endLig) {
        fw.write("          <tied type=\"stop\"/>\n");
      }
      //The begin of ligature
      if (begLig) {
        fw.write("          <tied type=\"start\"/>\n");
      }
      fw.write("        </notations>\n");
    }

    fw.write("      </note>\n");
  }
}
