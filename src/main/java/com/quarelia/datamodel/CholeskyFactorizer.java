/*
 * Runs a Cholesky decomposition of the wrapped input matrix with jblas and stores the resulting
 * factor as settings.
 */
package com.quarelia.datamodel;

import org.jblas.Decompose;
import org.jblas.DoubleMatrix;

class CholeskyFactorizer extends AbstractSetup {
    final DenseMatrix2 input;

    CholeskyFactorizer(DenseMatrix2 input) {
        this.input = input;
    }

    @Override
    public void run() {
        DoubleMatrix mata = Decompose.cholesky(input.matrix);
        settings = new DenseMatrix2(mata);
    }
}
