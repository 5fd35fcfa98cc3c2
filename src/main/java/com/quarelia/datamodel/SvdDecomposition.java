/*
 * Computes the full singular value decomposition of the source matrix with jblas when run, and
 * stores the three returned factors in the inherited matrix fields.
 */
package com.quarelia.datamodel;

import org.jblas.DoubleMatrix;
import org.jblas.Singular;

class SvdDecomposition extends AbstractDataMatrix {
  final DenseMatrix2 source;

  SvdDecomposition(DenseMatrix2 source) {
    this.source = source;
  }

  @Override
  public void run() {
    DoubleMatrix[] matrices = Singular.fullSVD(source.matrix);
    xMatrix = new DenseMatrix2(matrices[0]);
    valueMatrix = new DenseMatrix2(matrices[1]);
    weightMatrix = new DenseMatrix2(matrices[2]);
  }

}
