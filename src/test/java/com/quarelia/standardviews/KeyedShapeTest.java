/*
 * Checks that KeyedShape blends towards another shape and keys the result by both keys and the
 * fraction, and that equality and hash code depend on the key alone.
 */
package com.quarelia.standardviews;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.geom.Rectangle2D;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.quarelia.util.DataException;

class KeyedShapeTest {

    private final KeyedShape a = new KeyedShape("a", new Rectangle2D.Double(0, 0, 10, 10));
    private final KeyedShape b = new KeyedShape("b", new Rectangle2D.Double(10, 0, 10, 10));

    @Test
    void blendsTowardsTheOtherShapeAndKeysTheResultByBothKeysAndTheFraction() throws DataException {
        // At 0.25 the square moves a quarter of the way from x 0 to x 10, to 2.5. The key is the
        // list (a, b, 0.25).
        final KeyedShape quarter = a.interpolate(b, 0.25, true);
        assertEquals(List.of("a", "b", 0.25), quarter.key);
        assertEquals(new Rectangle2D.Double(2.5, 0, 10, 10), quarter.getBounds2D());

        // not covarying: the fraction runs the other way
        final KeyedShape reversed = a.interpolate(b, 0.25, false);
        // The fraction becomes 1 − 0.25 = 0.75, so x lands at 7.5.
        assertEquals(List.of("a", "b", 0.75), reversed.key);
        assertEquals(new Rectangle2D.Double(7.5, 0, 10, 10), reversed.getBounds2D());

        // With no other shape, the key is the fraction followed by the shape's own key.
        assertEquals(List.of(0.25, "a"), a.interpolate(null, 0.25, true).key);
    }

    @Test
    void isEqualByKeyAlone() {
        // Shapes with the same key are equal whatever their geometry. The hash code ignores the
        // shape too, even when it is null.
        assertEquals(a, new KeyedShape("a", new Rectangle2D.Double(5, 5, 1, 1)));
        assertEquals(a.hashCode(), new KeyedShape("a", null).hashCode());
        assertNotEquals(a, b);
    }
}
