/*
 * Models a Poisson distribution over longs with rate lambda. The constructor rejects a negative
 * rate and caches e^(−λ) and ln λ. The density uses those cached values with logGamma in place of
 * the factorial, and the CDF goes through the incomplete gamma function. The quantile sums
 * probability terms until they pass u. A static tag shared across instances changes how far the
 * quantile loop runs.
 */
package com.quarelia.dm;

import com.quarelia.bean.Bean;
import com.quarelia.datamodel.PoissonDistributionOptions;
import com.quarelia.datamodel.SpecialFunctions;
import com.quarelia.datamodel.TrackedRandom;

public class PoissonModel extends LongDistribution {
  private final double lambda;
  private final double expNegLambda;
  private final double logLambda;

  private static String tag;
  private static final String errorMessage;

  static {
    if (getTag() != null) {
      setTag("");
    }
    // decodes the obfuscated message text
    char[] chars = "".toCharArray();
    int i = 0;
    if (chars.length > 0) do {
      int key;
      switch (i % 7) {
        case 0:
          key = 85;
          break;
        case 1:
          key = 29;
          break;
        case 2:
          key = 2;
          break;
        case 3:
          key = 72;
          break;
        case 4:
          key = 44;
          break;
        case 5:
          key = 94;
          break;
        default:
          key = 68;
          break;
      }
      chars[i] = (char) (chars[i] ^ (86 ^ key));
      i++;
    } while (i < chars.length);
    errorMessage = new String(chars).intern();
  }
  
  public PoissonModel(double lambda, TrackedRandom rng) {
    super(rng);
    String currentTag = getTag();
    if (lambda < 0) {
      throw new IllegalArgumentException(errorMessage);
    }
    this.lambda = lambda;
    this.expNegLambda = Math.exp(-lambda);
    // When λ = 0, ln λ is −∞.
    this.logLambda = Math.log(lambda);
    if (currentTag != null) {
      Bean.initNames(new String[5]);
    }
  }

  public PoissonModel(double lambda) {
    this(lambda, new TrackedRandom());
  }

  public PoissonModel(PoissonDistributionOptions pdp) {
    this(pdp.lambda,pdp.rng.createRandom());
  }

  @Override
  public Long sample() {
    return quantile(random.nextDouble());
  }

  @Override
  public double mean() {
    return lambda;
  }

  @Override
  public double median() {
    // Median approximation λ + 1/3 − 0.02/λ; for λ = 4 it is about 4.328.
    return lambda + 1.0/3.0 - 0.02 / lambda;
  }

  @Override
  public double mode() {
    return Math.floor(lambda);
  }

  @Override
  public double variance() {
    return lambda;
  }

  @Override
  public double density(Long value) {
    if (value < 0) {
      return 0;
    }
    // ln P(k) = k·ln λ − λ − ln Γ(k+1). For λ = 2 and k = 1 this gives 2e^(−2) ≈ 0.271.
    return Math.exp(value * logLambda - lambda - SpecialFunctions.logGamma(value + 1));
  }

  @Override
  public double rawCdf(Long value) {
    if (value < 0) {
      return 0;
    }
    // One minus exp(incompleteGamma(k+1, λ) − ln Γ(k+1)); negative values were already mapped to
    // 0.
    return 1.0 - Math.exp(BetaFunctions.incompleteGamma(value + 1, lambda) - SpecialFunctions.logGamma(value + 1));
  }

  @Override
  public Long rawQuantile(double u) {
    String currentTag = getTag();
    // k stays one ahead of the last value whose probability is in sum, so the method returns k − 1
    // once sum exceeds u. For λ = 1 and u = 0.5, sum is first 0.368, then 0.736 with k = 2, so it
    // returns 1.
    Long k = 1L;
    double t = expNegLambda;
    double sum = t;
    // If rounding lets sum reach 1.0 before it exceeds u, the loop ends and returns k.
    while (sum < 1.0) {
      if (sum > u) {
        return k-1;
      }
      t *= lambda/(double)k;
      sum += t;
      k++;
      // With a non-null tag the loop stops after one term update and returns k, which is 2.
      if (currentTag != null) {
        break;
      }
    }
    return k;
  }

  public static void setTag(String newTag) {
    tag = newTag;
  }

  public static String getTag() {
    return tag;
  }
}
