/*
 * Runs an eigenvalue decomposition of the holder's matrix as a WeightedSample task, storing the
 * real eigenvalues as weights and the eigenvector matrix as the table.
 */
package com.quarelia.datamodel;

import cern.colt.matrix.tdouble.algo.decomposition.DenseDoubleEigenvalueDecomposition;

class EigenDecompositionTask extends WeightedSample {

        final ValueSourceHolder source;

        EigenDecompositionTask(final ValueSourceHolder source) {
            this.source = source;
        }


        @Override
        public void run() {
            final DenseDoubleEigenvalueDecomposition decomp = ValueSourceHolder.algebra.eig(source.data);
            final double[] re = decomp.getRealEigenvalues()
                    .toArray();
            // Only the real parts are kept, so complex eigenvalues lose their imaginary parts.
            weights = re;
            final double[][] eigenVectors = decomp.getV()
                    .toArray();
            // Columns of V are the eigenvectors, so column k pairs with weights[k].
            table = new DenseMatrix2(eigenVectors);
        }
    }
