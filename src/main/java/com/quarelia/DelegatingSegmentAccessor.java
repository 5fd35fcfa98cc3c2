/*
 * Forwards each mapping call to the outer table's FilterMask. The mask is fetched anew on every
 * call, so a newly set mask applies to the next call without rebuilding this object.
 */
package com.quarelia;

import java.util.BitSet;

class DelegatingSegmentAccessor extends IndexMapping {

  final AbstractFilterTable outer;

  DelegatingSegmentAccessor(AbstractFilterTable outer) {
    this.outer = outer;
  }

  @Override
  public int[] mapIndexes(int tableIndex) {
    // Each method repeats this pattern: read the current mask, then delegate the same argument to
    // the same-named method.
    FilterMask currentMask = outer.getFilterMask();
    return currentMask.mapIndexes(tableIndex);
  }

  @Override
  public int[] mapIndex(int tableIndex) {
    FilterMask currentMask = outer.getFilterMask();
    return currentMask.mapIndex(tableIndex);
  }

  @Override
  public BitSet mapIndexBits(int tableIndex) {
    FilterMask currentMask = outer.getFilterMask();
    return currentMask.mapIndexBits(tableIndex);
  }

  @Override
  public com.quarelia.util.IntSet mapIndexRange(int tableIndex) {
    FilterMask currentMask = outer.getFilterMask();
    return currentMask.mapIndexRange(tableIndex);
  }

  @Override
  public int[] mapIndexArray(int[] tableIndex) {
    FilterMask currentMask = outer.getFilterMask();
    return currentMask.mapIndexArray(tableIndex);
  }

  @Override
  public BitSet mapIndexSet(BitSet tableIndex) {
    FilterMask currentMask = outer.getFilterMask();
    return currentMask.mapIndexSet(tableIndex);
  }

}
