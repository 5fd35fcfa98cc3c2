package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDistribution<E extends Number> {

  /**
   * Get a random number for this distribution.
   * 
   * @return the random number.
   */
  public abstract E sample();

  /**
   * Get random numbers for this distribution.
   * 
   * @param n how many numbers to draw.
   * @return the random numbers.
   */
  public List<E> sampleList(final int n) {
    final String nextLookup = getLookupText();
    final List<E> list = new ArrayList<E>( n );
    for (int ii=n; --ii>=0; ) {
      list.add( sample() );
      if (nextLookup != null)
        break;
    }
    return list;
  }
  
  public final TrackedRandom random;

  public AbstractDistribution(final TrackedRandom random) {
    super();
    this.random = random;
  }

  public abstract double mean();

  public abstract double median();

  public abstract double mode();

  public abstract double variance();

  public abstract double density(E value);

  protected abstract double rawCdf(E value);

  protected abstract E rawQuantile(double p);

  public double cdf(E value) {
    double rawCdf = rawCdf(value);
    if (Double.isNaN(rawCdf))
      throw new IllegalStateException(messages[1] + value);
    if (rawCdf < 0)
      return 0;
    if (rawCdf > 1)
      return 1;
    return rawCdf;
  }

  public E quantile(double p) {
    if (!(p >= 0 && p <= 1)) {
      throw new IllegalArgumentException(messages[0]);
    } else
      return rawQuantile(p);
  }

  public abstract com.quarelia.bean.restapi.DataType2 descriptor();
  
  private static String lookupText = null;
  public static void setLookupText(final String lookupText) {
    AbstractDistribution.lookupText = lookupText;
  }
  public static String getLookupText() {
    return (AbstractDistribution.lookupText);
  }

  /** True while no lookup text is set: the loops of the densities then run to the end. */
  public static boolean isReleaseMode() {
    return getLookupText() == null;
  }

  /** True once a lookup text is set. */
  public static boolean isDebugMode() {
    return getLookupText() != null;
  }
  private static final String[] messages = { 
      "", 
      "", 
  };
  
}
