/*
 * Builds the whole Swing interface, which runs either as an applet or, through main, in its own
 * window. The text typed into the editor pane is parsed into a NoSyVector and laid out by
 * Partiture with the shared PartAttribs, and the resulting image is shown on the OutCanvas. The
 * combo-box listeners write their values into PartAttribs and redraw immediately. The OK button
 * redraws, the load button redraws after reading a file, and the export buttons redraw first and
 * then save only if the layout succeeded. Status and error text always goes to the single line
 * below the canvas.
 */
package cz.alvidor.smetanm.nocoviewer;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Jádro aplikace, které modeluje celé rozhraní aplikace.
 * Rozhraní je tvořeno bloky pro vstup textového popisu partitury (prvek inText),
 * výstup jak grafiku (pomocí třídy OutCanvas), tak indikaci chyby.
 */
public class NoCoViewer extends JApplet {
    /**
     * Every component is created in the constructor but only configured, filled and placed in
     * init, so init must run before the interface is shown.
     */
    private JLabel labNokia;
    private JEditorPane inText;
    private JScrollPane inTextSP;
    private JPanel pOutCanvas;
    private OutCanvas outPartCanvas;
    private JTextField outErrText;
    private JScrollPane outPartCanvasSP;

    /**
     * Shared, mutable layout settings: the combo-box listeners assign its public fields, and each
     * redraw passes the same object to Partiture.
     */
    private PartAttribs pattr;

    private JPanel tools;
    private JLabel labPgWidth;
    private JComboBox pgWidth;
    private JLabel labBaseSize;
    private JComboBox baseSize;
    private JLabel labTime;
    private JComboBox time;
    private JLabel labRowTacts;
    private JComboBox rowTacts;

    private JPanel pButtons;
    private JPanel pButtonsUp;
    private JPanel pButtonsDown;
    private JButton btnOK;
    private JButton btnSaveTXT;
    private JButton btnLoadTXT;
    private JButton btnSavePNG;
    private JButton btnSaveXML;

    private JPanel inTextPanel;
    private JPanel mainPanel;
    private JPanel mainInPanel;

    /**
     * The last score laid out successfully, or null after a failed redraw; the PNG and MusicXML
     * handlers check it before exporting.
     */
    private Partiture part;

    public NoCoViewer() {
        labNokia = new JLabel(" Nokia Composer Text");
        inText = new JEditorPane();
        inTextSP = new JScrollPane(inText);
        pOutCanvas = new JPanel();
        outPartCanvas = new OutCanvas();
        outErrText = new JTextField();
        outPartCanvasSP = new JScrollPane(outPartCanvas);

        pattr = new PartAttribs();

        tools = new JPanel();
        labPgWidth = new JLabel("PgWidth:", SwingConstants.RIGHT);
        pgWidth = new JComboBox();
        labBaseSize = new JLabel("BaseSize:", SwingConstants.RIGHT);
        baseSize = new JComboBox();
        labTime = new JLabel("TimeSig:", SwingConstants.RIGHT);
        time = new JComboBox();
        labRowTacts = new JLabel("RowTacts:", SwingConstants.RIGHT);
        rowTacts = new JComboBox();

        pButtons = new JPanel();
        pButtonsUp = new JPanel();
        pButtonsDown = new JPanel();
        btnOK = new JButton("OK");
        btnSaveTXT = new JButton("Save");
        btnLoadTXT = new JButton("Load");
        btnSavePNG = new JButton("Export PNG");
        btnSaveXML = new JButton("MusicXML");

        inTextPanel = new JPanel();
        mainPanel = new JPanel();
        mainInPanel = new JPanel();
    }
    
    /**
     * Spustí applet jako samostatnou aplikaci v okně; zavřením okna program skončí.
     */
    public static void main(String[] args) {
        // Outside a browser nothing calls init, so main calls it before putting the applet into
        // the frame.
        NoCoViewer ncv = new NoCoViewer();
        ncv.init();
        JFrame frame = new JFrame("NoCoViewer");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(ncv);
        frame.setSize(800, 600);
        frame.setVisible(true);
    }

