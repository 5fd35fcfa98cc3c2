/*
 * Samples and describes a binomial distribution of n trials with success probability p, giving
 * results as Long. Draws and the probability, CDF and quantile lookups go to a commons-math
 * BinomialDistribution built on the supplied generator, while mean, median, mode and variance come
 * from closed forms.
 */
package com.quarelia.dm;

import org.apache.commons.math3.distribution.BinomialDistribution;
import org.apache.commons.math3.random.ISAACRandom;
import org.apache.commons.math3.random.RandomGenerator;
import com.quarelia.datamodel.BinomialDistributionOptions;
import com.quarelia.datamodel.TrackedRandom;

public class BinomialSampler extends LongDistribution {

  private final BinomialDistribution distribution;
  private final int n;
  private final double probability;
  private static String stash;

  /**
   * The TrackedRandom goes to the superclass; draws made by sample come only from the
   * RandomGenerator held by the commons-math distribution.
   */
  public BinomialSampler(int n, double probability, TrackedRandom trackedRandom, RandomGenerator generator) {
    super(trackedRandom);
    distribution = new BinomialDistribution(generator, n, probability);
    this.n = n;
    this.probability = probability;
  }

  public BinomialSampler(
      BinomialDistributionOptions spec
  ){
    // Both random sources are created from the spec's rng, one call each.
    this(spec.n, spec.probability, spec.rng.createRandom(), spec.rng.createRandomGenerator());
  }

  public BinomialSampler(int n, double probability) {
    this(n, probability, new TrackedRandom(), new ISAACRandom());
  }


  @Override
  public Long sample() {
    return (long) distribution.sample();
  }

  @Override
  public double mean() {
    // For n=10 and p=0.3 this gives 3.0.
    return n * probability;
  }

  @Override
  public double median() {
    // Taken as floor(n·p): n=10, p=0.3 gives 3.
    return Math.floor(n * probability);
  }

  @Override
  public double mode() {
    // Taken as floor((n+1)·p): n=10, p=0.3 gives floor(3.3) = 3.
    return Math.floor((n + 1) * probability);
  }

  @Override
  public double variance() {
    // For n=10 and p=0.3 this gives 10·0.3·0.7 = 2.1.
    return n * probability * (1 - probability);
  }

  @Override
  public double density(Long value) {
    return distribution.probability(value.intValue());
  }

  @Override
  public double rawCdf(Long to) {
    // Values below 0 or above n are answered here, before the value is narrowed to int.
    if (to < 0) return 0;
    if (to > n) return 1;
    return distribution.cumulativeProbability(to.intValue());
  }

  @Override
  public Long rawQuantile(double probability) {
    return new Long(distribution.inverseCumulativeProbability(probability));
  }

  /**
   * Binomial coefficient of n and k, computed in log space.
   */
  public static double binomialCoefficient(double n, double k) {
    double log_n_fact = BetaFunctions.logGamma(n + 1);
    double log_k_fact = BetaFunctions.logGamma(k + 1);
    double log_nk_fact = BetaFunctions.logGamma(n - k + 1);
    // Working in log space keeps the factorials from overflowing; n=5, k=2 gives exp(ln 120 − ln 2
    // − ln 6) = 10, up to rounding.
    return Math.exp(log_n_fact - log_k_fact - log_nk_fact);
  }


  public static String getStash() {
    return stash;
  }
}
