/*
 * Orders numeric values by Double.compare on their double values, which puts NaN above every other
 * value.
 */
package com.quarelia.datamodel;

public interface NumericValue extends Cursor2<NumericValue> {
  public double doubleValue();

  @Override
  public default int compareTo(NumericValue other) {
    return Double.compare(this.doubleValue(), other.doubleValue());
  }
}
