/*
 * Checks the geometry in DoubleVector: determinants, the cross product, signed simplex volume, and
 * where a point lies against a triangle's edges and its circumcircle. Small 2D and 3D vectors with
 * hand-checked answers drive each check.
 */
package com.quarelia.standardviews;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class DoubleVectorTest {

    private static DoubleVector v(double... c) {
        return new DoubleVector(c);
    }

    @Test
    void determinantCrossProductAndSignedVolume() {
        // For the 2×2 case, 1·4 − 2·3 = −2. A diagonal 3×3 matrix gives 2·3·4 = 24. Three
        // 2-vectors do not form a square matrix, so the call throws.
        assertEquals(-2.0, DoubleVector.determinant(new DoubleVector[] {v(1, 2), v(3, 4)}), 1e-12);
        assertEquals(24.0, DoubleVector.determinant(new DoubleVector[] {v(2, 0, 0), v(0, 3, 0), v(0, 0, 4)}), 1e-12);
        assertThrows(IllegalArgumentException.class,
                () -> DoubleVector.determinant(new DoubleVector[] {v(1, 2), v(3, 4), v(5, 6)}));

        // The cross product of the x and y unit vectors is the z unit vector (0, 0, 1).
        final DoubleVector z = DoubleVector.crossProduct(new DoubleVector[] {v(1, 0, 0), v(0, 1, 0)});
        assertEquals(0.0, z.component(0), 0.0);
        assertEquals(0.0, z.component(1), 0.0);
        assertEquals(1.0, z.component(2), 0.0);

        // the unit triangle: half a unit square, negative when its corners turn clockwise
        assertEquals(0.5, DoubleVector.simplexVolume(new DoubleVector[] {v(0, 0), v(1, 0), v(0, 1)}), 1e-12);
        // Swapping the last two corners reverses the turn and flips the sign of the volume.
        assertEquals(-0.5, DoubleVector.simplexVolume(new DoubleVector[] {v(0, 0), v(0, 1), v(1, 0)}), 1e-12);
    }

    @Test
    void locatesAPointAgainstATriangleAndItsCircumcircle() {
        final DoubleVector[] triangle = {v(0, 0), v(1, 0), v(0, 1)};
        // There is one sign for each corner, taken against the edge across from it. All three are
        // −1 for a point inside this anticlockwise triangle.
        assertArrayEquals(new int[] {-1, -1, -1}, v(0.25, 0.25).sideSigns(triangle));
        // No edge has the point on its positive side, so no corner is returned.
        assertNull(v(0.25, 0.25).findVertexOnPositiveSide(triangle));
        // (2, 2) lies beyond the edge across from the first corner; (0.5, 0) lies on the edge across from the last
        assertArrayEquals(new int[] {1, -1, -1}, v(2, 2).sideSigns(triangle));
        // The returned corner is the one whose sign is 1, here the first corner.
        assertSame(triangle[0], v(2, 2).findVertexOnPositiveSide(triangle));
        assertArrayEquals(new int[] {-1, -1, 0}, v(0.5, 0).sideSigns(triangle));

        // circumcircle: centre (0.5, 0.5), radius sqrt(0.5); the answer does not depend on the corners' turn
        final DoubleVector[] clockwise = {v(0, 0), v(0, 1), v(1, 0)};
        // Returns −1 inside the circumcircle, 1 outside and 0 on it. (1, 1) is sqrt(0.25 + 0.25) =
        // sqrt(0.5) from the centre, exactly the radius, so it gives 0. (3, 3) is 2.5·sqrt(2) away
        // and lies outside.
        assertEquals(-1, v(0.5, 0.5).sideOfHyperplane(triangle));
        assertEquals(-1, v(0.5, 0.5).sideOfHyperplane(clockwise));
        assertEquals(1, v(3, 3).sideOfHyperplane(triangle));
        assertEquals(0, v(1, 1).sideOfHyperplane(triangle));
    }
}
