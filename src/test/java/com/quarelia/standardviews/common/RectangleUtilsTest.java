/*
 * Checks rectangle helpers that build a rectangle from a mouse drag and that pull a moved
 * rectangle back inside bounds.
 */
package com.quarelia.standardviews.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class RectangleUtilsTest {

    @Test
    void spansTheDraggedRectangleInAnyDirectionAndCentresItOnThePressWithAlt() {
        // A drag from (40,60) back to (10,20) gives the same rectangle as a forward drag: origin
        // at the smaller corner, size 30 by 40.
        assertEquals(new Rectangle(10, 20, 30, 40), RectangleUtils.rectFromDrag(new Point(40, 60), new Point(10, 20), null));
        final MouseEvent alt = new MouseEvent(new JPanel(), MouseEvent.MOUSE_DRAGGED, 0L, InputEvent.ALT_DOWN_MASK,
                50, 60, 1, false);
        // With Alt held, the rectangle keeps the drag's 30 by 40 size but is centred on the press
        // at (10,20), so it starts at (-5,0).
        assertEquals(new Rectangle(-5, 0, 30, 40), RectangleUtils.rectFromDrag(new Point(10, 20), new Point(40, 60), alt));
    }

    @Test
    void keepsAMovedRectangleInsideTheBoundsShrinkingItWhereItIsLarger() {
        final Rectangle2D.Float bounds = new Rectangle2D.Float(0, 0, 100, 50);
        final Rectangle2D.Float moved = new Rectangle2D.Float(90, -5, 20, 10);
        RectangleUtils.clampToBounds(moved, bounds);
        // The rectangle moves 10 left so its right edge meets 100, and 5 down to y 0.
        assertEquals(new Rectangle2D.Float(80, 0, 20, 10), moved);

        final Rectangle2D.Float large = new Rectangle2D.Float(30, 10, 200, 20);
        RectangleUtils.clampToBounds(large, bounds);
        // A width of 200 exceeds 100, so the rectangle shrinks to the bounds' width and x goes to
        // 0; y 10 already fits.
        assertEquals(new Rectangle2D.Float(0, 10, 100, 20), large);
    }
}
