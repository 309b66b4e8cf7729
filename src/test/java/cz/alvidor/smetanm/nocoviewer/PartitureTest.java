/*
 * Builds a Partiture from parsed text and a PartAttribs and reads its private note list and its
 * tacts, ligatures and rows interval vectors by reflection, each interval printed as [first,last]
 * note index.
 */
package cz.alvidor.smetanm.nocoviewer;

import static org.junit.Assert.*;

import org.junit.Test;

public class PartitureTest {
    private static Partiture part(String text, int num, int denom) throws Exception {
        PartAttribs pattr = new PartAttribs();
        pattr.timeNum = num;
        pattr.timeDenom = denom;
        return new Partiture(new NoSyVector(text), pattr);
    }

    private static String intervals(Partiture p, String name) throws Exception {
        IntervalVector iv = (IntervalVector) NoCoViewerTest.field(p, name);
        String s = "";
        for (int i = 0; i < iv.getSize(); i++)
            s += "[" + iv.getBeginInt(i) + "," + iv.getEndInt(i) + "]";
        return s;
    }

    @Test
    public void noteCrossingBarlinesIsSplitIntoTiedPieces() throws Exception {
        // In 2/4 the whole note d fills two tacts, so it becomes two tied halves, and the lone
        // quarter e is followed by a quarter rest.
        Partiture p = part("2c1 1d1 4e1", 2, 4);
        assertEquals("[0] Note: 2c1\n[1] Note: 2d1\n[2] Note: 2d1\n[3] Note: 4e1\n[4] Pause: 4-\n",
            NoCoViewerTest.field(p, "nosys").toString());
        assertEquals("[0,0][1,1][2,2][3,4]", intervals(p, "tacts"));
        assertEquals("[1,2]", intervals(p, "ligatures"));
        // In 3/4 the quarter c leaves two beats, so the dotted half d splits into a half and a
        // tied quarter.
        p = part("4c1 2.d1 4e1", 3, 4);
        assertEquals("[0] Note: 4c1\n[1] Note: 2d1\n[2] Note: 4d1\n[3] Note: 4e1\n[4] Pause: 4-\n",
            NoCoViewerTest.field(p, "nosys").toString());
        assertEquals("[1,2]", intervals(p, "ligatures"));
    }

    @Test
    public void splitPauseIsNotTiedAndLaterTiesMove() throws Exception {
        // In 2/4 the half rest across the first barline becomes two untied quarter rests, while
        // the dotted whole d, six quarters starting one quarter into a tact, becomes 4, 2, 2 and 4
        // joined by three ligatures.
        Partiture p = part("4c1 2- 1.d1", 2, 4);
        assertEquals("[0] Note: 4c1\n[1] Pause: 4-\n[2] Pause: 4-\n[3] Note: 4d1\n[4] Note: 2d1\n"
            + "[5] Note: 2d1\n[6] Note: 4d1\n[7] Pause: 4-\n", NoCoViewerTest.field(p, "nosys").toString());
        assertEquals("[0,1][2,3][4,4][5,5][6,7]", intervals(p, "tacts"));
        assertEquals("[3,4][5,6][4,5]", intervals(p, "ligatures"));
    }

    @Test
    public void unfinishedLastTactIsPaddedWithRests() throws Exception {
        Partiture p = part("4c1", 4, 4);
        assertEquals("[0] Note: 4c1\n[1] Pause: 2.-\n", NoCoViewerTest.field(p, "nosys").toString());
        // Three quarters fill a 3/4 tact exactly, so nothing is padded.
        p = part("4c1 4d1 4e1", 3, 4);
        assertEquals("[0,2]", intervals(p, "tacts"));
        assertEquals("[0] Note: 4c1\n[1] Note: 4d1\n[2] Note: 4e1\n", NoCoViewerTest.field(p, "nosys").toString());
    }

    @Test
    public void rowsTakeWhatFitsOrTheFixedCount() throws Exception {
        PartAttribs pattr = new PartAttribs();
        NoSyVector nsv = new NoSyVector("2.c1 2.d1 2.e1");
        assertEquals("[0,2]", intervals(new Partiture(nsv, pattr), "rows"));
        pattr.rowTactNum = 1;
        assertEquals("[0,0][1,1][2,2]", intervals(new Partiture(nsv, pattr), "rows"));
        pattr.rowTactNum = 3;
        pattr.pageWidth = 150;
        try {
            new Partiture(nsv, pattr);
            fail();
        } catch (PartImgException pie) {
            assertEquals("Na řádku se nevejde zadaný počet taktů!", pie.toString());
        }
        // Zero tacts per row means fitting as many as the width allows; at width 100 not even one
        // fits.
        pattr.rowTactNum = 0;
        pattr.pageWidth = 100;
        try {
            new Partiture(nsv, pattr);
            fail();
        } catch (PartImgException pie) {
            assertEquals("Na řádku se nevejde ani jeden takt!", pie.toString());
        }
    }
}
