package com.quarelia.standardviews;

/**
 * Convenience class combining commonly used bounds properties.
 */
public class Bounds {

    public double x1;
    public double y1;
    
    public double x2;
    public double y2;
    
    public double width;
    public double height;
    
    protected Bounds() {
    }
    
}
