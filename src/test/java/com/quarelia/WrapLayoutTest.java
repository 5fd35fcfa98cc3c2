/*
 * Checks how a wrap layout places items in rows within fixed bounds, mirrors them for
 * right-to-left, and transposes them for a vertical bar. It also checks how the layout shrinks or
 * drops items to fit a line limit. Placement happens when the placed items are asked for, which
 * also writes each item's location and bounds; the tests read those back from the items
 * afterwards.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class WrapLayoutTest {

    /**
     * Builds count identical items that each offer only the one given size.
     */
    private static List<DimensionHistory> items(final int width, final int height, final int count) {
        final List<DimensionHistory> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            items.add(new DimensionHistory(null, new Dimension(width, height), 1f, 0));
        }
        return items;
    }

    private static List<Point> locations(final List<DimensionHistory> items) {
        final List<Point> locations = new ArrayList<>();
        for (final DimensionHistory item : items) {
            locations.add(item.getLocation());
        }
        return locations;
    }

    /**
     * Every test layout uses 100 by 100 bounds at the origin, scale 1, gaps of 2 and at most three
     * lines.
     */
    private static WrapLayout layout(final List<DimensionHistory> items, final int mode, final boolean vertical) {
        final WrapLayout layout = new WrapLayout(items, new Rectangle(0, 0, 100, 100), 1f, mode, vertical, 2, 2);
        layout.setMaxLines(3);
        return layout;
    }

    @Test
    void placesItemsLeftToRightAndWrapsALineThatWouldOverrunTheBounds() {
        final List<DimensionHistory> items = items(40, 20, 3);
        final WrapLayout layout = layout(items, 0, false);
        assertEquals(3, layout.getPlacedItems().size());
        // Each step along the row adds the width plus the gap: 2, then 2+40+2=44. A third item
        // would end at 86+40=126, past 100, so it wraps to y=2+20+2=24.
        assertEquals(Arrays.asList(new Point(2, 2), new Point(44, 2), new Point(2, 24)), locations(items));
        // The extent runs from the origin and includes the trailing gap: 44+40+2=86 wide and
        // 24+20+2=46 high.
        assertEquals(new Rectangle(0, 0, 86, 46), layout.computeBounds());
        // The preferred size sets all three items on one line: 2+3×(40+2)=128 wide and 2+20+2=24
        // high.
        assertEquals(new Dimension(128, 24), layout.getPreferredSize());
    }

    @Test
    void mirrorsTheLinesForRightToLeftAndTransposesThemForAVerticalBar() {
        final List<DimensionHistory> rightToLeft = items(40, 20, 3);
        // The result is dropped; the call matters only because it writes the locations.
        layout(rightToLeft, 2, false).getPlacedItems();
        // Right-to-left (mode 2) starts at the right edge: 100-2-40=58, then 58-2-40=16. The
        // wrapped item starts again at 58.
        assertEquals(Arrays.asList(new Point(58, 2), new Point(16, 2), new Point(58, 24)), locations(rightToLeft));

        final List<DimensionHistory> vertical = items(20, 40, 3);
        layout(vertical, 0, true).getPlacedItems();
        // With a vertical bar, lines run downward (2, then 2+40+2=44), and the third item wraps
        // into a new column at x=24.
        assertEquals(Arrays.asList(new Point(2, 2), new Point(2, 44), new Point(24, 2)), locations(vertical));
    }

    @Test
    void shrinksAnItemToASmallerSizeThatFitsAndDropsOneThatFitsAtNone() {
        final List<DimensionHistory> items = items(40, 20, 2);
        final DimensionHistory shrinking = new DimensionHistory(null, new Dimension[] {new Dimension(60, 20), new Dimension(120, 20)}, 1f, 0);
        final DimensionHistory wide = new DimensionHistory(null, new Dimension(120, 20), 1f, 0);
        items.add(1, shrinking);
        items.add(2, wide);
        final WrapLayout layout = layout(items, 0, false);
        // The timeout fails the test if placement never settles on an answer.
        assertEquals(3, assertTimeoutPreemptively(Duration.ofSeconds(10), () -> layout.getPlacedItems()).size());
        assertEquals(Collections.singleton(wide), layout.getExcludedItems());
        assertNull(wide.getLocation());
        // The 60-wide size is chosen, but it cannot follow the first item (44+60=104 > 100), so it
        // wraps to the second line. The 120-wide item fits at no size and gets no location.
        assertEquals(new Rectangle(2, 24, 60, 20), shrinking.getBounds());
        // After the shrunk item, 64+40=104 overflows again, so the last item goes to a third line.
        assertEquals(new Point(2, 46), items.get(3).getLocation());
    }

    @Test
    void shrinksItemsOneByOneUntilTheyFitTheAllowedNumberOfLines() {
        final List<DimensionHistory> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            items.add(new DimensionHistory(null, new Dimension[] {new Dimension(40, 20), new Dimension(25, 20)}, 1f, 0));
        }
        final WrapLayout layout = new WrapLayout(items, new Rectangle(0, 0, 100, 100), 1f, 0, false, 2, 2);
        layout.setMaxLines(1);
        assertEquals(3, assertTimeoutPreemptively(Duration.ofSeconds(10), () -> layout.getPlacedItems()).size());
        // At full width, the items end at 86+40=126 and would need two lines against a limit of
        // one. Shrinking the first item still ends at 111. Shrinking the second as well gives 2,
        // 29 and 56, ending at 96, which fits, so the third item keeps its 40.
        assertEquals(Arrays.asList(new Rectangle(2, 2, 25, 20), new Rectangle(29, 2, 25, 20), new Rectangle(56, 2, 40, 20)),
                Arrays.asList(items.get(0).getBounds(), items.get(1).getBounds(), items.get(2).getBounds()));
    }
}
