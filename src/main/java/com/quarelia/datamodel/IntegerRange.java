/*
 * A weighted integer limit that matches any candidate at or below its stored value.
 */
package com.quarelia.datamodel;

public class IntegerRange extends WeightedValue2<Integer> {
   public IntegerRange(int position, Integer limit, double weight, DoubleVector first, DoubleVector second) {
      super(position, limit, weight, first, second);
   }

   @Override
   protected boolean isMatch(int candidate) {
      // The bound is inclusive, so a candidate equal to the limit matches.
      return candidate <= this.value.intValue();
   }
}
