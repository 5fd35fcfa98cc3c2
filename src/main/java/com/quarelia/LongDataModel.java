package com.quarelia;

/**
 * This version of DataModel has underlying data of long values.
 *
 */
public interface LongDataModel extends DataModel, RangeLookup {
  /**
   * returns long values associated with this data model's current set of
   * indices.
   *
   */
  public long[] getLongValues();

  /**
   * returns long values representing the end points of the bins defining this
   * data model's current set of indices.
   *
   */
  public long[] getLongIndices();

  /**
   * returns the number of partitions in this data model.
   */
  public int getColumnCount();
  
  /**
   * returns strings to be used as labels for the partitions.
   */
  public String getString(int i);

  /**
   * Returns the Offset in this model for the multi column i with the range
   * identified by index. The range is defined by the breaks at index and
   * index+1 in this model's current set of indices.
   *
   */
  public int getOffset(int i, int index);

  public int[] lookupRange(long lv, int[] dst);
}
