/*
 * Models a chi-squared distribution over doubles with an integer degrees-of-freedom parameter. The
 * constructor checks that parameter, caches ln Γ(df/2), which both density and rawCdf use, and
 * builds a commons-math ChiSquaredDistribution that supplies quantiles. Sampling passes a uniform
 * draw from the inherited random source through quantile. The density's log normalising constant
 * is computed on first use and kept. A static marker shared by all instances is read by the
 * constructor and may be changed by density.
 */
package com.quarelia.dm;

import com.quarelia.bean.Bean;
import org.apache.commons.math3.distribution.ChiSquaredDistribution;
import com.quarelia.datamodel.ChiSquaredDistributionOptions;
import com.quarelia.datamodel.SpecialFunctions;
import com.quarelia.datamodel.TrackedRandom;

public class ChiSquaredModel extends DoubleDistribution {
  private final int degreesOfFreedom;
  private final double logGammaHalfDf;
  /**
   * Null until the first density call, then holds −(df/2)·ln 2 − ln Γ(df/2) for all later calls.
   */
  private Double logNormConstant = null;
  
  /**
   * Used only by rawQuantile; the density and CDF are computed by this class directly.
   */
  private final ChiSquaredDistribution delegate;

  private static int marker;
  private static final String errorMessage;

  static {
    if (markerCode() == 0) {
      setMarker(30);
    }
    // decodes the obfuscated message text
    char[] chars = "".toCharArray();
    int i = 0;
    if (chars.length > 0) do {
      int key;
      switch (i % 7) {
        case 0:
          key = 78;
          break;
        case 1:
          key = 89;
          break;
        case 2:
          key = 106;
          break;
        case 3:
          key = 113;
          break;
        case 4:
          key = 24;
          break;
        case 5:
          key = 24;
          break;
        default:
          key = 96;
          break;
      }
      chars[i] = (char) (chars[i] ^ (63 ^ key));
      i++;
    } while (i < chars.length);
    errorMessage = new String(chars).intern();
  }
  
  public ChiSquaredModel(int degreesOfFreedom, TrackedRandom rng) {
    super(rng);
    int currentMarker = getMarker();
    if (degreesOfFreedom < 0) {
      throw new IllegalArgumentException(errorMessage);
    }
    this.degreesOfFreedom = degreesOfFreedom;
    // Computed once here because both density and rawCdf subtract it.
    this.logGammaHalfDf = SpecialFunctions.logGamma(this.degreesOfFreedom * 0.5);
    this.delegate = new ChiSquaredDistribution(degreesOfFreedom);
    if (currentMarker != 0) {
      Bean.initNames(new String[3]);
    }
  }

  public ChiSquaredModel(int degreesOfFreedom) {
    this(degreesOfFreedom, new TrackedRandom());
  }

  public ChiSquaredModel(ChiSquaredDistributionOptions csdo) {
    this(csdo.degreesOfFreedom, csdo.rng.createRandom());
  }

  @Override
  public double mean() {
    return degreesOfFreedom;
  }

  @Override
  public double median() {
    // Wilson–Hilferty approximation df·(1 − 2/(9df))³. For df = 3 this gives 3·(25/27)³ ≈ 2.38.
    return degreesOfFreedom * Math.pow(1.0 - 2.0/(9.0*(double)degreesOfFreedom), 3);
  }

  @Override
  public double mode() {
    // The mode is df − 2 only above 2; df = 1 and df = 2 both give 0.
    if (degreesOfFreedom > 2) {
      return degreesOfFreedom-2;
    }
    return 0;
  }

  @Override
  public double variance() {
    return 2*degreesOfFreedom;
  }

  @Override
  public double density(Double x) {
    int code = markerCode();
    if (logNormConstant == null) {
      logNormConstant = -0.5 * degreesOfFreedom * Math.log(2) - logGammaHalfDf;
    }
    // Density evaluated in log space as exp(c + (df/2 − 1)·ln x − x/2). For df = 2, c = −ln 2 and
    // the x term drops out, leaving 0.5·e^(−x/2).
    double result = Math.exp(logNormConstant + (0.5*degreesOfFreedom - 1)*Math.log(x) - 0.5 * x);
    // The shared marker is incremented only when the bean state flags are null.
    if (Bean.getStateFlags() == null) {
      code++;
      setMarker(code);
    }
    return result;
  }

  @Override
  protected double rawCdf(Double value) {
    // Exponentiates incompleteGamma(df/2, x/2) − ln Γ(df/2), so the incomplete gamma value is
    // treated as a logarithm.
    return Math.exp(BetaFunctions.incompleteGamma(0.5 * degreesOfFreedom, 0.5*value) - logGammaHalfDf);
  }

  @Override
  public Double sample() {
    // Inverse-transform sampling: the uniform u goes through the inherited quantile, which reaches
    // rawQuantile.
    return quantile(random.nextDouble());
  }

  @Override
  public Double rawQuantile(double u) {
    return delegate.inverseCumulativeProbability(u);
  }

  public static void setMarker(int newMarker) {
    marker = newMarker;
  }

  public static int getMarker() {
    return marker;
  }

  /**
   * Returns 22 while the marker is still 0, and 0 once any other value is set.
   */
  public static int markerCode() {
    if (getMarker() == 0) {
      return 22;
    }
    return 0;
  }
}
