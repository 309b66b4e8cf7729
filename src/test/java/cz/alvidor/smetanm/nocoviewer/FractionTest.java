/*
 * Checks Fraction: the constructor moves the sign into the numerator, reduces to lowest terms and
 * gives 0/1 for a zero numerator or a zero denominator, while add, sub and the comparisons accept
 * either a numerator-denominator pair or another Fraction.
 */
package cz.alvidor.smetanm.nocoviewer;

import static org.junit.Assert.*;

import org.junit.Test;

public class FractionTest {
    @Test
    public void arithmeticKeepsLowestTermsAndSignInNumerator() {
        assertEquals("-3/2", new Fraction(6, -4).toString());
        assertEquals("3/2", new Fraction(-6, -4).toString());
        assertEquals("0/1", new Fraction(0, -5).toString());
        assertEquals("0/1", new Fraction(3, 0).toString());
        assertEquals("5/12", new Fraction(1, 4).add(1, 6).toString());
        assertEquals("-1/12", new Fraction(1, 6).sub(1, 4).toString());
        // -1/4 plus -1/2 is -3/4, and subtracting -1/1 then gives 1/4.
        assertEquals("1/4", new Fraction(-1, 4).add(new Fraction(1, -2)).sub(-1, 1).toString());
        assertEquals("0/1", new Fraction(3, 8).sub(6, 16).toString());
    }

    @Test
    public void comparisonsFollowTheSign() {
        Fraction minusHalf = new Fraction(1, -2);
        assertTrue(minusHalf.isNegative());
        assertFalse(minusHalf.isPositive());
        assertTrue(new Fraction(0, 3).isZero());
        assertTrue(minusHalf.isLessThan(-1, 3));
        assertFalse(minusHalf.isLessThan(-1, 2));
        assertTrue(minusHalf.isLEqThan(-2, 4));
        assertTrue(new Fraction(-1, 3).isGreitherThan(minusHalf));
        assertFalse(new Fraction(1, 4).isGreitherThan(1, 4));
        assertFalse(new Fraction(1, 3).isLEqThan(1, 4));
        // Comparisons go by value, not by the written pair, so -2/4 equals 1/-2.
        assertTrue(new Fraction(-2, 4).isEqual(1, -2));
        assertFalse(new Fraction(1, 2).isEqual(-1, 2));
    }
}
