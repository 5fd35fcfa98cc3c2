/*
 * Reads a date column's long values from an array cached by load(), so load() must run first, and
 * converts each value with the inherited millisToValue. Long.MIN_VALUE is not converted and is
 * returned as -Float.MAX_VALUE instead.
 */
package com.quarelia;

class LongSentinelScaledReader extends DateValueAxis {

  private long[] values;

  LongSentinelScaledReader(DataTable2 s, int i) {
    super(s, i);
  }

  LongSentinelScaledReader(DataTable2 s, int i, DiscreteRange axisRestriction) {
    super(s, i, axisRestriction);
  }

  @Override
  public void load() {
    super.load();
    values = dataSource.getColumn(column).getDateValues();
  }

  @Override
  public float readValue(DataTable2 s, int i) {
    long t = values[i];

    if (t == Long.MIN_VALUE) {
      return -Float.MAX_VALUE;
    }

    return millisToValue(t);
  }
}
