/*
 * Checks a correlation matrix fed one observation at a time across three series: the count, each
 * pairwise coefficient and the matrix's symmetry. It also checks that an observation holding NaN
 * is refused with a CalculationException.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import com.quarelia.util.CalculationException;

class CorrelationMatrixTest {

    @Test
    void correlatesEachPairOfSeriesFromTheObservationsAdded() throws Exception {
        final CorrelationMatrix matrix = new CorrelationMatrix(3);
        final double[] x = {1, 2, 3, 4, 5};
        final double[] noise = {2, -1, 0, 1, -2};
        for (int i = 0; i < x.length; i++) {
            // The second series is exactly linear in x and falls as x rises; the third varies
            // independently of the formula.
            matrix.addObservation(new Number[] {x[i], 10 - 2 * x[i], noise[i]});
        }
        final double[][] r = matrix.getCorrelations();
        assertEquals(5, matrix.getCount());
        // Against the third series, the deviations of x (-2..2) give cross products summing to -6,
        // and each series' squared deviations sum to 10, so r=-6/10=-0.6.
        assertArrayEquals(new double[] {1, -1, -0.6}, r[0], 1e-9);
        assertEquals(-1, r[1][0], 1e-9);
        assertEquals(r[0][2], r[2][0], 0);
        // The second series is -2 times x's deviations, so its sign flips to +0.6.
        assertEquals(0.6, r[1][2], 1e-9);
    }

    @Test
    void aMissingValueIsRefused() {
        final CorrelationMatrix matrix = new CorrelationMatrix(2);
        assertThrows(CalculationException.class, () -> matrix.addObservation(new Number[] {1, Double.NaN}));
    }
}
