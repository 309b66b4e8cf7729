/*
 * Loads the bundled TrueType music font from the application classpath through the class loader
 * and returns it as an AWT Font. Read and font-format failures are only printed to standard output
 * and then yield null, so callers must handle a null result. The resource stream is closed in
 * finally whether or not font creation succeeded.
 */
package cz.alvidor.smetanm.nocoviewer;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Slouží pro načtení hudebního písma z prostředků aplikace.
 */
public class MusicFont {
    public static Font getFont() {
        String name;
        InputStream is;
        ClassLoader cl;
        Font result = null;

        try {
            name = "cz/alvidor/smetanm/nocoviewer/resources/MusiTone.ttf";
            cl = MusicFont.class.getClassLoader();
            if (cl == null) ClassLoader.getSystemResourceAsStream(name);
            is = cl.getResourceAsStream(name);
            try {
                // Font.createFont returns a plain font of size 1 point, so callers have to derive
                // a usable size from it.
                result = Font.createFont(Font.TRUETYPE_FONT, is);
            }
            finally {
                is.close();
            }
        }
        catch (FileNotFoundException e) {
            System.out.println("Soubor s písmem se nepodařilo otevřít! (" + e + ")");
        }
        catch (IOException e) {
            System.out.println("Soubor s písmem se nepodařilo otevřít! (" + e + ")");
        }
        catch (FontFormatException e) {
            System.out.println("Neplatný formát souboru s písmem! (" + e + ")");
        }
        return result;
    }
}
