/*
 * Checks CompassBorderLayout's preferred size and its placement of components. Side components
 * stack and add to the size, hidden ones are ignored, and corners fill the leftover squares.
 * Components added without a constraint object are refused.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

import org.junit.jupiter.api.Test;

class CompassBorderLayoutTest {

    /**
     * Adds an empty Container with the given preferred size under the given constraint and returns
     * it.
     */
    private static Component add(Container parent, Object where, int width, int height) {
        final Container comp = new Container();
        comp.setPreferredSize(new Dimension(width, height));
        parent.add(comp, where);
        return comp;
    }

    @Test
    void sumsTheSidesAndStacksTheirComponentsAroundTheCentre() {
        final Container parent = new Container();
        parent.setLayout(new CompassBorderLayout());
        final Component north1 = add(parent, CompassBorderLayout.NORTH, 1, 10);
        final Component north2 = add(parent, CompassBorderLayout.NORTH, 1, 5);
        final Component south = add(parent, CompassBorderLayout.SOUTH, 1, 7);
        final Component west = add(parent, CompassBorderLayout.WEST, 20, 1);
        final Component east = add(parent, CompassBorderLayout.EAST, 15, 1);
        final Component center = add(parent, CompassBorderLayout.CENTER, 30, 30);
        // A corner component adds nothing to the preferred size. In layout it fills the square
        // that the west width and the north height leave, 20 by 15.
        final Component corner = add(parent, CompassBorderLayout.NORTH_WEST, 99, 99);
        // This hidden west component is wider than the visible one, yet it is left out of both
        // size and layout: the west band stays 20 wide, not 50.
        add(parent, CompassBorderLayout.WEST, 50, 1).setVisible(false);

        // west 20 + centre 30 + east 15; north 10+5 + centre 30 + south 7; the corner adds nothing
        assertEquals(new Dimension(65, 52), parent.getPreferredSize());

        parent.setSize(100, 80);
        parent.doLayout();
        // the centre takes what the sides leave: 100-35 wide, 80-22 high
        assertEquals(new Rectangle(20, 15, 65, 58), center.getBounds());
        // The north components stack in the order they were added, each at the centre's width: the
        // first from y 0, the second from y 10.
        assertEquals(new Rectangle(20, 0, 65, 10), north1.getBounds());
        assertEquals(new Rectangle(20, 10, 65, 5), north2.getBounds());
        // South sits against the bottom edge, from y 80 - 7 = 73.
        assertEquals(new Rectangle(20, 73, 65, 7), south.getBounds());
        assertEquals(new Rectangle(0, 15, 20, 58), west.getBounds());
        // East starts at x 100 - 15 = 85 and spans the same height as the centre.
        assertEquals(new Rectangle(85, 15, 15, 58), east.getBounds());
        assertEquals(new Rectangle(0, 0, 20, 15), corner.getBounds());
    }

    @Test
    void refusesAComponentWithoutAConstraintObject() {
        final CompassBorderLayout layout = new CompassBorderLayout();
        // Both a null constraint and the name-based add, here with "north", throw.
        assertThrows(RuntimeException.class, () -> layout.addLayoutComponent(new Container(), null));
        assertThrows(RuntimeException.class, () -> layout.addLayoutComponent("north", new Container()));
    }
}
