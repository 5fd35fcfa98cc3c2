package com.quarelia;

/**
 * A pair of integers, 'start' and 'end'.
 */
public class IntSpan {

  public final int start;
  public final int end;

  public IntSpan(int start, int end) {
    super();
    this.start = start;
    this.end = end;
  }

  public int getMiddle() {
    return (this.end + this.start) / 2;
  }
}
