/*
 * Checks that GridTileLayout places equal tiles in rows that fill its area, handing each cell's
 * bounds to placeElement in turn.
 */
package com.quarelia.standardviews;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class GridTileLayoutTest {

    @Test
    void laysTheTilesOutInRowsOfEqualCellsFillingTheArea() {
        final List<Rectangle> cells = new ArrayList<>();
        // Six empty tile slots go in a 300×200 area starting at (10, 20). The overridden
        // placeElement only records the bounds it is given.
        final GridTileLayout layout = new GridTileLayout(null, null, null, new StandardView[6], new Rectangle(10, 20, 300, 200), 1f) {
            @Override
            protected void placeElement(final StandardView element, final Rectangle bounds) {
                cells.add(bounds);
            }
        };
        layout.computeLayout();
        // Three columns of 300 / 3 = 100 and two rows of 200 / 2 = 100 give six 100×100 cells.
        // They are placed row by row from the top left.
        assertEquals(Arrays.asList(new Rectangle(10, 20, 100, 100), new Rectangle(110, 20, 100, 100), new Rectangle(210, 20, 100, 100),
                new Rectangle(10, 120, 100, 100), new Rectangle(110, 120, 100, 100), new Rectangle(210, 120, 100, 100)), cells);
    }
}
