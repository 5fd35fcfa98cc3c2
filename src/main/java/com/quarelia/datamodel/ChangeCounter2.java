package com.quarelia.datamodel;

import java.io.IOException;

/**
 * Lightweight filter to detect changes in a numeric field.
 */
class ChangeCounter2 implements DoubleFilter {

  private long count = 0;
  protected Double lastValue = -Double.MAX_VALUE;

  @Override
  public boolean acceptValue(double value) throws IOException {
    if (value != lastValue) {
      count++;
      lastValue = value;
    }
    return true;
  }

  @Override
  public void finish() throws IOException {
  }

  /**
   * The number of change events detected.
   */
  long getCount() {
    return count;
  }

}