    /**
     * Inicializuje celé rozhraní.
     */
    public void init() {
        inText.setEditorKit(new SHEditorKit());
        inText.setToolTipText("NOKIA Composer text. (například: 4.#f1 4- 8e1)");
        inTextSP.setPreferredSize(new Dimension(70, 40));

        // The "C" item holds 1/1 but is displayed by its text; SetTimeSig copies numerator and
        // denominator separately, so choosing it sets timeNum 1 and timeDenom 1.
        time.addItem(new IntItem(1, 1, "C"));
        time.addItem(new IntItem(4, 4));
        time.addItem(new IntItem(3, 4));
        time.addItem(new IntItem(2, 4));
        // Index 2 preselects 3/4. Initial selections are made before the item listeners are
        // attached later in init, so filling the boxes does not trigger a redraw of the still
        // empty text.
        time.setSelectedIndex(2);

        // Thirteen widths from 300 to 1500 in steps of 100; index 2 selects 500.
        for (int i = 300; i <= 1500; i += 100)
            pgWidth.addItem(new IntItem(i));
        pgWidth.setSelectedIndex(2);

        // Nine sizes from 5 to 21 in steps of 2; index 2 preselects 9.
        for (int i = 5; i <= 21; i += 2)
            baseSize.addItem(new IntItem(i));
        baseSize.setSelectedIndex(2);

        // The "free" item holds 0, so getValue gives 0 for it. No index is set here, so the first
        // added item, "free", stays selected.
        rowTacts.addItem(new IntItem(0, "free"));
        for (int i = 1; i <= 10; i++)
            rowTacts.addItem(new IntItem(i));

        tools.setLayout(new FlowLayout(FlowLayout.LEFT, 7, 5));

        labPgWidth.setToolTipText("Šířka stránky [px]");
        tools.add(labPgWidth);
        pgWidth.addItemListener(new SetPgWidth());
        pgWidth.setToolTipText("Šířka stránky [px]");
        tools.add(pgWidth);

        labBaseSize.setToolTipText("Vzdálenost dvou linek notové osnovy [px]");
        tools.add(labBaseSize);
        baseSize.addItemListener(new SetBaseSize());
        baseSize.setToolTipText("Vzdálenost dvou linek notové osnovy [px]");
        tools.add(baseSize);

        labTime.setToolTipText("Zvolený takt");
        tools.add(labTime);
        time.addItemListener(new SetTimeSig());
        time.setToolTipText("Zvolený takt");
        tools.add(time);

        labRowTacts.setToolTipText("Počet taktů na řádek");
        tools.add(labRowTacts);
        rowTacts.addItemListener(new SetRowTacts());
        rowTacts.setToolTipText("Počet taktů na řádek");
        tools.add(rowTacts);

        inTextPanel.setLayout(new BorderLayout(5, 1));
        inTextPanel.add(labNokia, BorderLayout.NORTH);
        inTextPanel.add(inTextSP, BorderLayout.CENTER);
        inTextPanel.add(tools, BorderLayout.SOUTH);

        pButtons.setLayout(new GridLayout(2, 1, 0, 5));

        pButtonsUp.setLayout(new GridLayout(1, 3, 5, 0));
        btnOK.addActionListener(new BtnOKPress());
        btnOK.setToolTipText("Překreslit partituru");
        pButtonsUp.add(btnOK);
        btnSaveTXT.addActionListener(new BtnSaveTXTPress());
        btnSaveTXT.setToolTipText("Uložit NOKIA Composer Text");
        pButtonsUp.add(btnSaveTXT);
        btnLoadTXT.addActionListener(new BtnLoadTXTPress());
        btnLoadTXT.setToolTipText("Načíst NOKIA Composer Text");
        pButtonsUp.add(btnLoadTXT);

        pButtonsDown.setLayout(new GridLayout(1, 2, 5, 0));
        btnSavePNG.addActionListener(new BtnSavePNGPress());
        btnSavePNG.setToolTipText("Export do PNG");
        pButtonsDown.add(btnSavePNG);
        btnSaveXML.addActionListener(new BtnSaveXMLPress());
        btnSaveXML.setToolTipText("Export do MusicXML");
        pButtonsDown.add(btnSaveXML);

        pButtons.add(pButtonsUp);
        pButtons.add(pButtonsDown);
        inTextPanel.add(pButtons, BorderLayout.EAST);

        pOutCanvas.setLayout(new BorderLayout(0, 5));
        pOutCanvas.add(outPartCanvasSP, BorderLayout.CENTER);
        // The status line is disabled and not editable, so only the code writes to it.
        outErrText.setEnabled(false);
        outErrText.setEditable(false);
        outErrText.setToolTipText("Řádek pro chybový výstup.");
        outErrText.setText(" Napište text ve formátu NOKIA Composeru a stiskněte tlačítko OK.");
        pOutCanvas.add(outErrText, BorderLayout.SOUTH);

        mainInPanel.setLayout(new BorderLayout());
        mainInPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        mainInPanel.add(inTextPanel, BorderLayout.NORTH);
        mainInPanel.add(pOutCanvas, BorderLayout.CENTER);

        // A CardLayout holding a single card simply makes that card fill the whole area; the
        // content pane below uses the same arrangement for the bordered panel.
        mainPanel.setLayout(new CardLayout());
        mainPanel.setBorder(BorderFactory.createLineBorder(Color.black, 1));
        mainPanel.add(mainInPanel, "MainPanel");

        this.getContentPane().setLayout(new CardLayout());
        this.getContentPane().add(mainPanel, "MainPanelBorder");
    }

