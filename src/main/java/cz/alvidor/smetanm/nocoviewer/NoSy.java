package cz.alvidor.smetanm.nocoviewer;

import java.awt.Graphics;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Modeluje jeden symbol partitury. Konkrétní druhy symbolů jsou v potomcích
 * této třídy. Jde o abstraktní třídu; vykreslení a rozměry symbolu určují
 * potomci.
 */
public abstract class NoSy {
    /**
     * The undotted duration is 1/length. When extension is set, the duration is one and a half
     * times that.
     */
    protected int length;
    protected boolean extension;


    public boolean getExtension() {
        return extension;
    }


    /**
     * Vrací délku bez prodloužení (viz getExtension).
     */
    public int getLength() {
        return length;
    }

    /**
     * Vrací délku ve tvaru zlomku (včetně prodloužení). Prodloužení i délku
     * si bere z instančních proměnných.
     */
    public Fraction getFrLength() {
        // Dotted value 3/(2*length): length 4 gives 3/8 instead of 1/4.
        if (extension)
            return new Fraction(3, length * 2);
        else
            return new Fraction(1, length);
    }

    /**
     * Vrací délku ve tvaru zlomku (včetně prodloužení) pro předanou délku
     * a prodloužení.
     */
    public static Fraction getFrLength(int length, boolean extension) {
        if (extension)
            return new Fraction(3, length * 2);
        else
            return new Fraction(1, length);
    }

    /**
     * Vrací název délky pro MusicXML (element type).
     */
    public String getLengthName() {
        switch (length) {
        case 1: return "whole";
        case 2: return "half";
        case 4: return "quarter";
        case 8: return "eighth";
        case 16: return "16th";
        case 32: return "32nd";
        case 64: return "64th";
        }
        return "";
    }

    /**
     * Vrátí kopii symbolu s nejdelší délkou (prodlouženou nebo neprodlouženou),
     * která nepřesahuje délku danou parametrem.
     */
    public NoSy findBestFitNoSy(Fraction lngNoSy) {
	int i;
        NoSy result;
        
        // Works on a clone, so this symbol is left unchanged.
        result = (NoSy)clone();
	// Tries i = 1, 2, 4, ... until 1/i fits within lngNoSy. The dotted form is chosen if it also
	// fits. For 3/8, i stops at 4 and 3/8 fits, giving length 4 with extension.
	for (i = 1; lngNoSy.isLessThan(getFrLength(i, false)); i *= 2);
	if (getFrLength(i, true).isLEqThan(lngNoSy)) {
            result.length = i;
            result.extension = true;
        }
	else {
            result.length = i;
            result.extension = false;
	}
        return result;
    }


    /**
     * Vrací šířku symbolu pro danou velikost základní jednotky.
     */
    public abstract int getWidth(int baseSize);

    /**
     * Vrací horní okraj symbolu.
     */
    public abstract int getMinVert(int baseSize);

    /**
     * Vrací dolní okraj symbolu.
     */
    public abstract int getMaxVert(int baseSize);

    /**
     * Vykreslí symbol.
     */
    public abstract void draw(Graphics gr, int vert, int hor, int baseSize);


    /**
     * Vytvoří kopii symbolu.
     */
    public abstract Object clone();

    
    public abstract void xmlWrite(FileWriter fw, boolean inChord, boolean inBeam) throws IOException;

}
