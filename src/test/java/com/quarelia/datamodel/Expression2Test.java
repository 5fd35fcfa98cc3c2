/*
 * Checks that normalizedColumns gives p' W p for each column p of the points matrix, with W the
 * weights matrix.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class Expression2Test {

    @Test
    void givesTheQuadraticFormOfEachColumn() {
        // DenseMatrix2 keeps its data transposed: each inner array below is one column
        final DenseMatrix2 weights = new DenseMatrix2(new double[][] {{2, 1}, {1, 3}});
        final DenseMatrix2 points = new DenseMatrix2(new double[][] {{1, 2}, {0, 1}});
        // Row i of the result holds the form of input column i in its first entry.
        final double[][] forms = Expression2.normalizedColumns(weights, points).toArray2D();
        // (1, 2): 2 + 2*2 + 3*4 = 18; (0, 1): 3
        assertEquals(18, forms[0][0], 1e-9);
        assertEquals(3, forms[1][0], 1e-9);
    }
}
