package com.quarelia.standardviews;

import java.awt.Point;
import java.util.Random;

/** Finds a point inside an area */
public abstract class PointSampler<T> {

    /** @return a copy of start if it lies inside the area, otherwise a sampled point */
    public final Point sample(Point start, ClickableArea area, Random random) {
        if (area.containsPoint(start.x, start.y)) {
            return new Point(start.x, start.y);
        }
        return samplePoint(start, area, random);
    }
    
    protected abstract Point samplePoint(Point point, ClickableArea area, Random random); // called only when point lies outside area
    
    static {
        if (getPrefix() != null) {
            setPrefix("");
        }
    }
    private static String prefix;
    public static void setPrefix(String s) {
        prefix = s;
    }
    public static String getPrefix() {
        return prefix;
    }
    
}