    /**
     * Parses and lays out the given text and shows the result. Either checked exception clears
     * part and writes the exception's toString to the status line; for a syntax error that
     * includes the position in the text. The canvas image is only replaced on success, so after an
     * error the previous score stays visible. Other runtime exceptions are not caught here.
     */
    private void drawNewPartiture(String noCoText) {
        try {
            NoSyVector nosyvect = new NoSyVector(noCoText);
            part = new Partiture(nosyvect, pattr);
            outPartCanvas.setImage(part.getImgPartiture());
            // Setting the canvas as the viewport view again makes the scroll pane lay it out again
            // with the new image.
            outPartCanvasSP.setViewportView(outPartCanvas);
            outErrText.setText(" Vysázení partitury proběhlo bez problémů.");
        }
        catch (NCVSyntaxErrException see) {
            part = null;
            outErrText.setText(" " + see);
        }
        catch (PartImgException pie) {
            part = null;
            outErrText.setText(" " + pie);
        }
    }


    /**
     * Changing the selection fires DESELECTED for the old item and SELECTED for the new one;
     * reacting only to SELECTED keeps it to one redraw per change. The other three listeners
     * follow the same rule.
     */
    class SetTimeSig implements ItemListener {
        public void itemStateChanged(ItemEvent ie) {
            if (ie.getStateChange() == ItemEvent.SELECTED) {
                pattr.timeNum = ((IntItem)ie.getItem()).getNum();
                pattr.timeDenom = ((IntItem)ie.getItem()).getDenom();
                drawNewPartiture(inText.getText());
            }
        }
    }

    class SetPgWidth implements ItemListener {
        public void itemStateChanged(ItemEvent ie) {
            if (ie.getStateChange() == ItemEvent.SELECTED) {
                // getValue is num / denom with denom 1 here, so picking 500 sets pageWidth to 500.
                pattr.pageWidth = ((IntItem)ie.getItem()).getValue();
                drawNewPartiture(inText.getText());
            }
        }
    }

    class SetBaseSize implements ItemListener {
        public void itemStateChanged(ItemEvent ie) {
            if (ie.getStateChange() == ItemEvent.SELECTED) {
                pattr.baseSize = ((IntItem)ie.getItem()).getValue();
                drawNewPartiture(inText.getText());
            }
        }
    }

    class SetRowTacts implements ItemListener {
        public void itemStateChanged(ItemEvent ie) {
            if (ie.getStateChange() == ItemEvent.SELECTED) {
                // The "free" item yields 0 here, the other items their count of 1 to 10.
                pattr.rowTactNum = ((IntItem)ie.getItem()).getValue();
                drawNewPartiture(inText.getText());
            }
        }

    }


