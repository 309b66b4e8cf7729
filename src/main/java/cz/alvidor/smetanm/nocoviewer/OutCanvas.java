package cz.alvidor.smetanm.nocoviewer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * Zobrazuje vysázenou partituru jako obrázek v jeho levém horním rohu.
 * Preferovaná velikost je velikost obrázku, takže se nad velkou partiturou
 * dá posouvat v JScrollPane.
 */
public class OutCanvas extends JComponent {
    private BufferedImage image;

    public void setImage(BufferedImage image) {
        this.image = image;
        setPreferredSize(new Dimension(image.getWidth(), image.getHeight()));
        revalidate();
        repaint();
    }

    /**
     * Vrátí naposledy nastavený obrázek, nebo null, pokud žádný nastaven nebyl.
     */
    public BufferedImage getImage() {
        return image;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image != null)
            g.drawImage(image, 0, 0, null);
    }
}
