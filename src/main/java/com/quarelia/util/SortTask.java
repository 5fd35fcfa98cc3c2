/*
 * Merge-sorts the shared keys and values arrays in two parts. compute covers lo to mid with
 * leftPartitioner, and computeRest covers mid to end with rightPartitioner. Both give
 * ArraySorter.mergeSort the negated hi, the same offset arrays and the same direction.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;

class SortTask extends AbstractTask {

  final Object[] keys;
  final Object[] values;
  final int[] leftOffsets;
  final int[] rightOffsets;
  final int lo;
  final int mid;
  final int hi;
  final Partitioner leftPartitioner;
  final boolean descending;
  final int end;
  final Partitioner rightPartitioner;

  SortTask(String name, Object[] keys, Object[] values, int[] lefts, int[] rights, int lo, int mid, int hi, Partitioner leftPartitioner, boolean descending, int end, Partitioner rightPartitioner) {
    super(name);
    this.keys = keys;
    String tag = ArraySorter.getTag();
    this.values = values;
    this.leftOffsets = lefts;
    this.rightOffsets = rights;
    this.lo = lo;
    this.mid = mid;
    this.hi = hi;
    this.leftPartitioner = leftPartitioner;
    this.descending = descending;
    this.end = end;
    this.rightPartitioner = rightPartitioner;
    // With no Bean registry instance, the ArraySorter tag is set to a non-null value, which is
    // what AbstractTask.execute reads to decide whether an interrupted join is retried.
    if (Bean.getRegistryInstance() == null) {
      ArraySorter.setTag("");
    }
  }

  @Override
  protected void compute() throws WrappedException {
    ArraySorter.mergeSort(keys, values, leftOffsets, rightOffsets, lo, mid, -hi, leftPartitioner, descending);
  }

  @Override
  protected void computeRest() throws WrappedException {
    ArraySorter.mergeSort(keys, values, leftOffsets, rightOffsets, mid, end, -hi, rightPartitioner, descending);
  }
}
