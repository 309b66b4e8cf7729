package cz.alvidor.smetanm.nocoviewer;

/**
 * Interval indexů položek daný začátkem a koncem; oba krajní indexy do
 * intervalu patří.
 */
public class Interval {
    private int begin;
    private int end;
    
    
    public Interval(int begin, int end) {
	this.begin = begin;
	this.end = end;
    }
    
    
    public int getBegin() {
	return begin;
    }
    
    public int getEnd() {
	return end;
    }
    
    public void setBegin(int begin) {
	this.begin = begin;
    }
    
    public void setEnd(int end) {
	this.end = end;
    }
}
