package cz.alvidor.smetanm.nocoviewer;

/**
 * Je vyhazován, pokud program narazí na chybu v textovém popisu partitury.
 * Obsahuje popis chyby (od předka Exception) a navíc pozici v textovém slovniku,
 * kde byl tento chybný symbol nalezen.
 */
public class NCVSyntaxErrException extends Exception {
    /**
     * Position in the input text where the faulty symbol was found; toString appends it in
     * parentheses, e.g. "msg (12)".
     */
    private int position;

    public NCVSyntaxErrException(String msg, int position) {
        super(msg);
        this.position = position;
    }

    /**
     * Vrátí popis chyby následovaný pozicí, kde daná chyba nastala.
     */
    public String toString() {
        return new String(getMessage() + " (" + position + ")");
    }

    /**
     * Vrátí pozici chybného textu ve vstupním slovníku.
     */
    public int getPosition() {
        return position;
    }

}
