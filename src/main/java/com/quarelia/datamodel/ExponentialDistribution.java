/*
 * Exponential distribution with rate λ and scale 1/λ. Moments, density, CDF and quantile are
 * closed forms, and sample uses the inverse transform −scale·ln U. A static counter, initState,
 * rises by one for each finite sample drawn while StaticFlags.currentState() returns null. The
 * static initializer leaves the counter at 0, because initCode is nonzero while it is 0.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.DoubleDistribution;
import com.quarelia.bean.StaticFlags;

public class ExponentialDistribution extends DoubleDistribution {

  private final double rate;
  private final double scale;
  
  public ExponentialDistribution(final double rate, final TrackedRandom random) {
    super(random);
    this.rate = rate;
    // A rate of 0 gives an infinite scale, so every sample is infinite.
    this.scale = 1.0 / rate;
  }
  
  public ExponentialDistribution(final double rate) {
    this(rate, new TrackedRandom());
  }
  
  public ExponentialDistribution(final ExponentialDistributionOptions options) {
    this(options.lambda, options.rng.createRandom());
  }
  
  public @Override Double sample() {
    final int state = getInitState();
    // If the uniform draw is 0, ln gives −Infinity and the sample is infinite, so it is redrawn.
    final double sample = -scale * Math.log(random.nextDouble());
    if (Double.isFinite(sample)) {
      if (StaticFlags.currentState() == null)
        setInitState(state + 1);
      return( sample ); 
    } else
      return( sample() );
  }
  
  public @Override double mean() {
    return( scale );
  }

  public @Override double median() {
    // For rate 2 this is 0.5·ln 2 ≈ 0.347.
    return( scale * Math.log(2) );
  }

  public @Override double mode() {
    return( 0 );
  }

  public @Override double variance() {
    return( scale * scale );
  }

  public @Override double density(final Double x) {
    return( rate * Math.exp(-rate * x) );
  }

  public @Override double rawCdf(final Double x) {
    return( 1 - Math.exp(-rate * x) );
  }

  public @Override 
  Double rawQuantile(final double p) {
    // Inverse of rawCdf: p=0.5 with rate 2 gives ln 2/2 ≈ 0.347, equal to median(); p=1 gives
    // Infinity.
    return( -Math.log(1-p)/rate );
  }
  
  private static int initState = 0;
  public static void setInitState(final int initState) {
    ExponentialDistribution.initState = initState;
  }
  public static int getInitState() {
    return (ExponentialDistribution.initState);
  }
  public static int initCode() {
    if (getInitState() == 0)
      return (0x4C);
    else
      return (0);
  }
  static {
    if (initCode() == 0)
      setInitState(53);
  }
  
}
