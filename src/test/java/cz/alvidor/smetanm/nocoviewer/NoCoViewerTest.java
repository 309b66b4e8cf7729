/*
 * Runs the whole application under a display: before each test NoCoViewer.main is called on the
 * event thread and the NoCoViewer component is taken from a showing frame. Its private fields are
 * then read by reflection to set the editor text, click buttons and pick combo box items, always
 * on the event thread. Results come back from the status text field, the OutCanvas image and the
 * interval vectors of the current Partiture, and file dialogs are answered by pressAndChoose,
 * which polls the open windows. Each test gets a fresh temporary folder and every window is
 * disposed afterwards.
 */
package cz.alvidor.smetanm.nocoviewer;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Jobs of the program, each through NoCoViewer started by its main, under a display.
 */
public class NoCoViewerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private NoCoViewer ncv;

    /**
     * getDeclaredField looks only at the object's own runtime class, so inherited fields are not
     * found; PartitureTest uses this helper too.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Searches depth first in component order, so nested matches follow their container and the
     * order checks below depend on the layout.
     */
    static <T> List<T> find(Container c, Class<T> cls) {
        List<T> result = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (cls.isInstance(child)) result.add(cls.cast(child));
            if (child instanceof Container) result.addAll(find((Container) child, cls));
        }
        return result;
    }

    /**
     * invokeAndWait blocks until the task has run, so the effects of a click or selection are
     * complete when the next line reads them.
     */
    private static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    @Before
    public void start() throws Exception {
        onEdt(() -> NoCoViewer.main(new String[0]));
        for (Frame f : Frame.getFrames())
            if (f.isShowing() && !find(f, NoCoViewer.class).isEmpty())
                ncv = find(f, NoCoViewer.class).get(0);
        assertNotNull(ncv);
    }

    @After
    public void stop() {
        // Disposing every window, dialogs included, keeps earlier frames from showing when the
        // next test searches for its viewer.
        for (Window w : Window.getWindows()) w.dispose();
    }

    private Object get(String name) throws Exception {
        return field(ncv, name);
    }

    private void setText(String text) throws Exception {
        JEditorPane inText = (JEditorPane) get("inText");
        onEdt(() -> inText.setText(text));
    }

    private void press(String button) throws Exception {
        JButton b = (JButton) get(button);
        onEdt(b::doClick);
    }

    private void select(String combo, int index) throws Exception {
        JComboBox box = (JComboBox) get(combo);
        onEdt(() -> box.setSelectedIndex(index));
    }

    private String status() throws Exception {
        return ((JTextField) get("outErrText")).getText();
    }

    private BufferedImage image() throws Exception {
        return ((OutCanvas) get("outPartCanvas")).getImage();
    }

    /**
     * Reads the named IntervalVector of the current score, so part must be non-null, which takes a
     * successful typesetting.
     */
    private int count(String intervals) throws Exception {
        return ((IntervalVector) field(get("part"), intervals)).getSize();
    }

    /** Presses the button, waits for its file dialog, chooses the file and approves it. */
    private void pressAndChoose(String button, File file) throws Exception {
        JButton b = (JButton) get(button);
        // The click is queued, not awaited, because the file dialog is modal: doClick does not
        // return until it closes, and waiting would block the test thread. Polling runs every 50
        // ms, up to 200 times, about ten seconds.
        SwingUtilities.invokeLater(b::doClick);
        JFileChooser fch = null;
        for (int i = 0; fch == null && i < 200; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows())
                if (w.isShowing() && !find(w, JFileChooser.class).isEmpty())
                    fch = find(w, JFileChooser.class).get(0);
        }
        assertNotNull("no file dialog", fch);
        JFileChooser chooser = fch;
        onEdt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        // Waits for an empty task queued behind the approval, so the button's work after the
        // dialog closes gets its turn before the file is checked.
        onEdt(() -> {});
    }

    @Test
    public void mainShowsEditorSettingsButtonsAndStatusLine() throws Exception {
        Container root = SwingUtilities.getWindowAncestor(ncv);
        assertTrue(root.isShowing());
        assertEquals(1, find(root, JEditorPane.class).size());
        List<String> combos = new ArrayList<String>();
        for (JComboBox box : find(root, JComboBox.class)) {
            StringBuilder items = new StringBuilder();
            for (int i = 0; i < box.getItemCount(); i++)
                items.append(i == 0 ? "" : ",").append(box.getItemAt(i));
            combos.add(items.toString());
        }
        // Combo boxes appear in this order: page widths 300 to 1500 in steps of 100, base sizes,
        // time signatures, and tacts per row with free at index 0.
        assertEquals(List.of("300,400,500,600,700,800,900,1000,1100,1200,1300,1400,1500",
            "5,7,9,11,13,15,17,19,21", "C,4/4,3/4,2/4", "free,1,2,3,4,5,6,7,8,9,10"), combos);
        List<String> buttons = new ArrayList<String>();
        for (JButton b : find(root, JButton.class))
            if (!b.getText().isEmpty()) buttons.add(b.getText());
        assertEquals(List.of("OK", "Save", "Load", "Export PNG", "MusicXML"), buttons);
        assertEquals(1, find(root, JTextField.class).size());
    }

    @Test
    public void okTypesetsTheTextOrShowsTheSyntaxError() throws Exception {
        setText("4c1 4d1 4e1 2f1 4g1");
        press("btnOK");
        // 500 is the page width the viewer starts with.
        assertEquals(500, image().getWidth());
        assertEquals(" Vysázení partitury proběhlo bez problémů.", status());
        setText("4c1 4x1");
        press("btnOK");
        // The x sits at index 5 of the text; after the error no score is kept.
        assertEquals(" Neznámý název noty: x! (5)", status());
        assertNull(get("part"));
    }

    @Test
    public void layoutSettingsRedrawTheScore() throws Exception {
        setText("4c1 4d1 4e1 4f1 4g1 4a1 4b1 4c2 4d2 4e2 4f2 4g2");
        // Index 5 of the page widths is 300 + 5 × 100 = 800; each selection typesets again without
        // OK.
        select("pgWidth", 5);
        assertEquals(800, image().getWidth());
        int height = image().getHeight();
        select("baseSize", 3);
        assertTrue(image().getHeight() > height);
        // Twelve quarters make 4 tacts under the starting time, three quarters each; index 1, 4/4,
        // regroups them into 3.
        assertEquals(4, count("tacts"));
        select("time", 1);
        assertEquals(3, count("tacts"));
        // One tact per row gives 3 rows; index 10, ten per row, puts all 3 tacts on one row.
        select("rowTacts", 1);
        assertEquals(3, count("rows"));
        select("rowTacts", 10);
        assertEquals(1, count("rows"));
        // At width 300 ten tacts per row do not fit, so the error shows and the score is dropped.
        select("pgWidth", 0);
        assertEquals(" Na řádku se nevejde zadaný počet taktů!", status());
        assertNull(get("part"));
    }

    @Test
    public void saveWritesTheTextAddingTxt() throws Exception {
        setText("4.#f1 4- 8e1");
        // The name without an extension is saved as melody.txt in UTF-8 with the text unchanged.
        pressAndChoose("btnSaveTXT", new File(tmp.getRoot(), "melody"));
        File saved = new File(tmp.getRoot(), "melody.txt");
        assertEquals("4.#f1 4- 8e1", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void loadPutsTheFileIntoTheEditorUnlessTooLong() throws Exception {
        File f = tmp.newFile("song.txt");
        Files.write(f.toPath(), "4c1 4d1 4e1 4f1".getBytes(StandardCharsets.UTF_8));
        pressAndChoose("btnLoadTXT", f);
        assertEquals("4c1 4d1 4e1 4f1", ((JEditorPane) get("inText")).getText());
        // Four quarters under the starting three-quarter time make 2 tacts, so loading also
        // typesets.
        assertEquals(2, count("tacts"));
        File big = tmp.newFile("big.txt");
        // 65536 zero bytes are refused: the editor keeps the previous text and the status line
        // says the file is too long.
        Files.write(big.toPath(), new byte[65536]);
        pressAndChoose("btnLoadTXT", big);
        assertEquals("4c1 4d1 4e1 4f1", ((JEditorPane) get("inText")).getText());
        assertEquals(" Soubor je příliš dlouhý!", status());
    }

    @Test
    public void exportPngWritesTheCanvasImage() throws Exception {
        setText("4c1 4d1 4e1 2f1 4g1");
        pressAndChoose("btnSavePNG", new File(tmp.getRoot(), "score"));
        BufferedImage png = ImageIO.read(new File(tmp.getRoot(), "score.png"));
        assertEquals(image().getWidth(), png.getWidth());
        assertEquals(image().getHeight(), png.getHeight());
        setText("4c1 4x1");
        // The click is queued so that a dialog, if one opened, could not block the test; the empty
        // task still runs, and then no showing window may hold a chooser.
        SwingUtilities.invokeLater(((JButton) get("btnSavePNG"))::doClick);
        onEdt(() -> {});
        for (Window w : Window.getWindows())
            assertFalse("stale score offered for export", w.isShowing() && !find(w, JFileChooser.class).isEmpty());
        assertEquals(" Neznámý název noty: x! (5)", status());
    }

    @Test
    public void musicXmlExportWritesMeasuresTiesDotsAndRests() throws Exception {
        // Index 0, C, is written as 4/4. A dotted half F sharp plus a half E overflows the first
        // tact, so E splits into two tied quarters and the second tact ends with a dotted-half
        // rest; with a quarter worth 16, each measure sums to 48 + 16 = 64.
        select("time", 0);
        setText("2.#f1 2e1");
        pressAndChoose("btnSaveXML", new File(tmp.getRoot(), "score"));
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document doc = dbf.newDocumentBuilder().parse(new File(tmp.getRoot(), "score.xml"));
        assertEquals("4", doc.getElementsByTagName("beats").item(0).getTextContent());
        assertEquals("4", doc.getElementsByTagName("beat-type").item(0).getTextContent());
        NodeList measures = doc.getElementsByTagName("measure");
        assertEquals(2, measures.getLength());
        for (int m = 0; m < measures.getLength(); m++) {
            int sum = 0;
            NodeList durations = ((Element) measures.item(m)).getElementsByTagName("duration");
            for (int i = 0; i < durations.getLength(); i++)
                sum += Integer.parseInt(durations.item(i).getTextContent());
            assertEquals(64, sum);
        }
        NodeList notes = doc.getElementsByTagName("note");
        assertEquals(4, notes.getLength());
        Element dotted = (Element) notes.item(0), tieStart = (Element) notes.item(1),
            tieStop = (Element) notes.item(2), rest = (Element) notes.item(3);
        assertEquals(1, dotted.getElementsByTagName("dot").getLength());
        assertEquals("sharp", dotted.getElementsByTagName("accidental").item(0).getTextContent());
        assertEquals("1", dotted.getElementsByTagName("alter").item(0).getTextContent());
        // The E pieces carry no alter element, as E is natural.
        assertEquals(0, tieStart.getElementsByTagName("alter").getLength());
        assertEquals("start", ((Element) tieStart.getElementsByTagName("tie").item(0)).getAttribute("type"));
        assertEquals("stop", ((Element) tieStop.getElementsByTagName("tie").item(0)).getAttribute("type"));
        assertEquals(1, rest.getElementsByTagName("rest").getLength());
        assertEquals(1, rest.getElementsByTagName("dot").getLength());
        assertEquals("48", rest.getElementsByTagName("duration").item(0).getTextContent());
    }

    @Test
    public void editorPaintsFaultyWordsRed() throws Exception {
        JEditorPane inText = (JEditorPane) get("inText");
        setText("4c1 4d1");
        assertTrue(redColumns(inText).isEmpty());
        setText("4c1 4x1");
        List<Integer> red = redColumns(inText);
        assertFalse(red.isEmpty());
        // Every red column must lie right of offset 3, the end of the valid first word 4c1.
        double firstWordEnd = inText.modelToView2D(3).getX();
        for (int x : red) assertTrue(x > firstWordEnd);
    }

    /**
     * Paints the pane into an off-screen RGB image on the event thread and returns the x of each
     * pixel with red above 150 and green and blue below 100, one entry per pixel, so columns
     * repeat.
     */
    private static List<Integer> redColumns(JEditorPane pane) throws Exception {
        BufferedImage img = new BufferedImage(pane.getWidth(), pane.getHeight(), BufferedImage.TYPE_INT_RGB);
        onEdt(() -> pane.paint(img.getGraphics()));
        List<Integer> red = new ArrayList<Integer>();
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++) {
                int rgb = img.getRGB(x, y);
                if ((rgb >> 16 & 255) > 150 && (rgb >> 8 & 255) < 100 && (rgb & 255) < 100) red.add(x);
            }
        return red;
    }
}