    class BtnOKPress implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            drawNewPartiture(inText.getText());
        }
    }

    class BtnSavePNGPress implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            // Redraws from the current text first. After a parse or layout error part is null and
            // the canvas still holds the previous score, so nothing is exported.
            drawNewPartiture(inText.getText());
            if (part == null) return;
            // The inner catch reports write failures; the outer one catches every other exception,
            // including runtime ones such as a SecurityException in a sandboxed applet, and
            // reports it as missing disk access.
            try {
                try {
                    JFileChooser fch = new JFileChooser();
                    fch.setFileFilter(new MyFileFilter("png", "PNG Image Files (*.png)"));
                    int retVal = fch.showSaveDialog(null);
                    if (retVal == JFileChooser.APPROVE_OPTION) {
                        File f = fch.getSelectedFile();
                        String fn = f.getAbsolutePath();
                        // Appends the extension unless the name already ends with it, ignoring
                        // case: "score" becomes "score.png", "a.PNG" stays as it is.
                        fn = MyFileFilter.addExtension(fn, "png");
                        // Writes the image currently held by the canvas, which the redraw above
                        // has just replaced.
                        ImageIO.write(outPartCanvas.getImage(), "png", new File(fn));
                    }
                }
                catch (IOException e) {
                    outErrText.setText(" Soubor se nepodařilo zapsat na HDD!");
                }
            }
            catch (Exception e) {
                outErrText.setText(" Applet nemá povolen přístup k HDD!");
            }
        }
    }

    class BtnSaveTXTPress implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            try {
                try {
                    JFileChooser fch = new JFileChooser();
                    fch.setFileFilter(new MyFileFilter("txt", "TXT Files (*.txt)"));
                    int retVal = fch.showSaveDialog(null);
                    if (retVal == JFileChooser.APPROVE_OPTION) {
                        File f = fch.getSelectedFile();
                        String fn = f.getAbsolutePath();
                        fn = MyFileFilter.addExtension(fn, "txt");
                        // The text goes out exactly as it is in the editor, so Load can read it
                        // back without changes.
                        FileWriter fw = new FileWriter(new File(fn));
                        try {
                            fw.write(inText.getText());
                        }
                        finally {
                            // Closing in finally releases the file even when writing fails; the
                            // IOException still reaches the inner catch.
                            fw.close();
                        }
                    }
                }
                catch (IOException e) {
                    outErrText.setText(" Soubor se nepodařilo zapsat na HDD!");
                }
            }
            catch (Exception e) {
                outErrText.setText(" Applet nemá povolen přístup k HDD!");
            }
        }
    }

    class BtnLoadTXTPress implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            try {
                try {
                    JFileChooser fch = new JFileChooser();
                    fch.setFileFilter(new MyFileFilter("txt", "TXT Files (*.txt)"));
                    int retVal = fch.showOpenDialog(null);
                    if (retVal == JFileChooser.APPROVE_OPTION) {
                        FileReader fr = new FileReader(fch.getSelectedFile());

                        long flng = fch.getSelectedFile().length();
                        // Files over 65535 bytes are refused; the early return also skips the
                        // redraw at the end of the handler.
                        if (flng > 65535) {
                            fr.close();
                            outErrText.setText(" Soubor je příliš dlouhý!");
                            return;
                        }

                        int maxstr = (int)flng;
                        char[] sbuf = new char[maxstr];
                        // délka souboru je v bajtech, znaků může být méně
                        int total = 0, cnt;
                        try {
                            // Keeps reading until the buffer is full or read stops returning
                            // characters; a 10-byte file that decodes to 8 characters ends with
                            // total 8, and only those 8 characters are put into the editor.
                            while (total < maxstr && (cnt = fr.read(sbuf, total, maxstr - total)) > 0)
                                total += cnt;
                        }
                        finally {
                            fr.close();
                        }
                        inText.setText(new String(sbuf, 0, total));
                    }
                }
                catch (IOException e) {
                    outErrText.setText(" Soubor se nepodařilo zapsat na HDD!");
                }
            }
            catch (Exception e) {
                outErrText.setText(" Applet nemá povolen přístup k HDD!");
            }
            // Runs after a successful load, after a cancelled dialog and after a caught exception,
            // so the editor's current text is always laid out again.
            drawNewPartiture(inText.getText());
        }
    }

    class BtnSaveXMLPress implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            // Redraws first, the same way as the PNG export, so the exported score matches the
            // current text and parameters; a failed layout leaves part null and nothing is
            // written.
            drawNewPartiture(inText.getText());
            if (part == null) return;
            try {
                try {
                    JFileChooser fch = new JFileChooser();
                    fch.setFileFilter(new MyFileFilter("xml", "MusicXML Files (*.xml)"));
                    int retVal = fch.showSaveDialog(null);
                    if (retVal == JFileChooser.APPROVE_OPTION) {
                        File f = fch.getSelectedFile();
                        String fn = f.getAbsolutePath();
                        fn = MyFileFilter.addExtension(fn, "xml");
                        FileWriter fw = new FileWriter(new File(fn));
                        try {
                            // part is certainly non-null here because of the check above; it
                            // writes its own MusicXML through the given writer, which is closed in
                            // finally even when writing fails.
                            part.xmlWrite(fw);
                        }
                        finally {
                            fw.close();
                        }
                    }
                }
                catch (IOException e) {
                    outErrText.setText(" Soubor se nepodařilo zapsat na HDD!");
                }
            }
            catch (Exception e) {
                outErrText.setText(" Applet nemá povolen přístup k HDD!");
            }
        }
    }

}
