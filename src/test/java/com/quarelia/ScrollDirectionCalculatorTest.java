/*
 * Checks how a drag from one point to another becomes a pair of scroll directions, vertical first
 * and horizontal second, limited by the pane's scroll bar policies.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Point;
import java.util.List;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

import org.junit.jupiter.api.Test;

class ScrollDirectionCalculatorTest {

    /**
     * A stub pane: only the two policies carry values; its bars and component are null and
     * scrolling does nothing.
     */
    private static ScrollListener pane(final int vertical, final int horizontal) {
        return new ScrollListener() {
            public int getVerticalScrollBarPolicy() { return vertical; }
            public int getHorizontalScrollBarPolicy() { return horizontal; }
            public JScrollBar getVerticalScrollBar() { return null; }
            public JScrollBar getHorizontalScrollBar() { return null; }
            public Component getScrollComponent() { return null; }
            public void scrollBy(int amount, ScrollDirection v, ScrollDirection h) { }
        };
    }

    @Test
    void theDragAngleGivesTheDirectionsThatTheScrollBarsAllow() {
        final ScrollListener both = pane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        final Point from = new Point(0, 0);
        // Screen y grows downward, so moving to y -10 is upward, with no horizontal part.
        assertEquals(List.of(ScrollDirection.VERTICAL_UP, ScrollDirection.NONE),
                ScrollDirectionCalculator.directionsFor(both, new Point(0, -10), from));
        assertEquals(List.of(ScrollDirection.NONE, ScrollDirection.HORIZONTAL_RIGHT),
                ScrollDirectionCalculator.directionsFor(both, new Point(10, 0), from));
        // A diagonal drag gives both directions at once: down and to the left.
        assertEquals(List.of(ScrollDirection.VERTICAL_DOWN, ScrollDirection.HORIZONTAL_LEFT),
                ScrollDirectionCalculator.directionsFor(both, new Point(-10, 10), from));

        final ScrollListener horizontalOnly = pane(JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        // The same diagonal with the vertical bar set to never keeps only the horizontal part.
        assertEquals(List.of(ScrollDirection.NONE, ScrollDirection.HORIZONTAL_LEFT),
                ScrollDirectionCalculator.directionsFor(horizontalOnly, new Point(-10, 10), from));
        // With both bars set to never, no direction remains.
        assertEquals(List.of(ScrollDirection.NONE, ScrollDirection.NONE),
                ScrollDirectionCalculator.directionsFor(pane(JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER), new Point(5, 5), from));
    }
}
