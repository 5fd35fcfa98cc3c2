package com.quarelia.datamodel;

public final class ScoredItem implements Comparable<ScoredItem>
{
  public double score;

  public DensityEstimator origin;

  public ExpressionProvider payload;

  public ScoredItem(final DensityEstimator origin, final double score, final ExpressionProvider payload) {
    this.origin = new DensityEstimator(origin);
    this.score = score;
    this.payload = payload;
  }

  @Override
  public int compareTo(final ScoredItem other) {
    return Double.compare(this.score, other.score);
  }
}
