/*
 * Builds a cubic curve node on five knots at 0 to 4, each with weight 1.0. The test checks its
 * values against the uniform cubic B-spline, which is nonzero only on the four unit segments
 * between the first and last knots and symmetric about 2.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class CubicCurveNodeTest {

    @Test
    void evaluatesTheCubicBSplineBasisOverItsFourSegments() {
        final Limit<AbstractConfigNode> limit = new SimpleSample(null);
        final CurveNode node = EngineFactory.create(VariantKind.CUBIC, null, limit,
                Arrays.asList(new WeightedLong(1.0, 0), new WeightedLong(1.0, 1), new WeightedLong(1.0, 2),
                        new WeightedLong(1.0, 3), new WeightedLong(1.0, 4)),
                new PageList(0));
        assertEquals(3, node.order());
        // On the first segment the basis is t³/6, so at 0.5 it is 0.125/6=1/48, and at 1 it is
        // 1/6.
        assertEquals(1.0 / 48, node.evaluate(0.5), 1e-12);
        assertEquals(1.0 / 6, node.evaluate(1.0), 1e-12);
        // On the second segment, with u=t-1, the basis is (-3u³+3u²+3u+1)/6. At u=0.5 this gives
        // 2.875/6=23/48, and at u=1 it gives 4/6, the peak.
        assertEquals(23.0 / 48, node.evaluate(1.5), 1e-12);
        assertEquals(2.0 / 3, node.evaluate(2.0), 1e-12);
        assertEquals(23.0 / 48, node.evaluate(2.5), 1e-12);
        assertEquals(1.0 / 48, node.evaluate(3.5), 1e-12);
        // Outside the knots the value is exactly zero.
        assertEquals(0.0, node.evaluate(-1.0), 0.0);
        assertEquals(0.0, node.evaluate(5.0), 0.0);
    }
}
