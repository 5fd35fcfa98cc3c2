/*
 * Tracks the smallest and largest values passed to extend; before any call min is greater than
 * max.
 */
package com.quarelia.standardviews;

public class DoubleRange
{
  double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
  
  final void extend(double x) {
    min = Math.min(min, x);
    max = Math.max(max, x);

  }

  public double getMin() { return min; }

  public double getMax() { return max; }

}
