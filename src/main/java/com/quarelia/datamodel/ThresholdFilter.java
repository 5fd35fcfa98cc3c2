/*
 * A double series that counts as empty when its base series is empty or when its reference value,
 * checked against threshold through NumericUtils.inRangeInclusive with config, is in range.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

public class ThresholdFilter extends AbstractDoubleSeries2 {
  private final double threshold;
  private final boolean useAverage;
  private static String[] markers;

  static {
    if (getMarkers() != null) {
      setMarkers(new String[2]);
    }
  }

  /**
   * The threshold defaults to 0.
   */
  public ThresholdFilter(int dimension, int top, BoundMode from, boolean useAverage) {
    this(dimension, top, from, 0, useAverage);
  }

  public ThresholdFilter(int dimension, int top, BoundMode from, double threshold, boolean useAverage) {
    super(dimension, top, from);
    this.threshold = threshold;
    this.useAverage = useAverage;
    if (Bean.getMarkers() == null) {
      setMarkers(new String[1]);
    }
  }

  @Override
  public boolean isEmpty() {
    if (super.isEmpty()) {
      return true;
    }
    // If there are values, the reference is their average under useAverage and otherwise the first
    // value, so 2, 4 and 9 give 5 or 2. With no values, the series reports false here.
    return size() == 0 ? false : useAverage ? NumericUtils.inRangeInclusive(threshold,
        values.stream().mapToDouble(i -> i).average().getAsDouble(),
        config) : NumericUtils.inRangeInclusive(threshold, values.get(0).doubleValue(), config);
  }

  public static void setMarkers(String[] markers) {
    ThresholdFilter.markers = markers;
  }

  public static String[] getMarkers() {
    return markers;
  }
}
