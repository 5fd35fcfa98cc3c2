/*
 * Checks that RunningStats2 keeps the count, the mean and the sum of squared differences from the
 * mean as values are added, merged in from another instance or removed. The helper of builds an
 * instance by adding each value in turn, and every expected figure is worked by hand from the same
 * eight values.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class RunningStats2Test {

    private static RunningStats2 of(double... values) {
        final RunningStats2 stats = new RunningStats2();
        for (final double v : values) {
            stats.add(v);
        }
        return stats;
    }

    @Test
    void meanSumOfSquaresAndStandardErrorOfTheValues() {
        final RunningStats2 stats = of(2, 4, 4, 4, 5, 5, 7, 9);
        assertEquals(8, stats.getCount());
        assertEquals(5.0, stats.getMean(), 1e-12);
        assertEquals(32.0, stats.getSumSquares(), 1e-12); // squared differences 9+1+1+1+0+0+4+16
        // sqrt(32 / 7 / 8): the sum of squares over n - 1 is the sample variance, and dividing
        // that by n again gives the variance of the mean.
        assertEquals(Math.sqrt(32.0 / 7 / 8), stats.getStdError(), 1e-12);
    }

    @Test
    void mergingTwoPartsAndRemovingAValueGiveTheFiguresOfTheWhole() {
        final RunningStats2 stats = of(2, 4, 4, 4);
        // Merging the halves 2,4,4,4 and 5,5,7,9 must give the same mean 5 and sum of squares 32
        // as adding all eight values to one instance.
        stats.merge(of(5, 5, 7, 9));
        assertEquals(5.0, stats.getMean(), 1e-12);
        assertEquals(32.0, stats.getSumSquares(), 1e-12);

        stats.remove(9); // 2,4,4,4,5,5,7: sum 31, sum of squares 151
        assertEquals(7, stats.getCount());
        assertEquals(31.0 / 7, stats.getMean(), 1e-12);
        // From the raw sums, 151 - 31 * 31 / 7 is about 13.71, the figure that removing 9 from the
        // merged totals must reach.
        assertEquals(151 - 31.0 * 31 / 7, stats.getSumSquares(), 1e-12);
    }
}
