package com.quarelia.standardviews.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import org.junit.jupiter.api.Test;

class StarMarkerTest {

    private static Shape star(float size) {
        final StarMarker marker = new StarMarker();
        marker.setSize(size);
        return marker.createShape();
    }

    @Test
    void drawsACrossWhoseArmsReachTheCornersAndWhoseNotchesMeetNearTheCentre() {
        // size 12: half 6, inset 2; the notch tips are (6,4), (8,6), (6,8) and (4,6)
        final Shape shape = star(12);
        assertEquals(new Rectangle2D.Double(0, 0, 12, 12), shape.getBounds2D());
        assertTrue(shape.contains(6, 6));
        assertTrue(shape.contains(1.5, 1.5));
        assertTrue(shape.contains(10.5, 10.5));
        assertFalse(shape.contains(6, 1));
        assertFalse(shape.contains(11, 6));
        // an odd size is cut down to an even one: half of 13 is 6
        assertEquals(new Rectangle2D.Double(0, 0, 12, 12), star(13).getBounds2D());
    }

    @Test
    void keepsAnInsetOfAtLeastTwoSoASmallStarIsADiamond() {
        // size 4: half 2, half/3 is 0, so the inset is 2 and the points are (2,0), (4,2), (2,4), (0,2)
        final Shape shape = star(4);
        assertTrue(shape.contains(2, 2));
        assertFalse(shape.contains(0.5, 0.5));
        assertFalse(shape.contains(3.5, 3.5));
    }
}
