/*
 * Maps a point for a source component, optionally constrained, and says which sources it handles.
 */
package com.quarelia;

import java.awt.Point;

public interface PointResolver {

    public Point resolvePoint(ComponentBase source, Point pt, boolean constrain);
    
    public boolean accepts(ComponentBase source);
    
}
