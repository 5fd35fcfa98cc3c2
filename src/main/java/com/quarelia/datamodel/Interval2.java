/*
 * Holds a numeric range whose span is fixed at construction; interpolate(k) gives start plus k
 * spans, so (2, 6) at 0.5 gives 4.
 */
package com.quarelia.datamodel;

public class Interval2 {

    public double start;
    public double end;
    public double span;


    public Interval2(double start, double end) {

        this.start = start;
        this.end = end;
        this.span = end - start;
        
    }

    public double interpolate(double k) {
        return start + k * span;
    }

    @Override
    public String toString() {
        return "("+start+" "+end+")";
    }
}
