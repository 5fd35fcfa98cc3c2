/*
 * Fills the inherited total, table and weights of a WeightedSample with a matrix's element sum,
 * eigenvectors and eigenvalues, using jblas.
 */
package com.quarelia.datamodel;

import org.jblas.ComplexDoubleMatrix;
import org.jblas.DoubleMatrix;
import org.jblas.Eigen;

class EigenDecomposition extends WeightedSample {
        
    final boolean symmetric;
    final DenseMatrix2 matrix;
    
    EigenDecomposition(DenseMatrix2 matrix, boolean symmetric) {
        this.matrix = matrix;
        this.symmetric = symmetric;
    }
    
    @Override
    public void run() {
        int mode = MatrixConfig.getMode();
        total = matrix.sum();
        
        // For symmetric input, the eigenvectors become the table and the diagonal of the
        // eigenvalue matrix becomes the weights. When the mode is zero, the code falls through and
        // the general decomposition below overwrites both.
        if(symmetric) {
            DoubleMatrix[] decomposition = Eigen.symmetricEigenvectors(matrix.matrix);
            table = new DenseMatrix2(decomposition[0]);
            weights = decomposition[1].diag().data;
            if (mode != 0) {
                return;
            }
        }
        // The general eigenproblem can give complex results; only the real parts are kept.
        ComplexDoubleMatrix[] decomposition = Eigen.eigenvectors(matrix.matrix);
        table = new DenseMatrix2(decomposition[0].real());
        weights = decomposition[1].real().diag().data;
    }
}
