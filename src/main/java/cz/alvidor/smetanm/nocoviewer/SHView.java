/*
 * Paints each unselected stretch of editor text in pieces: every word touching the stretch is
 * widened to its full extent within its line and checked with NoSyVector.testNCString, accepted
 * words and spaces go through the inherited PlainView drawing, rejected words are drawn red with
 * Utilities.drawTabbedText, and x is carried on from piece to piece.
 */
package cz.alvidor.smetanm.nocoviewer;

import java.awt.Color;
import java.awt.Graphics2D;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;

/**
 * Zvýrazňuje syntaxi textu: každé slovo (znaky mezi mezerami a konci řádků),
 * které NoSyVector.testNCString nepřijme jako notu nebo pauzu, vykreslí
 * červeně. Vybraný text si ponechává barvy výběru.
 */
public class SHView extends PlainView {
    public SHView(Element elem) {
        super(elem);
    }

    private static boolean isSpace(char c) {
        return c == ' ' || c == '\r' || c == '\n';
    }

    protected float drawUnselectedText(Graphics2D g, float x, float y, int p0, int p1)
        throws BadLocationException {
        Document doc = getDocument();
        Element root = doc.getDefaultRootElement();
        Element line = root.getElement(root.getElementIndex(p0));
        int lineStart = line.getStartOffset();
        // The last line's end offset lies one past the document length, so it is clipped before
        // the text is read.
        String text = doc.getText(lineStart,
            Math.min(line.getEndOffset(), doc.getLength()) - lineStart);
        int pos = p0;
        while (pos < p1) {
            // slovo obsahující znak na pozici pos, mezera tvoří úsek sama
            int begin = pos - lineStart;
            int end = begin + 1;
            boolean valid = true;
            if (!isSpace(text.charAt(begin))) {
                while (begin > 0 && !isSpace(text.charAt(begin - 1)))
                    begin--;
                while (end < text.length() && !isSpace(text.charAt(end)))
                    end++;
                // For the line "4c1 4x1" with pos on the x, begin moves back to 4 and end on to 7,
                // so "4x1" is tested.
                valid = NoSyVector.testNCString(text.substring(begin, end));
            }
            // A run stops at p1 even inside a word, so a partly selected word is split at the
            // selection edge.
            int runEnd = Math.min(p1, lineStart + end);
            if (valid) {
                x = super.drawUnselectedText(g, x, y, pos, runEnd);
            } else {
                Segment s = getLineBuffer();
                doc.getText(pos, runEnd - pos, s);
                g.setColor(Color.red);
                x = Utilities.drawTabbedText(s, x, y, g, this, pos);
            }
            pos = runEnd;
        }
        return x;
    }
}
