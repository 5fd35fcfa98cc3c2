/*
 * Immutable pair of ints that is equal only when both values match; the hash XORs them, so (2,5)
 * and (5,2) collide.
 */
package com.quarelia.dm._legacy;

public class IntPair {
  public final int start;
  public final int end;

  public IntPair(int i1, int i2) {
    start = i1;
    end = i2;
  }

  @Override
  public boolean equals(Object o) {
    if(!(o instanceof IntPair)) return false;
    return ((IntPair)o).start==start && ((IntPair)o).end==end;
  }

  @Override
  public int hashCode() {
    return start ^ end;
  }


}
