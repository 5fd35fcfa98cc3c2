/*
 * Checks that PathRounder replaces the straight segments of a path with cubic curves through the
 * same points, keeping one direction at each corner.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.geom.GeneralPath;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class PathRounderTest {

    /**
     * Lists each segment as M or C with its end point; any other type shows as "?" and its number,
     * so a straight segment left over would fail the check.
     */
    private static List<String> segments(final GeneralPath path) {
        final List<String> segments = new ArrayList<>();
        final float[] c = new float[6];
        for (final PathIterator it = path.getPathIterator(null); !it.isDone(); it.next()) {
            final int type = it.currentSegment(c);
            segments.add(type == PathIterator.SEG_MOVETO ? "M" + (int) c[0] + "," + (int) c[1]
                    : type == PathIterator.SEG_CUBICTO ? "C" + (int) c[4] + "," + (int) c[5] : "?" + type);
        }
        return segments;
    }

    @Test
    void curvesAConnectorThroughTheSamePointsWithSmoothCorners() {
        final Path2D.Float line = new Path2D.Float();
        line.moveTo(0, 0);
        line.lineTo(10, 0);
        line.lineTo(10, 10);
        // With k = 0.7 and sides of length 10, each control point lies 0.7 × 5 = 3.5 from the
        // corner.
        final GeneralPath rounded = PathRounder.roundCorners(line, 0.7f, null);
        assertEquals(List.of("M0,0", "C10,0", "C10,10"), segments(rounded));

        // at the corner the curve keeps one direction: its two control points lie opposite each other across
        // the corner, each k times half the adjoining side away from it
        final float[] c = new float[6];
        final PathIterator it = rounded.getPathIterator(null);
        // Skips the move to reach the first curve, whose second control point (c[2], c[3]) leads
        // into the corner at (10, 0).
        it.next();
        it.currentSegment(c);
        final double inX = c[2] - 10;
        final double inY = c[3] - 0;
        // The second curve's first control point (c[0], c[1]) leads out of the same corner.
        it.next();
        it.currentSegment(c);
        final double outX = c[0] - 10;
        final double outY = c[1] - 0;
        assertEquals(3.5, Math.hypot(inX, inY), 1e-4);
        assertEquals(3.5, Math.hypot(outX, outY), 1e-4);
        // A cross product of zero puts both control points on one line through the corner.
        assertEquals(0, inX * outY - inY * outX, 1e-4);
        // A dot product of -3.5 × 3.5 = -12.25 puts them on opposite sides.
        assertEquals(-12.25, inX * outX + inY * outY, 1e-4);
    }
}
