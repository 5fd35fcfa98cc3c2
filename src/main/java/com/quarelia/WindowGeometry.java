package com.quarelia;

import java.awt.Dimension;
import java.awt.Point;

public interface WindowGeometry {
    
    public void setSize(Dimension aDimension);
    
    public Point getLocation();
    
    public Dimension getPreferredSize();
    
    public Dimension getMaximumSize();
}
