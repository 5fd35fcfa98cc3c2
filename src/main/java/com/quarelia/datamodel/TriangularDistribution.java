/*
 * Models a triangular distribution on [lower, upper] with its peak at mode and computes each
 * statistic, the density, the cumulative probability and the quantile in closed form. sample()
 * draws by inverse transform: it passes a uniform number from the inherited random source through
 * rawQuantile. The options constructor reads the three limits from TriangularDistributionOptions
 * and uses a random source made by its rng settings.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.DoubleDistribution;

/**
 * Triangular distribution between a lower and an upper limit, whose density rises linearly to its peak
 * at the mode and falls linearly after it.
 */
public class TriangularDistribution extends DoubleDistribution {

  private final double lower;
  private final double mode;
  private final double upper;

  public TriangularDistribution(final double lower, final double mode, final double upper, final TrackedRandom random) {
    super(random);
    this.lower = lower;
    this.mode = mode;
    this.upper = upper;
  }

  public TriangularDistribution(final TriangularDistributionOptions options) {
    this(options.lowerLimit, options.mode, options.upperLimit, options.rng.createRandom());
  }

  /**
   * A uniform p maps to the value whose cumulative probability is p.
   */
  public @Override Double sample() {
    return( rawQuantile(random.nextDouble()) );
  }

  public @Override double mean() {
    return( (lower + mode + upper) / 3 );
  }

  /**
   * The median lies on the side of the mode that holds half the mass. With lower 0, mode 0.8 and
   * upper 1, the mode is past the midpoint 0.5, so the median is sqrt(0.8 / 2) ≈ 0.632, where
   * rawCdf gives 0.4 / 0.8 = 0.5.
   */
  public @Override double median() {
    final double width = upper - lower;
    if (mode >= (lower + upper) / 2)
      return( lower + Math.sqrt(width * (mode - lower) / 2) );
    else
      return( upper - Math.sqrt(width * (upper - mode) / 2) );
  }

  public @Override double mode() {
    return( mode );
  }

  public @Override double variance() {
    return( (lower * lower + mode * mode + upper * upper - lower * mode - lower * upper - mode * upper) / 18 );
  }

  public @Override double density(final Double x) {
    final double width = upper - lower;
    if (x < lower || x > upper)
      return( 0 );
    if (x < mode)
      return( 2 * (x - lower) / (width * (mode - lower)) );
    if (x > mode)
      return( 2 * (upper - x) / (width * (upper - mode)) );
    return( 2 / width );
  }

  public @Override double rawCdf(final Double x) {
    final double width = upper - lower;
    if (x <= lower)
      return( 0 );
    if (x <= mode)
      return( (x - lower) * (x - lower) / (width * (mode - lower)) );
    if (x < upper)
      return( 1 - (upper - x) * (upper - x) / (width * (upper - mode)) );
    return( 1 );
  }

  public @Override Double rawQuantile(final double p) {
    final double width = upper - lower;
    // (mode - lower) / width is the cumulative probability at the mode, so a p below it inverts
    // the rising side. With 0, 0.5 and 1, p 0.25 gives sqrt(0.25 * 0.5) ≈ 0.354.
    if (p < (mode - lower) / width)
      return( lower + Math.sqrt(p * width * (mode - lower)) );
    else
      return( upper - Math.sqrt((1 - p) * width * (upper - mode)) );
  }
}
