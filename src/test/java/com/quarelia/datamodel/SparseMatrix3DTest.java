/*
 * Checks that a SparseMatrix3D built from a Tensor3 gives the same numbers as the Tensor3 itself,
 * both for element-wise operations with another grid or with a scalar and for row operations with
 * a plane. grid makes two 2 by 2 slices of consecutive values. sameAsTensor applies one operation
 * to a dense pair and to a sparse pair and compares the flattened results. The row test applies
 * the same calls to both, in the same order, and compares at the end.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.util.function.BiFunction;

import org.junit.jupiter.api.Test;

class SparseMatrix3DTest {

    private static Tensor3 grid(final double base) {
        final DenseMatrix2[] slices = new DenseMatrix2[2];
        for (int s = 0; s < 2; s++) {
            // Each slice starts 4 past the one before, so grid(0) holds 1 to 4 and then 5 to 8,
            // and grid(10) holds 11 to 18; none of these values is zero.
            final double b = base + 4 * s;
            slices[s] = new DenseMatrix2(new double[][] {{b + 1, b + 2}, {b + 3, b + 4}});
        }
        return new Tensor3(slices);
    }

    private static void sameAsTensor(final BiFunction<GridBase, GridBase, Object> operation) {
        final Object dense = operation.apply(grid(0), grid(10));
        // Both operands of the sparse pair are SparseMatrix3D, and each result is cast to GridBase
        // for the comparison, so every operation tested must return a grid.
        final Object sparse = operation.apply(new SparseMatrix3D(grid(0)), new SparseMatrix3D(grid(10)));
        assertArrayEquals(((GridBase) dense).toArray(), ((GridBase) sparse).toArray());
    }

    @Test
    void answersEachGridOperationAsTheDenseTensorDoes() {
        sameAsTensor((a, b) -> a.add(b));
        sameAsTensor((a, b) -> a.subtract(b));
        sameAsTensor((a, b) -> a.multiply(b));
        sameAsTensor((a, b) -> a.divide(b));
        sameAsTensor((a, b) -> a.pow(b));
        sameAsTensor((a, b) -> a.max(b));
        // The scalar forms ignore the second grid b and use the constant 2 instead.
        sameAsTensor((a, b) -> a.add(2));
        sameAsTensor((a, b) -> a.subtract(2));
        sameAsTensor((a, b) -> a.divide(2));
        sameAsTensor((a, b) -> a.pow(2));
    }

    @Test
    void appliesAMatrixToEachSliceAsTheDenseTensorDoes() {
        final double[][] plane = {{2, 3}, {5, 7}};
        final Tensor3 dense = grid(0);
        final SparseMatrix3D sparse = new SparseMatrix3D(grid(0));
        dense.addRow(new DenseMatrix2(plane));
        // The sparse side takes the plane as a ValueSourceHolder and the dense side as a
        // DenseMatrix2, but both get the same values.
        sparse.addRow(new ValueSourceHolder(plane));
        dense.subtractRow(new DenseMatrix2(plane));
        sparse.subtractRow(new ValueSourceHolder(plane));
        dense.multiplyRow(new DenseMatrix2(plane));
        sparse.multiplyRow(new ValueSourceHolder(plane));
        dense.minRow(new DenseMatrix2(plane));
        sparse.minRow(new ValueSourceHolder(plane));
        dense.maxRow(new DenseMatrix2(plane));
        sparse.maxRow(new ValueSourceHolder(plane));
        // Only the final state is compared, after all five row operations have been applied to
        // both.
        assertArrayEquals(dense.toArray(), sparse.toArray());
    }
}
