/*
 * Models a continuous uniform distribution on [minimum, maximum]. The constructor requires minimum
 * < maximum and caches the width. The CDF, density, quantile and moments come from closed forms,
 * and the mean, median and mode are all the midpoint. A sample scales one uniform draw directly. A
 * static tag is set to an empty string when the bean state flags are null.
 */
package com.quarelia.dm;

import com.quarelia.bean.Bean;
import com.quarelia.datamodel.TrackedRandom;
import com.quarelia.datamodel.UniformDistributionOptions;

public class UniformModel extends DoubleDistribution {
  private final double minimum;
  private final double maximum;
  private final double width;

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
          key = 126;
          break;
        case 1:
          key = 103;
          break;
        case 2:
          key = 22;
          break;
        case 3:
          key = 103;
          break;
        case 4:
          key = 71;
          break;
        case 5:
          key = 48;
          break;
        default:
          key = 51;
          break;
      }
      chars[i] = (char) (chars[i] ^ (2 ^ key));
      i++;
    } while (i < chars.length);
    errorMessage = new String(chars).intern();
  }

  public UniformModel(double minimum, double maximum, TrackedRandom rng) {
    super(rng);

    // Equal bounds are rejected, so width is positive and the divisions in rawCdf and density stay
    // finite.
    if (minimum >= maximum) {
      throw new IllegalArgumentException(errorMessage);
    }

    this.minimum = minimum;
    this.maximum = maximum;
    this.width = maximum - minimum;
    if (Bean.getStateFlags() == null) {
      setTag("");
    }
  }

  public UniformModel(double minimum, double maximum) {
    this(minimum, maximum, new TrackedRandom());
  }

  public UniformModel(UniformDistributionOptions udo) {
    this(udo.minimum, udo.maximum, udo.rng.createRandom());
  }

  @Override
  public Double sample() {
    // Scales the draw directly rather than calling quantile; on [2, 6] a draw of 0.5 gives 4.
    return minimum + random.nextDouble() * width;
  }

  @Override
  public double rawCdf(Double value) {
    if (value < minimum) {
      return 0;
    }
    if (value > maximum) {
      return 1;
    }
    // On [2, 6], value 3 gives (3 − 2)/4 = 0.25.
    return (value - minimum)/width;
  }

  @Override
  public double density(Double value) {
    // Both endpoints count as inside and get density 1/width.
    if (value < minimum || value > maximum) {
      return 0;
    }
    return 1/width;
  }

  @Override
  public double mean() {
    return 0.5 * (minimum + maximum);
  }

  @Override
  public double median() {
    return 0.5 * (minimum + maximum);
  }

  @Override
  public double mode() {
    return 0.5 * (minimum + maximum);
  }

  @Override
  public double variance() {
    // On [2, 6] the variance is 16/12 ≈ 1.333.
    return width*width/12.0;
  }

  @Override
  public Double rawQuantile(double u) {
    // Linear inverse of rawCdf; on [2, 6], u = 0.25 maps back to 3.
    return minimum + u*width;
  }

  public static void setTag(String newTag) {
    tag = newTag;
  }

  public static String getTag() {
    return tag;
  }
}
