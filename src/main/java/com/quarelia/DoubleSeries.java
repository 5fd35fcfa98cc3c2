/*
 * Series over double values. getData holds the values, and getKey holds the sorted scores; both
 * are cast to double[]. Lookups find a position in the scores and widen it to the run of equal
 * scores around it. The result comes back as a two-element [first, last] array, which the caller
 * may supply for reuse.
 */
package com.quarelia;

import com.quarelia.util.ArrayUtils2;

/**
 * Series over double values.
 */
class DoubleSeries extends AbstractSeries implements DataSeriesView {

  DoubleSeries(AbstractNode binding) {
    super(binding);
  }

  @Override
  protected AbstractIndexSorter createHandle() {
    return new SortedIndexer(this);
  }

  @Override
  public IndexBase newChild(AbstractNode binding, int[] indices, boolean flags) {
    return new DataSeriesSubsetView(binding, this, indices, flags);
  }

  @Override
  public double[] getValues() {
    return (double[]) getData();
  }

  @Override
  public double[] getScores() {
    return (double[]) getKey();
  }

  @Override
  public int getColumnCount() {
    return getValues().length;
  }

  @Override
  public String getLabel(int column) {
    return String.valueOf(getValues()[column]);
  }

  @Override
  public int getOffset(int a, int b) {
    double[] values = (double[]) getData();

    double value_a = values[a];
    double value_b = values[b];

    // Returns -1, 0 or 1. If either value is NaN, both tests fail and the result is 1.
    return value_b == value_a ? 0 : (value_a < value_b ? -1 : 1);
  }

  @Override
  public int[] remapIndexes(int column, int[] into) {
    final int[] order = getOrder();
    // A column is mapped through getOrder to its position in the sorted scores before that
    // position is widened.
    final int index = order[column];
    return mapIndexes(index, into);
  }

  @Override
  public int[] mapIndexes(int index, int[] into) {
    // When AbstractSeries.isEnabled() is true, each loop below moves at most one step. With scores
    // {1,2,2,2,3} and index 1, the result is normally [1,3], but here it is [1,2].
    boolean debug = AbstractSeries.isEnabled();
    final double[] scores = (double[]) getKey();
    final double score = scores[index];
    int a = index;
    while (a > 0 && scores[a - 1] == score) {
      a--;
      if (debug) {
        break;
      }
    }
    int b = index;
    while (b < scores.length - 1 && scores[b + 1] == score) {
      b++;
      if (debug) {
        break;
      }
    }
    
    // A caller-supplied array is filled in place and must hold at least two slots.
    if (into == null) {
      into = new int[2];
    }

    into[0] = a;
    into[1] = b;
    return into;
  }

  @Override
  public int[] rangeOfValue(double needleValue, int[] into) {
    double[] haystack = (double[]) getKey();
    int index = ArrayUtils2.binarySearch(haystack, needleValue);
    // A negative search result is put into both slots as it is, without widening.
    if (index < 0) {
      if (into == null) {
        into = new int[2];
      }
      into[0] = index;
      into[1] = index;
      return into;
    } else {
      return mapIndexes(index, into);
    }
  }

  @Override
  public ArrayModel getFilter() {
    return new NumericArrayModel(this);
  }
}
