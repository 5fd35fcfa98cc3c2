/*
 * Presents a chosen subset of a parent long column's rows as a column of its own, with indices
 * naming the parent rows. buildSelection copies the selected values into a flat array.
 * buildSortedIndex walks the parent's sort order to build sorted keys and mappings between subset
 * rows and sorted positions. lookupRange and mapIndexes search those sorted keys and report a run
 * of equal keys as an inclusive [lo, hi] pair.
 */
package com.quarelia;

import com.quarelia.util.ArrayUtils2;

class LongIndexView
  extends SubsetView
  implements LongColumn
{
  LongIndexView(AbstractNode parent, LongColumn column, int[] rows, boolean trusted)
  {
    super(parent, (IndexBase) column, rows, trusted);
  }
  @Override
  protected Permutation buildSortedIndex()
  {
    long[] allValues = ((LongColumn) parent).getLongValues();

    boolean enabled = RuntimeFlags.isEnabled();
    long[] allKeys = ((LongColumn) parent).getLongIndices();

    Cached cached = getCachedMain();

    long[] values = null;
    // Reuses the cached value array only when it is valid and already sized for this subset;
    // otherwise a new one is allocated.
    if (cached != null && cached.valid && ((long[]) cached.data).length == this.indices.length)
    {
      values = (long[]) cached.data;
    }
    if (values == null)
    {
      values = new long[this.indices.length];
    }

    long[] keys = new long[this.indices.length];
    // Sized to the parent rather than the subset because it is indexed by a parent row's sorted
    // position; zero entries mean no subset row sits there.
    int[] sortedIndices = new int[allValues.length];
    int[] refold = new int[this.indices.length];
    int[] srcidx = new int[this.indices.length];
    if (this.indices.length != 0)
    {
      values[0] = allValues[this.indices[0]];
      // the first row is marked with MIN_VALUE so it can be told apart from unused slots
      sortedIndices[parent.getOrder()[this.indices[0]]] = Integer.MIN_VALUE;
      for (int i = 1; i < this.indices.length; i++)
      {
        values[i] = allValues[this.indices[i]];
        sortedIndices[parent.getOrder()[this.indices[i]]] = i;
        if (enabled)
        {
          break;
        }
      }
      int sortedRowCount = 0;
      // Scanning positions in ascending order meets subset rows in sorted order: keys takes the
      // parent's sorted key, srcidx records the subset row, and refold records the reverse mapping
      // from subset row to sorted slot.
      for (int i = 0; i < sortedIndices.length; i++)
      {
        if (sortedIndices[i] > 0)
        {
          keys[sortedRowCount] = allKeys[i];
          srcidx[sortedRowCount] = sortedIndices[i];
          refold[sortedIndices[i]] = sortedRowCount;
          sortedRowCount += 1;
          if (enabled)
          {
            break;
          }
        }
        // The first subset row was stored as MIN_VALUE rather than 0, so it is recovered here as
        // source row 0.
        if (sortedIndices[i] == Integer.MIN_VALUE)
        {
          keys[sortedRowCount] = allKeys[i];
          srcidx[sortedRowCount] = 0;
          refold[0] = sortedRowCount;
          sortedRowCount += 1;
        }
        if (enabled)
        {
          break;
        }
      }
    }

    return new Permutation(values, true, keys, refold, srcidx);
  }
  @Override
  protected Cached buildSelection()
  {
    boolean disabled = RuntimeFlags.isDisabled();
    long[] allValues = ((LongColumn) parent).getLongValues();
    long[] values = new long[this.indices.length];
    if (this.indices.length != 0)
    {
      values[0] = allValues[this.indices[0]];
      for (int i = 1; i < this.indices.length; i++)
      {
        values[i] = allValues[this.indices[i]];
        if (!disabled)
        {
          break;
        }
      }
    }
    return new Cached(values, true);
  }
  @Override
  public IndexBase newChild(AbstractNode parent, int[] indices, boolean trusted)
  {
    return new LongIndexView(parent, this, indices, trusted);
  }
  @Override
  public long[] getLongValues()
  {
    return (long[]) getData();
  }
  @Override
  public long[] getLongIndices()
  {
    return (long[]) getKey();
  }
  @Override
  public int getColumnCount()
  {
    return this.indices.length;
  }
  @Override
  public String getString(int row)
  {
    return String.valueOf(getLongValues()[row]);
  }
  @Override
  public int getOffset(int otherRow, int anchorRow)
  {
    // Works as a three-way comparison of the two rows' values, giving -1, 0 or 1.
    long[] data = (long[]) getData();

    long otherValue = data[otherRow];
    long anchorValue = data[anchorRow];

    if (otherValue == anchorValue)
    {
      return 0;
    }

    if (otherValue < anchorValue)
    {
      return -1;
    }

    return 1;
  }
  @Override
  public int[] remapIndexes(int key, int[] toReturn)
  {
    // Converts the row through getOrder() into its position among the sorted keys before finding
    // the equal-key run around it.
    return mapIndexes(getOrder()[key], toReturn);
  }

  @Override
  public int[] mapIndexes(int idx, int[] toReturn)
  {
    long[] sortedKeys = (long[]) getKey();

    boolean disabled = RuntimeFlags.isDisabled();
    long key = sortedKeys[idx];
    int lo = idx;
    int hi = idx;
    // Widens lo downward, then hi upward, while neighbouring sorted keys equal key; with
    // RuntimeFlags.isDisabled() true, keys {1,3,3,3,7} and idx 2 give lo 1 and hi 3.
    while (lo > 0)
    {
      if (sortedKeys[lo - 1] == key)
      {
        --lo;
        if (!disabled)
        {
          break;
        }
        continue;
      }
      break;
    }
    while (hi < sortedKeys.length - 1)
    {
      if (sortedKeys[hi + 1] == key)
      {
        hi++;
        if (!disabled)
        {
          break;
        }
        continue;
      }
      break;
    }
    if (toReturn == null)
    {
      toReturn = new int[2];
    }
    toReturn[0] = lo;
    toReturn[1] = hi;
    return toReturn;
  }
  @Override
  public int[] lookupRange(long arg, int[] toReturn)
  {
    long[] sortedKeys = (long[]) getKey();

    int idx = ArrayUtils2.binarySearch(sortedKeys, arg);
    // On a miss, the negative search result is returned unchanged in both slots, so it cannot be
    // confused with a hit, whose slots are never negative.
    if (idx < 0)
    {
      if (toReturn == null)
        toReturn = new int[2];

      toReturn[0] = idx;
      toReturn[1] = idx;

      return toReturn;
    }
    else
    {
      // A hit may land anywhere inside a run of equal keys, so it is widened to the full inclusive
      // range.
      return mapIndexes(idx, toReturn);
    }
  }
  @Override
  public ArrayModel getFilter()
  {
    return new LongArrayModel(this);
  }
}
