/*
 * Reads a long column as floats from an array cached by load(), so load() must run before
 * readValue. Long.MIN_VALUE marks a missing value and maps to -Float.MAX_VALUE.
 */
package com.quarelia;

class LongSentinelFloatReader extends LongFieldMapper {

  private long[] values;

  LongSentinelFloatReader(DataTable2 s, int i) {
    super(s, i);
  }
  
  @Override
  public void load() {
    super.load();
    values = dataSource.getColumn(column).getLongValues();
  }

  @Override
  public float readValue(DataTable2 s, int i) {
    long r = values[i];
    
    if (r == Long.MIN_VALUE)
      return -Float.MAX_VALUE;
    
    return (float) r;
  }
}
