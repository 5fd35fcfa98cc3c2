/*
 * Checks that RingLayout divides a pie into equal rings around the centre of its bounds, each ring
 * starting where the one inside it ends.
 */
package com.quarelia.standardviews;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Font;
import java.awt.Rectangle;

import org.junit.jupiter.api.Test;

class RingLayoutTest {

    @Test
    void dividesThePieIntoEqualRingsOneInsideTheNextAroundTheCentre() {
        final Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 10);
        // Three rings in a 300×200 area, with the same font passed for both font arguments.
        final RingLayout layout = new RingLayout(3, false, false, false, new Rectangle(0, 0, 300, 200), font, font);
        assertEquals(0f, layout.innerRadii[0], 1e-4f);
        final float width = layout.outerRadii[0];
        assertTrue(width > 0f);
        for (int i = 1; i < 3; i++) {
            // Each ring starts at the previous ring's outer radius and has the same width as the
            // innermost ring.
            assertEquals(layout.outerRadii[i - 1], layout.innerRadii[i], 1e-4f);
            assertEquals(width, layout.outerRadii[i] - layout.innerRadii[i], 1e-3f);
        }
        // The outer ring fits within half the shorter side, 200 / 2 = 100, and the centre is the
        // middle of the bounds, (150, 100).
        assertTrue(layout.outerRadii[2] <= 100f);
        assertEquals(150f, layout.center.x, 1e-4f);
        assertEquals(100f, layout.center.y, 1e-4f);
    }
}
