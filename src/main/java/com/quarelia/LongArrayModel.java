/*
 * Wraps a long-valued ArrayModel as a LongColumn. Values, comparisons and strings read the
 * unsorted array, while range lookups use the sorted copy and report the run of equal entries
 * around a position as [first, last].
 */
package com.quarelia;

import com.quarelia.util.ArrayUtils2;

public class LongArrayModel extends ArrayModel implements LongColumn {
   public LongArrayModel(LongColumn source) {
      super(source);
   }

   @Override
   public long[] getLongValues() {
      return (long[])this.getValues();
   }

   @Override
   public long[] getLongIndices() {
      return (long[])this.indices;
   }

   @Override
   public int getColumnCount() {
      return this.getLongValues().length;
   }

   @Override
   public String getString(int i) {
      return String.valueOf(this.getLongValues()[i]);
   }

   @Override
   public int compare(int i, int j) {
      long[] longValues = (long[])this.getValues();
      long a = longValues[i];
      long b = longValues[j];
      // Compares directly instead of subtracting, which could overflow for longs far apart.
      return b == a ? 0 : (a < b ? -1 : 1);
   }

   @Override
   public int[] remapIndexes(int refine, int[] result) {
      // refine is first turned into its position in the sorted array.
      return this.mapIndexes(this.sortedPositions[refine], result);
   }

   /**
    * Scans outward from i while neighbours equal its value; for sorted {1,3,3,3,7} and i=2 the
    * result is [1,3]. A non-null result is reused and needs at least two slots.
    */
   @Override
   public int[] mapIndexes(int i, int[] result) {
      String[] flags = getInitStrings();
      long[] longColumn = (long[])this.getSortedValues();
      long value = longColumn[i];

      int first;
      for(first = i; first > 0 && longColumn[first - 1] == value; --first) {
         if (flags != null) {
            break;
         }
      }

      int last;
      for(last = i; last < longColumn.length - 1 && longColumn[last + 1] == value; ++last) {
         if (flags != null) {
            break;
         }
      }

      if (result == null) {
         result = new int[2];
      }

      result[0] = first;
      result[1] = last;
      return result;
   }

   @Override
   public int[] lookupRange(long value, int[] result) {
      long[] longColumn = (long[])this.getSortedValues();
      // A negative offset is a miss and is written to both slots. A hit may land anywhere in a run
      // of equal values, so mapIndexes widens it to the whole run.
      int offset = ArrayUtils2.binarySearch(longColumn, value);
      if (offset < 0) {
         if (result == null) {
            result = new int[2];
         }

         result[0] = offset;
         result[1] = offset;
         return result;
      } else {
         return this.mapIndexes(offset, result);
      }
   }
}
