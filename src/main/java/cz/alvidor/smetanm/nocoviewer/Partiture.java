/*
 * Lays out a score from a sequence of notes and pauses. The constructor splits the sequence into
 * measures of the time signature's length, cuts items that cross a barline into tied pieces and
 * pads the last measure with pauses. It then groups the measures into rows that fit the page
 * width. tacts holds index ranges into nosys, and rows holds index ranges into tacts.
 * getImgPartiture renders those rows into an image, and xmlWrite writes the same measures as
 * MusicXML.
 */
package cz.alvidor.smetanm.nocoviewer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

public class Partiture {
	private PartAttribs pattr;
	private NoSyVector nosys;		// vektor sekvence not a pauz
	private IntervalVector ligatures;	// vektor intervalů vazeb mezi notami
	private IntervalVector tacts;		// vektor intervalů taktů, ve kterých jsou
        // v této partituře tóny a pauzy uloženy
	private IntervalVector rows;		// vektor intervalů řádků, ve kterých jsou v této partituře
	// ulozeny takty
	private void drawLines(Graphics g, int vbase) {
    // vbase is the bottom staff line. The rectangle gives the top and bottom lines, and the three
    // inner lines at baseSize spacing complete the five-line staff.
    g.setColor(Color.blue);
    g.drawRect(pattr.borderHoriz, vbase-4*pattr.baseSize,
      pattr.pageWidth-2*pattr.borderHoriz, 4*pattr.baseSize);
    for (int i=1; i<4; i++) {
      int vpos;
      vpos=vbase+i*pattr.baseSize-4*pattr.baseSize;
      g.drawLine(pattr.borderHoriz, vpos, pattr.pageWidth-pattr.borderHoriz, vpos);
    }
	}
	/**
	 * The result starts at 0, so it is never positive. It covers every item from the first of the
	 * row's first measure to the last of its last measure, plus the clef, plus the time signature
	 * on row 0.
	 */
	private int getMinRowVertOffset(int row) {
		int result=0;
		for (int i=tacts.getBeginInt(rows.getBeginInt(row));
		       i<=tacts.getEndInt(rows.getEndInt(row)); i++)
		   result=Math.min(result, nosys.getNoSy(i).getMinVert(pattr.baseSize));
		result=Math.min(result,PartClef.getMinVert(pattr.baseSize));
		if (row == 0)
		  result=Math.min(result, PartTime.getMinVert(pattr.baseSize));
		return result;
	}
  private int getMaxRowVertOffset(int row) {
    // Starting at 5*baseSize keeps every row at least that tall above its bottom staff line, even
    // when all content is lower.
    int result=5*pattr.baseSize;
    for (int i=tacts.getBeginInt(rows.getBeginInt(row));
           i<=tacts.getEndInt(rows.getEndInt(row)); i++)
       result=Math.max(result, nosys.getNoSy(i).getMaxVert(pattr.baseSize));
    result=Math.max(result,PartClef.getMaxVert(pattr.baseSize));
    if (row == 0)
      result=Math.max(result, PartTime.getMaxVert(pattr.baseSize));
    return result;
  }
  private int getMinRowWidth(int row) {
    // Adds up the bare widths only. Borders and the gaps between items are added by the callers.
    int result=0;
    for (int j=tacts.getBeginInt(rows.getBeginInt(row));
           j<=tacts.getEndInt(rows.getEndInt(row)); j++)
       result+=nosys.getNoSy(j).getWidth(pattr.baseSize);
    result+=PartClef.getWidth(pattr.baseSize);
    if (row == 0)
      result+=PartTime.getWidth(pattr.baseSize);
    return result;
  }
  /**
   * Gives the number of items in the row. getImgPartiture divides spare width into this count plus
   * one gaps.
   */
  private int getNumRowNoSy(int row) {
    return (tacts.getEndInt(rows.getEndInt(row))-
            tacts.getBeginInt(rows.getBeginInt(row))+1);
  }
	/**
	 * Builds an image whose height fits every row, then draws each row's staff, clef, time
	 * signature (row 0 only), items and barlines. Ligatures are drawn last, because they need the
	 * recorded positions of both of their notes.
	 */
	public BufferedImage getImgPartiture() {
		// Entry k holds the drawing position of nosys item k. Items are visited in index order
		// from 0, so each add at index k appends.
		Vector noteBases=new Vector();

    if (nosys.getSize() == 0)
      return new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
    // Height is the sum over rows of (max - min + baseSize), minus one baseSize, plus both
    // vertical borders. For example, one row with max 50 and min 0 gives 50 plus 2*borderVert.
    int partHeight=0;
    for (int i=0; i<rows.getSize(); i++) {
      partHeight+=getMaxRowVertOffset(i);
      partHeight+=-getMinRowVertOffset(i);
      partHeight+=pattr.baseSize;
    }
    partHeight-=pattr.baseSize;
    partHeight+=2*pattr.borderVert;
    BufferedImage img = new BufferedImage(pattr.pageWidth, partHeight,
      BufferedImage.TYPE_INT_RGB);
		Graphics g=img.getGraphics();		
		Font muf=MusicFont.getFont();
		// The font size equals the staff height, 4*baseSize, so the glyph sizes follow the staff.
		float size=4*pattr.baseSize;
		muf=muf.deriveFont(size);
		g.setFont(muf);
   g.setColor(pattr.bgColor);
   g.fillRect(0,0, img.getWidth(), img.getHeight());
		int currVertOffset=pattr.borderVert;
    int currHorizOffset=0;
    for (int i=0; i<rows.getSize(); i++) {
      int minVO = getMinRowVertOffset(i);
      int maxVO = getMaxRowVertOffset(i);
      // Moving down by maxVO places the row's bottom staff line just below its tallest content.
      currVertOffset+=maxVO;
      currHorizOffset = pattr.borderHoriz;
      drawLines(g, currVertOffset);
      // úvodní klíč
      PartClef.draw(g, currHorizOffset, currVertOffset, pattr.baseSize);
      currHorizOffset+=PartClef.getWidth(pattr.baseSize);
      // taktový rozměr - jen v prvním řádku
      if (i == 0) {
        PartTime.draw(g, currHorizOffset, currVertOffset, pattr.baseSize,
          pattr.timeNum, pattr.timeDenom);
        currHorizOffset+=PartTime.getWidth(pattr.baseSize);
      }
      // vlastní takty
      int minRowWidth = getMinRowWidth(i)+2*pattr.borderHoriz;
      // The leftover width is shared equally before, between and after the items. Page 600,
      // minimum 480 and 11 items give 120/12 = 10. The integer remainder is left at the right
      // edge.
      int freeSpaces = (pattr.pageWidth - minRowWidth)/(getNumRowNoSy(i)+1);
      currHorizOffset+=freeSpaces;
      for (int j=rows.getBeginInt(i); j<=rows.getEndInt(i); j++) {
        for (int k=tacts.getBeginInt(j); k<=tacts.getEndInt(j); k++) {
          nosys.getNoSy(k).draw(g, currHorizOffset, currVertOffset, pattr.baseSize);
          noteBases.add(k, new Point(currHorizOffset, currVertOffset));
          currHorizOffset+=nosys.getNoSy(k).getWidth(pattr.baseSize);
          currHorizOffset+=freeSpaces;
        }
        // A barline goes in the middle of the gap after each measure except the row's last.
        if (j < rows.getEndInt(i)) {
          g.setColor(Color.blue);
          g.drawLine(currHorizOffset-freeSpaces/2, currVertOffset,
            currHorizOffset-freeSpaces/2, currVertOffset-4*pattr.baseSize);
        }
      }
      // Steps past the row's lower extent plus one baseSize, matching the height sum above.
      currVertOffset+=-minVO;
      currVertOffset+=pattr.baseSize*1;
    }
    for (int i=0; i<ligatures.getSize(); i++) {
      // The casts rely on the constructor adding ligatures only between pieces of a split Note.
      Note beginLNote = (Note) nosys.getNoSy(ligatures.getBeginInt(i));
      Note endLNote = (Note) nosys.getNoSy(ligatures.getEndInt(i));
      int baseSize=pattr.baseSize;
      int begHLig = ((Point) noteBases.elementAt(ligatures.getBeginInt(i))).x;
      // Each end is measured from the horizontal center of its note.
      begHLig+=beginLNote.getWidth(baseSize)/2;
      int endHLig = ((Point) noteBases.elementAt(ligatures.getEndInt(i))).x;
      endHLig+=endLNote.getWidth(baseSize)/2;
      // The beginning note's position alone decides whether both ends are drawn above or below.
      if (beginLNote.getPartPos() > 3) {
        // kresli se nahore
        int begVPos = ((Point) noteBases.elementAt(ligatures.getBeginInt(i))).y;
        begVPos-=beginLNote.getMaxVert(baseSize)-baseSize/6;
        int endVPos = ((Point) noteBases.elementAt(ligatures.getEndInt(i))).y;
        endVPos-=endLNote.getMaxVert(baseSize)-baseSize/6;
        PartLigature.drawUp(g, begHLig, begVPos, endHLig, endVPos, baseSize);
      } else {
        // kresli se dole
        int begVPos = ((Point) noteBases.elementAt(ligatures.getBeginInt(i))).y;
        begVPos-=beginLNote.getMinVert(baseSize)+baseSize/2;
        int endVPos = ((Point) noteBases.elementAt(ligatures.getEndInt(i))).y;
        endVPos-=endLNote.getMinVert(baseSize)+baseSize/2;
        PartLigature.drawDown(g, begHLig, begVPos, endHLig, endVPos, baseSize);
      }
    }
    return img;
	}
  /**
   * Fills rows greedily from measure 0, so the rows cover all measures in order. Each row's width
   * starts with both borders and the clef, plus the time signature in the first row. rowTactNum 0
   * means as many measures as fit; otherwise each row takes that fixed count, and the last row may
   * take fewer.
   */
  private void buildRows() throws PartImgException {
    for (int i=0; i<tacts.getSize();) {
      // i je aktuální pozice
      int begRow = i;
      int sum = 2*pattr.borderHoriz;
      sum+=PartClef.getWidth(pattr.baseSize);
      if (i == 0)
        sum += PartTime.getWidth(pattr.baseSize);
      int endRow;
      if (pattr.rowTactNum == 0) {
        // variant s proměnlivým počtem taktů
        boolean tactAdded = false;
        while (i<tacts.getSize() && 
               sum+calcMinTactWidth(i) <= pattr.pageWidth) {
          tactAdded = true;
          sum+=calcMinTactWidth(i++);
        }
        endRow = i-1;
        // Throws when even a single measure does not fit, because otherwise i would never advance
        // and the loop would not end.
        if (!tactAdded)
          throw new PartImgException("Na řádku se nevejde ani jeden takt!");
      } else{
        // variant s pevným počtem taktů
        int j = 1;
        while (i<tacts.getSize() &&
               j<= pattr.rowTactNum) {
          sum+=calcMinTactWidth(i++);
          j++;
        }
        // The fixed count is checked only after all its measures have been added, so an overflow
        // rejects the whole layout.
        if (sum > pattr.pageWidth)
          throw new PartImgException("Na řádku se nevejde zadaný počet taktů!");
        endRow = i - 1;
      }
      rows.add(begRow, endRow);
    }
  }
  /**
   * Adds up the item widths of one measure without any spacing.
   */
  private int calcMinTactWidth(int index) {
    int sum = 0;
    for (int i=tacts.getBeginInt(index); i<=tacts.getEndInt(index); i++)
      sum+=nosys.getNoSy(i).getWidth(pattr.baseSize);
    return sum;
  }
  /**
   * Repeatedly asks nosy for the item that best fits the remaining length and subtracts that
   * item's length. It stops once the remainder is no longer greater than zero, so a length of zero
   * yields an empty vector.
   */
  private NoSyVector createNoteVector(NoSy nosy, Fraction lngNote) {
    NoSyVector result = new NoSyVector();
    NoSy bestFitNoSy;
    for (Fraction rest = new Fraction(lngNote);
       rest.isGreitherThan(0, 1);
       rest = rest.sub(bestFitNoSy.getFrLength())) {
      bestFitNoSy = nosy.findBestFitNoSy(rest);
      result.add(bestFitNoSy);
    }
    return result;
  }
	public Partiture(NoSyVector nsv, PartAttribs pattr) throws PartImgException {
		// Keeps its own PartAttribs built from the argument, rather than the caller's object.
		this.pattr = new PartAttribs(pattr);
		nosys = new NoSyVector();
		ligatures = new IntervalVector();
		tacts = new IntervalVector();
    rows = new IntervalVector();

    Fraction partTime = new Fraction(pattr.timeNum, pattr.timeDenom);
    for (int i = 0; i < nsv.getSize(); i++)
      nosys.add(nsv.getNoSy(i));
    Fraction curLng = new Fraction(0,1);
    int i = 0;
    int begTact=0;
    int endTact=0;
    while (i < nosys.getSize()) {
      // Items are added while the measure total stays at or below the measure length, so an item
      // that exactly fills it is taken.
      if (curLng.add(nosys.getNoSy(i).getFrLength()).isLEqThan(partTime)) {
        curLng=curLng.add(nosys.getNoSy(i).getFrLength());
        i++;
      } else {
        // tón přesahuje konec taktu - rozdělí se do dvou taktů
        if (!curLng.isEqual(partTime)) {
          int beginInsert = i;
          NoSy rem_nosy = nosys.remove(i);
          // The first pieces fill the rest of the current measure, and i moves past them.
          NoSyVector ins_nsv = createNoteVector(rem_nosy, partTime.sub(curLng));
          for (int j=0; j<ins_nsv.getSize(); j++) {
            nosys.add(i, ins_nsv.getNoSy(j));
            i++;
          }
          // This is the overflow into the next measure. In 4/4, 3/4 already used plus a 1/2 item
          // gives 3/4 + 1/2 - 1 = 1/4.
          curLng = (curLng.add(rem_nosy.getFrLength())).sub(partTime);

          // The second pieces are inserted at i without advancing it, so the next measure is
          // measured from them.
          ins_nsv = createNoteVector(rem_nosy, curLng);
          for (int j=0; j<ins_nsv.getSize(); j++) {
            nosys.add(i+j, ins_nsv.getNoSy(j));
          }
          int endInsert = i-1+ins_nsv.getSize();
          // The split replaced one item with (endInsert - beginInsert + 1) items. Ligatures from
          // beginInsert onward therefore shift by endInsert - beginInsert, which is 2 for three
          // pieces.
          for (int j=0; j<ligatures.getSize(); j++) {
            if (ligatures.getBeginInt(j) >= beginInsert) {
              ligatures.setBeginInt(j, ligatures.getBeginInt(j) + 
                (endInsert-beginInsert));
              ligatures.setEndInt(j, ligatures.getEndInt(j) + 
                (endInsert-beginInsert));
            }
          }
          // Consecutive pieces of a split note are chained with ligatures, giving two for three
          // pieces; split pauses get none.
          if (rem_nosy instanceof Note) {
            for (int j=beginInsert; j<endInsert; j++)
              ligatures.add(j, j+1);
          }
          curLng = new Fraction(0,1);
          endTact = i-1;
        } else {
          curLng = new Fraction(0,1);
          endTact = i-1;
        }
        tacts.add(begTact, endTact);
        begTact = endTact+1;
      }
    }
    // An unfinished last measure is filled with pauses. If the last item exactly filled the
    // measure, partTime.sub(curLng) is zero, nothing is inserted and the measure is still
    // recorded. An empty input leaves curLng at zero, so there are no measures and no rows.
    if (!curLng.isEqual(new Fraction(0,1))) {
      NoSyVector ins_nsv = createNoteVector(new Pause(1, false),
        partTime.sub(curLng));
      for (int j=0; j<ins_nsv.getSize(); j++) {
        nosys.add(i, ins_nsv.getNoSy(j));
        i++;
      }      
      endTact=i-1;
      tacts.add(begTact, endTact);
    }
    // Must run after tacts is complete, because rows index into it.
    buildRows();
	}
  /**
   * Writes one measure per entry in tacts, with the key, time and clef attributes only in the
   * first. A 1/1 time signature is written as 4/4.
   */
  public void xmlWrite(FileWriter fw) throws IOException {
    fw.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n");
    fw.write("<!DOCTYPE score-partwise PUBLIC\n");
    fw.write("    \"-//Recordare//DTD MusicXML 0.9 Partwise//EN\"\n");
    fw.write("    \"http://www.musicxml.org/dtds/partwise.dtd\">\n");
    fw.write("<score-partwise>\n");
    fw.write("  <part-list>\n");
    fw.write("    <score-part id=\"P1\">\n");
    fw.write("      <part-name>NOKIA Music</part-name>\n");
    fw.write("    </score-part>\n");
    fw.write("  </part-list>\n");
    fw.write("  <part id=\"P1\">\n");
    for (int i=0; i<tacts.getSize(); i++) {
      fw.write("    <measure number=\""+(i+1)+"\">\n");
      if (i==0) {
        fw.write("      <attributes>\n");
        fw.write("        <divisions>16</divisions>\n");
        fw.write("        <key>\n");
        fw.write("          <fifths>0</fifths>\n");
        fw.write("        </key>\n");
        fw.write("        <time>\n");
        if ((pattr.timeNum == 1) && (pattr.timeDenom == 1)) {
          fw.write("          <beats>4</beats>\n");
          fw.write("          <beat-type>4</beat-type>\n");
        } else {
          fw.write("          <beats>"+pattr.timeNum+"</beats>\n");
          fw.write("          <beat-type>"+pattr.timeDenom+"</beat-type>\n");
        }
        fw.write("        </time>\n");
        fw.write("        <clef>\n");
        fw.write("        \t<sign>G</sign>\n");
        fw.write("        \t<line>2</line>\n");
        fw.write("        </clef>\n");
        fw.write("      </attributes>\n");
      }
      for (int j=tacts.getBeginInt(i); j<=tacts.getEndInt(i); j++) {
        boolean begLig = false;
        boolean endLig = false;
        // Scans every ligature, so a middle piece of a chain is marked as both an end and a
        // beginning.
        for (int k=0; k<ligatures.getSize(); k++) {
          if (ligatures.getBeginInt(k) == j) begLig = true;
          if (ligatures.getEndInt(k) == j) endLig = true;
        }
        nosys.getNoSy(j).xmlWrite(fw, begLig, endLig);
      }
      fw.write("    </measure>\n");
    }
    fw.write("  </part>\n");
    fw.write("</score-partwise>\n");
  }
}
