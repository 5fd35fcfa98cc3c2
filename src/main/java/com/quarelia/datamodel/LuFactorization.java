/*
 * Computes an LU decomposition of the wrapped matrix with jblas when initialize runs, keeping the
 * lower, upper and permutation factors in the three inherited fields.
 */
package com.quarelia.datamodel;

import org.jblas.Decompose;
import org.jblas.DoubleMatrix;

class LuFactorization extends AbstractFieldHolder {
    final DenseMatrix2 matrix;

    LuFactorization(DenseMatrix2 matrix) {
        this.matrix = matrix;
    }

    @Override
    public void initialize() {
        Decompose.LUDecomposition<DoubleMatrix> result = Decompose.lu(matrix.matrix);
        primaryField = new DenseMatrix2(result.l);
        secondaryField = new DenseMatrix2(result.u);
        tertiaryField = new DenseMatrix2(result.p);
    }
}
