package com.quarelia.entity;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RectTest {

    @Test
    void intersectsOnlyWhereTheAreasOverlap() {
        final Rect node = new Rect(10, 20, 100, 40); // x 10..110, y 20..60
        assertTrue(node.intersects(new Rect(100, 50, 30, 30)));   // corner overlap
        assertTrue(new Rect(30, 30, 10, 10).intersects(node));    // holding the other
        assertFalse(node.intersects(new Rect(110, 20, 50, 40)));  // touches the right edge only
        assertFalse(node.intersects(new Rect(10, 60, 100, 40)));  // touches the bottom edge only
        assertFalse(node.intersects(new Rect(10, -30, 100, 40))); // above: y -30..10
        assertFalse(node.intersects(new Rect(50, 100, 10, 10)));  // below, within its columns
    }
}
