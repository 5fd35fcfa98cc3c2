package com.quarelia.datamodel;

/**
 * The matrix helpers that a series view shows its covariances with ({@link SeriesView}); the work is that of
 * {@link MatrixOps}.
 */
final class MatrixUtils {

  private MatrixUtils() {
  }

  /** The matrix with each value of its diagonal replaced by its reciprocal ({@link MatrixOps#reciprocalDiagonal}). */
  static DenseMatrix2 reciprocalDiagonal(DenseMatrix2 m) {
    return MatrixOps.reciprocalDiagonal(m);
  }
}
