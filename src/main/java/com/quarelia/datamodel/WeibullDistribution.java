/*
 * Samples a Weibull distribution by inverse transform: sample() feeds a uniform draw from the
 * inherited random source through rawQuantile. The mean, median, mode and variance come in closed
 * form from shape and scale, using the Gamma function of Commons Math.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.DoubleDistribution;
import org.apache.commons.math3.special.Gamma;

/**
 * Weibull distribution with the given shape (k) and scale (lambda), over the values from 0 up.
 */
public class WeibullDistribution extends DoubleDistribution {

  private final double shape;
  private final double scale;

  public WeibullDistribution(final double shape, final double scale, final TrackedRandom random) {
    super(random);
    this.shape = shape;
    this.scale = scale;
  }

  public WeibullDistribution(final WeibullDistributionOptions options) {
    this(options.shape, options.scale, options.rng.createRandom());
  }

  public @Override Double sample() {
    // This is the quantile of p, scale * (-ln(1 - p))^(1/shape); with shape 1, scale 2 and p 0.5
    // it gives 2 * ln 2 ≈ 1.386, the median.
    final double sample = rawQuantile(random.nextDouble());
    if (Double.isFinite(sample))
      return( sample );
    else
      return( sample() );
  }

  public @Override double mean() {
    return( scale * Gamma.gamma(1 + 1 / shape) );
  }

  public @Override double median() {
    return( scale * Math.pow(Math.log(2), 1 / shape) );
  }

  public @Override double mode() {
    // When shape is 1 or less the density is highest at 0, so the mode is 0.
    return( shape > 1 ? scale * Math.pow((shape - 1) / shape, 1 / shape) : 0 );
  }

  public @Override double variance() {
    final double g1 = Gamma.gamma(1 + 1 / shape);
    return( scale * scale * (Gamma.gamma(1 + 2 / shape) - g1 * g1) );
  }

  public @Override double density(final Double x) {
    if (x < 0)
      return( 0 );
    final double z = x / scale;
    return( (shape / scale) * Math.pow(z, shape - 1) * Math.exp(-Math.pow(z, shape)) );
  }

  public @Override double rawCdf(final Double x) {
    // The distribution has no mass below zero, so the CDF is 0 there, and also at 0 itself.
    if (x <= 0)
      return( 0 );
    return( 1 - Math.exp(-Math.pow(x / scale, shape)) );
  }

  public @Override Double rawQuantile(final double p) {
    return( scale * Math.pow(-Math.log(1 - p), 1 / shape) );
  }
}
