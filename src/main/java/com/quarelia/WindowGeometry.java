package com.quarelia;

import java.awt.Dimension;
import java.awt.Point;

public interface WindowGeometry {
    
    public void setSize(Dimension aDimension);
    
    public Point getLocation();
    
    public Dimension getPreferredSize();
    
    public Dimension getMaximumSize();

    public Dimension getSize();

    public Dimension getMinimumSize();

    /** The size that a resize drag starts from: the current size. */
    default Dimension getResizeSize() {
        return getSize();
    }

    /** The smallest size that a resize drag may reach. */
    default Dimension getMinimumResizeSize() {
        return getMinimumSize();
    }

    /** Takes the size that a resize drag has reached. */
    default void apply(Dimension size) {
        setSize(size);
    }
}
