/*
 * Supplies scores for DenseMatrix2 inputs plus an overall total and average.
 */
package com.quarelia.datamodel;

public interface ScoreSource
{
  Double getScore(DenseMatrix2 point);
  Double getTotal();
  Double getScoreFor(DenseMatrix2 value);
  Double getAverage();
}
