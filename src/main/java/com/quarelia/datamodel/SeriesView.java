/*
 * Describes a series with current and previous matrices, two RunningCovariance mappings, a mode
 * and segment limits, and derives the display matrices by passing the raw ones through
 * MatrixUtils.reciprocalDiagonal.
 */
package com.quarelia.datamodel;

import java.util.List;

public interface SeriesView {
  boolean isActive();

  Mode getConfig();

  RunningCovariance getDependentMapping();

  RunningCovariance getIndependentMapping();

  DenseMatrix2 getCurrent();

  default DenseMatrix2 getCurrentDisplay() {
    return MatrixUtils.reciprocalDiagonal(getCurrent());
  }

  DenseMatrix2 getPrevious();

  default DenseMatrix2 getPreviousDisplay() {
    return MatrixUtils.reciprocalDiagonal(getPrevious());
  }

  Limit getCurrentSegment();

  List<Limit> getHistoryList();
}
