package cz.alvidor.smetanm.nocoviewer;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Třída pro specifikaci filtru souborů používaných v příslušném dialogu
 * (JFileChooser). 
 */
public class MyFileFilter extends FileFilter {
    private String ext;
    private String description;

    /**
     * Otestuje, zda jméno souboru ukončené koncovkou, která je předaná v druhém
     * parametru. Znak tečky není obsažen v koncovce a to ani v případě, že se
     * mezi koncovku a jméno souboru píše.
     */
    private static boolean isThisFileType(String fn, String ext) {
        String fnext;
        int dotIndex;

        // Only the text after the last dot counts, compared ignoring case: "a.b.PNG" matches
        // "png". A name with no dot, or one ending in a dot, never matches.
        dotIndex = fn.lastIndexOf('.');
        if (dotIndex < 0)
            return false;
        else if (dotIndex + 1 >= fn.length()) 
            return false;
        else {
            fnext = fn.substring(dotIndex + 1, fn.length());
            if (fnext.compareToIgnoreCase(ext) == 0)
                return true;
            else
                return false;
        }            
    }

    /**
     * První parametr dle očekávání je koncovka souboru, kterou stanovuje zvolený
     * filtr souborů, druhý je popis souboru, který je textovou nápovědou k
     * dialogu výběru souboru.
     */
    public MyFileFilter(String ext, String description) {
        this.ext = ext;
        this.description = description;
    }

    /**
     * Otestuje, zda je tento soubor akceptován instancí filtru.
     *
     * @return true, pokud soubor akceptován je, jinak false
     */
    public boolean accept(File f) {
        // Directories are always accepted so the user can move between folders in the dialog.
        if (f.isDirectory())
            return true;
        else
            return isThisFileType(f.getName(), ext);
    }

    
    /**
     * Vrátí popis filtru.
     */
    public String getDescription() {
        return description;
    }
    
    /**
     * Appends the extension only when it is missing: "song" becomes "song.png", while "song.PNG"
     * stays as it is.
     */
    public String addExtension(String name) {
        if (isThisFileType(name, ext))
            return name;
        else
            return new String(name + "." + ext);
    }

    public static String addExtension(String name, String ext) {
        if (isThisFileType(name, ext))
            return name;
        else
            return new String(name + "." + ext);
    }

}
