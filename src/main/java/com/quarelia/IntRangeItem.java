/*
 * Choice item that carries an integer range and step, exposing the bounds through the min and max
 * getters.
 */
package com.quarelia;

public class IntRangeItem extends ChoiceItem {

  public final int minValue;
  public final int maxValue;
  public final int stepValue;

  public IntRangeItem(String name, String label, String hint, boolean enabled, int value, int min, int max, int step) {
    super(name, label, hint, enabled, value);
    // The bounds and step are stored as given, with no check against each other or against the
    // initial value.
    this.minValue = min;
    this.maxValue = max;
    this.stepValue = step;
  }

  @Override
  public int getMinValue() {
    return minValue;
  }

  @Override
  public int getMaxValue() {
    return maxValue;
  }

}
