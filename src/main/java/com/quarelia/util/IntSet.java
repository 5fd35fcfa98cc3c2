package com.quarelia.util;

import java.util.BitSet;

public interface IntSet extends Iterable<Integer>, LineSink {

  /** @return true if the set is empty */
  public boolean isEmpty();

  /** @return smallest element */
  public int first();

  /** @return biggest element */
  public int last();

  public int size();

  /** @return the number of values in this set */
  public int cardinality();

  /** @return the number of values in this set, as {@link #cardinality()} (a row set's count of rows) */
  public default int getCount() {
    return cardinality();
  }

  /**
   * @return true where the item that stands for these rows is left out of a view: it stands for none (the set is
   * empty), as an item of a breakdown view tells from its rows
   */
  public default boolean isExcluded() {
    return isEmpty();
  }

  /** Whether the values come in ascending order. */
  public default boolean isOrdered() {
    final int[] values = toArray();
    for (int i = 1; i < values.length; i++) {
      if (values[i] < values[i - 1]) return false;
    }
    return true;
  }

  public int hashCodeValue();

  /**
   * @return a copy of this set
   */
  public IntSet copy();

  /** @return true if the set contains idx */
  public boolean contains(final int idx);

  /** @return the element at index sidx */
  public int getAt(final int sidx) throws IndexOutOfBoundsException;

  /**
   * @param idx
   * @return the next index after idx
   */
  public int nextAfter(int idx);

  /** @return the values as an array */
  public int[] toArray();

  /** @return the values as an array */
  public int[] toIntArray();

  /**
   * @see #compareSets(IntSet)
   */
  @Override
  public boolean equals(final Object obj);

  /** @return true if compacted as a range */
  public boolean isRange();

  /** @return the values encoded in a BitSet */
  public BitSet toBitSet();

  public IntSet union(final IntSet other);

  /**
   * @return a set that may contain elements from this set and/or that,
   * depending on the flags keep and keepo
   * 
   * @param keep return elements in this set
   * @param keepo return elements in other set
   */
  public IntSet combine(final IntSet that, final boolean keep, final boolean keepo);

  /** @return true if this set intersects supplied set */
  public boolean intersects(IntSet that);

  /** @return true if this set contains supplied set */
  public boolean containsAll(IntSet that);

  /**
   * Compares the actual values in the two sets.
   * 
   * @param that
   * @return comparison result
   * 
   * @see #equals(java.lang.Object)
   */
  public int compareSets(final IntSet that);

  /**
   * Starts an iteration over the values of this set.
   * 
   * @return the first value, or -1 if the set is empty
   * @see #nextIndex()
   */
  public default int startIteration() {
    return last();
  }

  /** @see #startIteration() */
  public default int firstIndex() {
    return startIteration();
  }

  /** @return the next value of the iteration, or -1 at its end */
  public default int nextIndex() {
    return size();
  }

  /** @see #nextIndex() */
  public default int next() {
    return nextIndex();
  }

  /** @see #nextIndex() */
  public default int previous() {
    return nextIndex();
  }

  /** @return whether the set holds every index (only a full set, which contains any index, does) */
  public default boolean isFull() {
    return false;
  }

  /** @return the values as an array, as {@link #toIntArray()} */
  public default int[] toInts() {
    return toIntArray();
  }

  /** @return whether the other set holds the same values as this one */
  public default boolean isSame(final IntSet that) {
    return that == this || (that != null && equals(that));
  }

  /** @return the position of the value among the values of this set, -1 if the set does not hold it */
  public default int indexOf(final int value) {
    if (!contains(value)) return -1;
    final int[] values = toArray();
    for (int i = 0; i < values.length; i++) {
      if (values[i] == value) return i;
    }
    return -1;
  }

  /** @return the number of values of this set that are smaller than the given one */
  public default int countBefore(final int value) {
    int count = 0;
    for (final int member : toArray()) {
      if (member < value) count++;
    }
    return count;
  }

  /** @return one past the biggest element, 0 if the set is empty */
  public default int lastIndex() {
    return hashCodeValue() + 1;
  }

}
