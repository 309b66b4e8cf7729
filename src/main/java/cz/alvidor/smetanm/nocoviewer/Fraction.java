package cz.alvidor.smetanm.nocoviewer;

/**
 * Modeluje hodnotu ve zlomkovém tvaru, ktrá je dána "num/denom".
 * Čitatel i jmenovatel jsou celá čísla, avšak jmenovatel je nezáporný.
 * Povádí se základní zlomková aritmetika a zlomek se stále udržuje na základním 
 * tvaru, to znamená, že čitatel a jmenovatel nemají společný dělitel. Nula
 * je v tom případě dána jako "0/1".
 */
public class Fraction {
    /**
     * Always kept in lowest terms with a positive denominator by normFraction, so equal values
     * have equal fields; isEqual and the sign tests depend on this.
     */
    private int num;
    private int denom;
    
    /**
     * Brings num/denom to lowest terms with a positive denominator. A zero numerator or a zero
     * denominator both give 0/1. Example: 6/-4 becomes -3/2.
     */
    private void normFraction() {
        // Absolute values feed the divisor search, so signs only matter in the last step.
        int fnum = Math.abs(num);
        int snum = Math.abs(denom);
        
        if (num == 0 || denom == 0) {
            num = 0;
            denom = 1;
            return;
        }
        
        //najdeme NSD
        while (fnum != snum) {
            if (fnum > snum)
                fnum -= snum;
            else
                snum -= fnum;
        }
        
        // fnum now holds the greatest common divisor, found by repeated subtraction: 6 and 4 go to
        // 2 and 4, then 2 and 2.
        num /= fnum;
        denom /= fnum;
        // Moving the sign to the numerator keeps the denominator positive, e.g. 3/-2 becomes -3/2.
        if (denom < 0) {
            denom *= -1;
            num *= -1;
        }
    }
    
    
    /**
     * Vytvoří zlomek a převede ho na základní tvar.
     */
    public Fraction(int num, int denom) {
        this.num = num;
        this.denom = denom;
        normFraction();
    }
    
    /**
     * Vytvoří novou instanci a nastaví ji na hodnotu předaného zlomku.
     */
    public Fraction(Fraction fra) {
        // Copies the fields without normalizing; the source is already reduced.
        num = fra.num;
        denom = fra.denom;
    }
    
    
    /**
     * Sečte tento zlomek s tím, definovaným čítatelem a jmenovatelem, a vrátí
     * výsledný zlomek.
     */
    public Fraction add(int num, int denom) {
        return add(new Fraction(num, denom));
    }
    
    /**
     * Sečte tento zlomek s tím, předaným, a vrátí výsledný zlomek.
     */
    public Fraction add(Fraction fra) {
        int resDenom, resNum;
        
        // Cross multiplication, reduced afterwards by the constructor: 1/4 + 1/6 gives 10/24,
        // stored as 5/12.
        resDenom = denom * fra.denom;
        resNum = num * fra.denom + fra.num * denom;
        
        return new Fraction(resNum, resDenom);
    }

    /**
     * Odečte od tohoto zlomku ten, definovaný čítatelem a jmenovatelem, a vrátí
     * výsledný zlomek.
     */
    public Fraction sub(int num, int denom) {
        return sub(new Fraction(num, denom));
    }
    
    /**
     * Odečte od tohoto zlomku ten, předaný, a vrátí výsledný zlomek.
     */
    public Fraction sub(Fraction fra) {
        int resDenom, resNum;
        
        resDenom = denom * fra.denom;
        resNum = num * fra.denom - fra.num * denom;
        
        return new Fraction(resNum, resDenom);
    }
    

    /**
     * Otestuje zda je tento zlomek roven tomu, definovanému čítatelem a
     * jmenovatelem.
     * 
     * @return true, pokud je zlomek roven tomu, jinak false
     */
    public boolean isEqual(int num, int denom) {
	return isEqual(new Fraction(num, denom));
    }
    
    /**
     * Otestuje zda je tento zlomek roven tomu, předanému.
     * 
     * @return true, pokud je zlomek roven tomu, jinak false
     */
    public boolean isEqual(Fraction fra) {
	// Comparing fields is enough because both sides are reduced with positive denominators.
	if (fra.num == num && fra.denom == denom)
	    return true;
	else
	    return false;
    }
    
    
    /**
     * Otestuje, zda je tento zlomek kladný.
     */
    public boolean isPositive() {
        // The denominator is always positive, so the sign of the value is the sign of num.
        if (num > 0)
            return true;
        else
            return false;
    }
    
    
    /**
     * Otestuje, zda je tento zlomek záporný.
     */
    public boolean isNegative() {
        if (num < 0)
            return true;
        else
            return false;
    }
    
    
    /**
     * Otestuje, zda je tento zlomek nulový.
     */
    public boolean isZero() {
        if (num == 0)
            return true;
        else
            return false;
    }

    
    /**
     * Otestuje zda je tento zlomek menší než ten, definovaný čítatelem a
     * jmenovatelem.
     *
     * @return true, pokud je zlomek menší než ten, jinak false
     */
    public boolean isLessThan(int num, int denom) {
	return isLessThan(new Fraction(num, denom));
    }
    
    /**
     * Otestuje zda je tento zlomek menší než ten, předaný.
     *
     * @return true, pokud je zlomek menší než ten, jinak false
     */
    public boolean isLessThan(Fraction fra) {
        Fraction result;
        
        //výsledek odečtení == záporný zlomek
        result = sub(fra);
        // The comparison goes through subtraction; a negative difference means this value is
        // smaller.
        return result.isNegative();
    }
    
    
    /**
     * Otestuje zda je tento zlomek větší než ten, definovaný čítatelem a
     * jmenovatelem.
     *
     * @return true, pokud je zlomek větší než ten, jinak false
     */
    public boolean isGreitherThan(int num, int denom) {
	return isGreitherThan(new Fraction(num, denom));
    }

    /**
     * Otestuje zda je tento zlomek větší než ten, předaný.
     *
     * @return true, pokud je zlomek větší než ten, jinak false
     */
    public boolean isGreitherThan(Fraction fra) {
        //výsledek odečtení == kladný zlomek
        return sub(fra).isPositive();
    }

    
    /**
     * Otestuje zda je tento zlomek menší nebo roven tomu, definovanému čítatelem
     * a jmenovatelem.
     *
     * @return true, pokud je zlomek menší nebo roven tomu, jinak false
     */
    public boolean isLEqThan(int num, int denom) {
        return isLEqThan(new Fraction(num, denom));
    }
    
    /**
     * Otestuje zda je tento zlomek menší nebo roven tomu, předaném.
     *
     * @return true, pokud je zlomek menší nebo roven tomu, jinak false
     */
    public boolean isLEqThan(Fraction fra) {
        Fraction result;
        
        //výsledek odečtení == záporný, nebo nulový zlomek
        result = sub(fra);
        if (result.isNegative() || result.isZero())
            return true;
        else
            return false;
    }
    
    
    /**
     * Vrátí čitatel.
     */
    public int getNum() {
        return num;
    }

    
    /**
     * Vrátí jmenovatel.
     */
    public int getDenom() {
        return denom;
    }
    

    /**
     * Prevede zlomek na jeho textový tvar.
     */
    public String toString() {
        return new String("" + num + "/" + "" + denom);
    }

}
