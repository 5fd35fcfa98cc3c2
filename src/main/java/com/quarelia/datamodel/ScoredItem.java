/*
 * Holds a score, a model built from the given origin, and a payload; items sort by ascending
 * score.
 */
package com.quarelia.datamodel;

public final class ScoredItem implements Comparable<ScoredItem>
{
  public double score;

  public DensityModel origin;

  public ExpressionProvider payload;

  public ScoredItem(final DensityModel origin, final double score, final ExpressionProvider payload) {
    this.origin = new DensityModel(origin);
    this.score = score;
    this.payload = payload;
  }

  @Override
  public int compareTo(final ScoredItem other) {
    // Double.compare ranks NaN above every number.
    return Double.compare(this.score, other.score);
  }
}
