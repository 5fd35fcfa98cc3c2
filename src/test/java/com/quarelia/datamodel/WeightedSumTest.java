package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.Random;

import org.junit.jupiter.api.Test;

class WeightedSumTest {

    @Test
    void sumsTheChosenColumnsWithSeededUnitLengthGaussianWeights() {
        // the weights: one Gaussian draw per column from Random(seed), divided by their Euclidean length
        final Random r = new Random(7);
        final double g0 = r.nextGaussian();
        final double g1 = r.nextGaussian();
        final double length = Math.sqrt(g0 * g0 + g1 * g1);

        final WeightedSum sum = new WeightedSum(new int[] { 2, 0 }, 7L);
        // column 1 is not chosen, so it need not be a number
        final Double value = sum.apply(Arrays.asList(3.0, "skip", 4));
        assertEquals(4 * g0 / length + 3.0 * g1 / length, value, 1e-12);
    }

    @Test
    void aMissingChosenValueGivesNoSum() {
        assertNull(new WeightedSum(new int[] { 0, 1 }, 1L).apply(Arrays.asList(1.5, null)));
    }
}
