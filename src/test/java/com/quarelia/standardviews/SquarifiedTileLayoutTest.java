/*
 * Checks that the squarified layout gives each tile a rectangle inside the area, with space in
 * proportion to its weight and no overlaps. The tiles are bare proxies. An anonymous subclass
 * takes each tile's weight from a map and records where each tile goes instead of placing real
 * views, so placeItems drives the whole run.
 */
package com.quarelia.standardviews;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class SquarifiedTileLayoutTest {

    private static StandardView tile() {
        // The proxy answers hashCode with the identity hash and every other call with null, so a
        // tile serves only as an identity for the maps.
        return (StandardView) Proxy.newProxyInstance(StandardView.class.getClassLoader(), new Class<?>[] {StandardView.class},
                (proxy, method, args) -> method.getName().equals("hashCode") ? System.identityHashCode(proxy) : null);
    }

    @Test
    void sharesTheAreaBetweenTheTilesInProportionToTheirWeights() {
        // The weights add up to 24, so each weight of 6 should get a quarter of the 600 by 400
        // area.
        final float[] weights = {6, 6, 4, 3, 2, 2, 1};
        // Identity maps keep the tiles apart by object, in line with their identity hash codes.
        final Map<StandardView, Float> weightOf = new IdentityHashMap<>();
        final StandardView[] tiles = new StandardView[weights.length];
        for (int i = 0; i < tiles.length; i++) {
            tiles[i] = tile();
            weightOf.put(tiles[i], weights[i]);
        }
        final Rectangle area = new Rectangle(10, 20, 600, 400);
        final Map<StandardView, Rectangle> placed = new IdentityHashMap<>();
        final SquarifiedTileLayout layout = new SquarifiedTileLayout(null, null, null, tiles, area, 1f) {
            @Override
            protected float weightOf(final StandardView view) {
                return weightOf.get(view);
            }

            @Override
            protected void placeElement(final StandardView element, final Rectangle bounds) {
                placed.put(element, bounds);
            }
        };
        layout.placeItems(area, tiles);

        assertEquals(tiles.length, placed.size());
        final List<Rectangle> cells = new ArrayList<>(placed.values());
        long total = 0;
        for (int i = 0; i < tiles.length; i++) {
            final Rectangle cell = placed.get(tiles[i]);
            assertTrue(area.contains(cell), cell.toString());
            // The expected area for the first tile is 240000 * 6 / 24 = 60000; a 5% margin allows
            // for rounding to whole pixels.
            final double expected = 600.0 * 400.0 * weights[i] / 24.0;
            assertEquals(expected, cell.width * (double) cell.height, expected * 0.05, cell.toString());
            total += (long) cell.width * cell.height;
        }
        // Together the cells must cover the whole area to within 1%, which is 2400 pixels.
        assertEquals(600L * 400L, total, 600L * 400L / 100);
        // Each pair of cells is checked once for overlap.
        for (int i = 0; i < cells.size(); i++) {
            for (int j = i + 1; j < cells.size(); j++) {
                assertFalse(cells.get(i).intersects(cells.get(j)), cells.get(i) + " " + cells.get(j));
            }
        }
    }
}
