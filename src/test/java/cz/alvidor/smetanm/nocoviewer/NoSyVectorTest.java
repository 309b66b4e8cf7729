/*
 * Parses note text with NoSyVector and checks the error messages, whose bracketed number is a
 * character offset, and the toString listing of accepted notes and pauses.
 */
package cz.alvidor.smetanm.nocoviewer;

import static org.junit.Assert.*;

import org.junit.Test;

public class NoSyVectorTest {
    private static String error(String text) {
        try {
            new NoSyVector(text);
        } catch (NCVSyntaxErrException see) {
            return see.toString();
        }
        return null;
    }

    @Test
    public void syntaxErrorsGiveTheirPosition() {
        // The offset marks the letter for an unknown name, the place just after the digits for a
        // bad length (3 at index 4 gives 5), and the end of the note for a forbidden sharp.
        assertEquals("Neznámý název noty: X! (5)", error("4c1 4X1"));
        assertEquals("Neplatná dálka noty: 3 (5)", error("4c1 3c1"));
        assertEquals("Neplatná dálka noty: 64 (2)", error("64c1"));
        assertEquals("Nota E nemůže být zvýšena o půl tónu! (4)", error("4#e1"));
        assertEquals("Nota B nemůže být zvýšena o půl tónu! (9)", error("8.c1 4#b2"));
        assertEquals("Neplatné číslo oktávy: 4! (2)", error("4c4"));
        assertEquals("Neplatné číslo oktávy: 0! (5)", error("2- 4d0"));
        assertEquals("Bylo očekáváno číslo oktávy! (2)", error("4c"));
        assertEquals("Byla očekávána mezera! (3)", error("4c14d1"));
        assertEquals("Byla očekávána délka noty! (4)", error("4c1 c1"));
    }

    @Test
    public void readsNotesAndPausesAcrossSpacesAndLineEnds() throws Exception {
        NoSyVector nsv = new NoSyVector(" 4.#f1  4-\r\n8E3\n");
        assertEquals("[0] Note: 4.#f1\n[1] Pause: 4-\n[2] Note: 8e3\n", nsv.toString());
    }
}
