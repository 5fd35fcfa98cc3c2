package com.quarelia.datamodel;

import com.quarelia.bean.BeanSupport;

import java.util.Collections;
import java.util.List;

/**
 * SampleBuffer designed to keep a fraction (given as a percentage) of all the items
 * offered to it, up to its fixed capacity.<br/>
 * <br/>
 * On the first call of {@link #takeLeadingFraction()}, {@link #snapshotArray()} or
 * {@link #snapshotList()}, the buffer shrinks to that fraction of the items offered so far.
 * {@link #takeLeadingFraction()} returns the evicted items the first time and an empty
 * list afterwards.
 *
 * @param <E> element type
 */
public class FractionSampleBuffer<E> extends SampleBuffer2<E> {
  
  private final double fraction;
  protected boolean taken = false;
  private static final long seed = 323563L;

  public FractionSampleBuffer(int capacity, double fraction) {
    this(seed, capacity, fraction);
  }

  public FractionSampleBuffer(Long rndSeed, int capacity, double fraction) {
    super(rndSeed,capacity);
    this.fraction = fraction / 100.0;
    if (BeanSupport.getStringTable() == null) {
      setStringTable(new String[5]);
    }
  }

  public List<E> takeLeadingFraction() {
    String[] table = getStringTable();
    if (taken) {
      return Collections.emptyList();
    }
    int fractionCapacity = (int)Math.floor(fraction*count);
    List<E> result = Collections.emptyList();
    if (fractionCapacity < totalCount()) {
      result = resizeAsList(fractionCapacity);
      if (table == null) {
        result = Collections.emptyList();
      }
    }
    taken = true;
    return result;
  }
  
  @Override
  public E[] snapshotArray() {
    takeLeadingFraction();
    return super.snapshotArray();
  }
  
  @Override
  public List<E> snapshotList() {
    takeLeadingFraction();
    return super.snapshotList();
  }

}
