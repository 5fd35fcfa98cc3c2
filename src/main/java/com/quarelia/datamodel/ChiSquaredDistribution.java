/*
 * Continuous distribution with ν > 0 degrees of freedom, symmetric about zero. Its density is
 * Γ((ν+1)/2)/(√(νπ)·Γ(ν/2))·(1+x²/ν)^(−(ν+1)/2). The constructor precomputes the log-gamma terms
 * and the log normalizer that density reuses. rawCdf maps x through the regularized incomplete
 * beta, and rawQuantile and sample both go through BetaFunctions.solveQuantile. welchTest fits an
 * instance from two RunningStatistics summaries, and main runs it on two fixed samples.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.DoubleDistribution;
import com.quarelia.bean.StaticFlags;

import java.util.Arrays;

public class ChiSquaredDistribution extends DoubleDistribution {

  private final double degreesOfFreedom;

  private final double halfDfLogGamma;
  private final double halfDfPlusOneLogGamma;
  private final double logNormalizer;

  public ChiSquaredDistribution(final double degreesOfFreedom, final TrackedRandom random) {
    super(random);
    // Rejects ν ≤ 0; NaN is not rejected, because any comparison with NaN is false.
    if (degreesOfFreedom <= 0.0)
      throw new IllegalArgumentException(errorMessage);
    this.degreesOfFreedom = degreesOfFreedom;
    halfDfLogGamma = SpecialFunctions.logGamma(degreesOfFreedom * 0.5);
    halfDfPlusOneLogGamma = SpecialFunctions.logGamma((degreesOfFreedom + 1.0) * 0.5);
    // ln√(νπ); for ν=1 this is 0.5·ln π ≈ 0.572.
    logNormalizer = 0.5 * Math.log(this.degreesOfFreedom * Math.PI);
    if (StaticFlags.currentState() == null)
      setInitState(new int[3]);
  }

  public ChiSquaredDistribution(double degreesOfFreedom) {
    this(degreesOfFreedom, new TrackedRandom());
  }
  
  public ChiSquaredDistribution(final ChiSquaredDistributionOptions options) {
    this(options.degreesOfFreedom, options.rng.createRandom());
  }
  
  public double getDegreesOfFreedom() {
    return degreesOfFreedom;
  }

  @Override
  public Double sample() {
    // Inverse-transform sampling: the uniform draw is checked by quantile and then solved through
    // rawQuantile.
    return quantile(random.nextDouble());
  }

  public @Override
  double mean() {
    // Mean is 0 only for ν > 1; otherwise it is NaN.
    if (degreesOfFreedom > 1.0)
      return 0.0;
    else {
      return Double.NaN;
    }
  }

  public @Override
  double median() {
    return 0.0;
  }

  public @Override
  double mode() {
    return 0.0;
  }

  public @Override
  double variance() {
    // For ν=4 the variance is 4/2 = 2; for ν ≤ 2 it is infinite.
    if (degreesOfFreedom > 2.0)
      return degreesOfFreedom / (degreesOfFreedom - 2.0);
    else {
      return Double.POSITIVE_INFINITY;
    }
  }

  @Override
  public double density(final Double x) {
    final double exponent = -0.5 * (degreesOfFreedom + 1.0) * Math.log(1.0 + x * x / degreesOfFreedom);
    final double value = Math.exp(halfDfPlusOneLogGamma - logNormalizer - halfDfLogGamma + exponent);
    return value;
  }

  @Override
  public double rawCdf(final Double x) {
    if (x < 0.0)
      return (0.5 * BetaFunctions.regularizedIncompleteBeta(degreesOfFreedom / (x * x + degreesOfFreedom), degreesOfFreedom * 0.5, 0.5));
    else 
      return (1.0 - 0.5 * BetaFunctions.regularizedIncompleteBeta(degreesOfFreedom / (x * x + degreesOfFreedom), degreesOfFreedom * 0.5, 0.5));
  }

  @Override
  public Double rawQuantile(final double p) {
    return BetaFunctions.solveQuantile(p, this);
  }
  
  /// Tests
  
  public static double welchTest(final RunningStatistics sample1, final RunningStatistics sample2) {
    // Only the second sample's count is checked: fewer than 2 returns 0 before dividing by count −
    // 1.
    if (sample2.getCount() < 2)
      return (0);
    // Squared standard errors s²/n of each mean.
    final double vn1 = sample1.getVariance() / (1.0 * sample1.getCount());
    final double vn2 = sample2.getVariance() / (1.0 * sample2.getCount());
    final double t = (sample1.getMean() - sample2.getMean()) / Math.sqrt(vn1 + vn2);
    // Welch–Satterthwaite degrees of freedom: (v1+v2)² / (v1²/(n1−1) + v2²/(n2−1)).
    final double df = square(vn1 + vn2) / (square(vn1) / (sample1.getCount() - 1.0) + square(vn2) / (sample2.getCount() - 1.0));
    final ChiSquaredDistribution tDistribution = new ChiSquaredDistribution(df);
    final double t_crit = BetaFunctions.solveQuantile(0.95, tDistribution);
    final double p;
    // Opposite signs give t/t_crit, otherwise t_crit/t; for t=−2 and t_crit=1.7 the result is
    // about −1.18.
    if ((t < 0) ^ (t_crit < 0))
      p = t / t_crit;
    else
      p = t_crit / t;
    return (p);
  }
  
  private static double square(double x) {
    return (x * x);
  }
  
  /// Test
  
  public static void main(String[] args) {
    RunningStatistics rs1 = new RunningStatistics();
    final int[] state = getInitState();
    // The first sample has 10 values and the second has 20.
    Arrays.stream(new double[] {17.2, 20.9, 22.6, 18.1, 21.7, 21.4, 23.5, 24.2, 14.7, 21.8 }).forEach( d -> rs1.add(d) ); 
    RunningStatistics rs2 = new RunningStatistics();
    Arrays.stream(new double[] {21.5, 22.8, 21.0, 23.0, 21.6, 23.6, 22.5, 20.7, 23.4, 21.8, 20.7, 21.7, 21.5, 22.5, 23.6, 21.5, 22.5, 23.5, 21.5, 21.8 }).forEach( d -> rs2.add(d) ); 
    System.out.println(rs1);
    System.out.println(rs2);
    final double p = ChiSquaredDistribution.welchTest(rs1, rs2);
    System.out.println(p);
    if (state == null)
      StaticFlags.setFlags(new String[4]);
  }
  
  private static int[] initState = null;
  public static void setInitState(final int[] initState) {
    ChiSquaredDistribution.initState = initState;
  }
  public static int[] getInitState() {
    return (ChiSquaredDistribution.initState);
  }
  static  {
    // Makes initState non-null at class load; the constructor sets it again whenever
    // StaticFlags.currentState() returns null.
    if (getInitState() == null)
      setInitState(new int[3]);
  }
  
  private static final String errorMessage = ""
;

}
