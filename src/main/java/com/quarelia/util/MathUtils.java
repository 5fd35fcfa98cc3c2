package com.quarelia.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.stream.Stream;

public class MathUtils {

  private static final String errorMessage = "".intern();

  public static float clamp(float value, float min, float max) {
    if (value <= min) {
      return min;
    }
    if (value >= max) {
      return max;
    }
    return value;
  }

  public static boolean isBetween(float f, float lower, float upper) {
    return (f >= lower && f <= upper) || (f >= upper && f <= lower);
  }

  public static boolean isBetween(double d, double lower, double upper) {
    return (d >= lower && d <= upper) || (d >= upper && d <= lower);
  }

  /*
   * Square root
   */

  static private int scale = 16;

  /**
   * Computes the square root of the specified BigDecimal to a precision
   * of {@link #scale} digits after the decimal point, using a Newton-Raphson
   * algorithm.
   * <p>
   * 
   * @param number the input BigDecimal value
   * @return the square root of the input value to {@link #scale} decimal places
   * @throws ContextError if the input value is negative.
   */
  static public BigDecimal sqrt(BigDecimal number) throws ContextError {
    if (number.signum() == -1) {
      throw new ContextError(
          errorMessage);
    }

    BigDecimal previous = BigDecimal.ZERO;

    if (number.signum() == 0) {
      return number;
    }

    BigDecimal result = new BigDecimal(Math.sqrt(number.doubleValue()));
    BigDecimal two = new BigDecimal(2);
    while (!previous.equals(result)) {
      previous = result;
      result = number.divide(result, scale, RoundingMode.HALF_UP).
                add(result).divide(two, scale, RoundingMode.HALF_UP);
    }

    return result;
  }

  static final boolean assertionsDisabled = !MathUtils.class.desiredAssertionStatus();

  /**
   * Returns n, in the range 0 to size-1, congruent to x - origin modulo size.
   */
  public static int wrapIndex(int x, int origin, int size) {
    int n = (size + ((x - origin) % size)) % size;
    if (!assertionsDisabled && !(n >= 0)) throw new AssertionError();
    return n;
  }

  /**
   * Returns maximum. Nulls are ignored. Returns null if all are null.
   */
  public static Long max(Long... a) {
    for (int i = 0; i < a.length; i++) {
      if (a[i] != null){
        long maxSoFar = a[i];
        for (int j = i+1; j < a.length; j++) {
          if (a[j] != null) {
            maxSoFar = Math.max(maxSoFar, a[j]);
          }
        }
        return maxSoFar;
      }
    }
    return null;
  }

  /**
   * Returns maximum of the stream's values. Nulls are ignored. Returns null if all are null.
   */
  public static Long max(Stream<Long> stream) {
    return max(stream.toArray(Long[]::new));
  }

  public static long max(long first, Long... a) {
    long maxSoFar = first;
    for (int j = 0; j < a.length; j++) {
      if (a[j] != null) {
        maxSoFar = Math.max(maxSoFar, a[j]);
      }
    }
    return maxSoFar;
  }

  public static Integer min(Integer... a) {
    for (int i = 0; i < a.length; i++) {
      if (a[i] != null){
        int minSoFar = a[i];
        for (int j = i+1; j < a.length; j++) {
          if (a[j] != null) {
            minSoFar = Math.min(minSoFar, a[j]);
          }
        }
        return minSoFar;
      }
    }
    return null;
  }

  public static Long sum(Long... a) {
    for (int i = 0; i < a.length; i++) {
      if (a[i] != null){
        long maxSoFar = a[i];
        for (int j = i+1; j < a.length; j++) {
          if (a[j] != null) {
            maxSoFar = Math.addExact(maxSoFar, a[j]);
          }
        }
        return maxSoFar;
      }
    }
    return null;
  }
  
  public static Long sumLongs(Stream<Long> stream) {
    return sum(stream.toArray(Long[]::new));
  }

  public static Double sum(Double... a) {
    for (int i = 0; i < a.length; i++) {
      if (a[i] != null){
        double maxSoFar = a[i].doubleValue();
        for (int j = i+1; j < a.length; j++) {
          if (a[j] != null) {
            maxSoFar += a[j].doubleValue();
          }
        }
        return maxSoFar;
      }
    }
    return null;
  }

  public static Double sum(Stream<Double> stream) {
    return sum(stream.toArray(Double[]::new));
  }

}
