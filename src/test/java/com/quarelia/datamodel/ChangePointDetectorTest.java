package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ChangePointDetectorTest {

    @Test
    void splitsAfterTheLastValueOfTheLowRunWithTheNormalLogLikelihood() {
        // as SizedModel runs it: the weights, then getIndex() as the last index of the first group
        final ChangePointDetector detector = new ChangePointDetector(new double[] {1, 2, 1, 2, 1, 10, 11, 10, 11});
        assertEquals(4, detector.getIndex());
        // left 1,2,1,2,1 (squares about the mean 1.2), right 10,11,10,11 (1.0): pooled variance 2.2/9
        final double variance = 2.2 / 9;
        assertEquals(-4.5 * (Math.log(2 * Math.PI * variance) + 1), detector.getValue(), 1e-9);
    }
}
