package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class RunningCovarianceTest {

    @Test
    void addsUpTheSampleCovarianceOverTheBlocksItIsHanded() {
        // as CovarianceTask.processBlock hands it each block: one row per record, one column per field
        final RunningCovariance covariance = new RunningCovariance(2);
        covariance.setInput(new DenseMatrix2(new double[][] {{1, 2}, {2, 4}}));
        covariance.setInput(new DenseMatrix2(new double[][] {{3, 7}, {4, 8}}));
        // x = 1,2,3,4 and y = 2,4,7,8: var x 5/3, cov 3.5, var y 91/12 (divided by n - 1)
        final double[][] expected = {{5.0 / 3, 3.5}, {3.5, 91.0 / 12}};
        final double[][] actual = covariance.getResiduals().toArray2D();
        for (int i = 0; i < 2; i++) {
            assertArrayEquals(expected[i], actual[i], 1e-9);
        }
        // CovarianceTask's Pearson column: the correlation 3.5 / sqrt(5/3 * 91/12)
        assertEquals(21 / Math.sqrt(455), covariance.getScaledCovariance().toArray2D()[0][1], 1e-9);
    }
}
