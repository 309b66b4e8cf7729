/*
 * Keeps an ordered list of Interval objects in a Vector and gives index-based access to each one's
 * begin and end. The setters pass the new value to the Interval already stored at that index
 * instead of replacing the element. Every index goes through Vector.elementAt, so one outside
 * 0..getSize()-1 throws ArrayIndexOutOfBoundsException.
 */
package cz.alvidor.smetanm.nocoviewer;

import java.util.Vector;

/**
 * Seznam intervalů daných začátkem a koncem.
 */
 
public class IntervalVector {
    private Vector iv;
    
    
    public IntervalVector() {
	super();
	iv = new Vector();
    }
    
    
    public int getSize() {
	return iv.size();
    }
    
    public void add(int begin, int end) {
	add(new Interval(begin, end));
    }
    
    public void add(Interval inter) {
	iv.add(inter);
    }
    
    public Interval getInterval(int index) {
	return (Interval)(iv.elementAt(index));
    }
    
    public int getBeginInt(int index) {
	return ((Interval)(iv.elementAt(index))).getBegin();
    }
    
    public int getEndInt(int index) {
	return ((Interval)(iv.elementAt(index))).getEnd();
    }
    
    public void setBeginInt(int index, int begin) {
	((Interval)(iv.elementAt(index))).setBegin(begin);
    }
    
    public void setEndInt(int index, int end) {
	((Interval)(iv.elementAt(index))).setEnd(end);
    }
}
