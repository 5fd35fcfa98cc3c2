package com.quarelia.datamodel;

import java.util.List;

public interface SeriesView {
  boolean isActive();

  Mode getConfig();

  RunningCovariance getCovariance();

  RunningCovariance getPreviousCovariance();

  DenseMatrix2 getCurrent();

  default DenseMatrix2 getCurrentDisplay() {
    return MatrixUtils.reciprocalDiagonal(getCurrent());
  }

  DenseMatrix2 getPrevious();

  default DenseMatrix2 getPreviousDisplay() {
    return MatrixUtils.reciprocalDiagonal(getPrevious());
  }

  Limit getSample();

  List<Limit> getHistoryList();
}
