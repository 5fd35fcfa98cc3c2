package com.quarelia.standardviews.common;

import java.awt.geom.Rectangle2D;

/**
 * Rectangle helpers of the scaled views.
 */
public class RectUtil {

    /** A float copy of the given bounds, which the caller may change without touching the original. */
    public static Rectangle2D.Float copyRect(Rectangle2D r) {
        return new Rectangle2D.Float((float) r.getX(), (float) r.getY(), (float) r.getWidth(), (float) r.getHeight());
    }
}
