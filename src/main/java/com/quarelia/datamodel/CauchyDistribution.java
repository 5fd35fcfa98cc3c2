/*
 * Draws Cauchy values by inverse transform: sample() passes a uniform draw from the inherited
 * random source through rawQuantile, and draws again whenever the result is not finite. density
 * and rawCdf give the closed forms in terms of location and scale.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.DoubleDistribution;

/**
 * Cauchy distribution with the given location (its median and mode) and scale (half the width at
 * half the peak). Its mean and variance are undefined (NaN).
 */
public class CauchyDistribution extends DoubleDistribution {

  private final double location;
  private final double scale;

  public CauchyDistribution(final double location, final double scale, final TrackedRandom random) {
    super(random);
    this.location = location;
    this.scale = scale;
  }

  public CauchyDistribution(final CauchyDistributionOptions options) {
    this(options.location, options.scale, options.rng.createRandom());
  }

  public @Override Double sample() {
    final double sample = rawQuantile(random.nextDouble());
    if (Double.isFinite(sample))
      return( sample );
    else
      return( sample() );
  }

  public @Override double mean() {
    return( Double.NaN );
  }

  public @Override double median() {
    return( location );
  }

  public @Override double mode() {
    return( location );
  }

  public @Override double variance() {
    return( Double.NaN );
  }

  public @Override double density(final Double x) {
    final double z = (x - location) / scale;
    return( 1 / (Math.PI * scale * (1 + z * z)) );
  }

  public @Override double rawCdf(final Double x) {
    return( 0.5 + Math.atan((x - location) / scale) / Math.PI );
  }

  /**
   * Inverse of rawCdf: p = 0.75 gives tan(pi/4) = 1, so location + scale, and p = 0.5 gives the
   * location itself.
   */
  public @Override Double rawQuantile(final double p) {
    return( location + scale * Math.tan(Math.PI * (p - 0.5)) );
  }
}
