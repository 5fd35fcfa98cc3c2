/*
 * Tests a number against a target's minimum and maximum bounds.
 */
package com.quarelia.datamodel;

import java.util.function.Predicate;

class NumberSumZeroPredicate<P extends Number> implements Predicate<P> {
   final SearchBounds target;

   NumberSumZeroPredicate(SearchBounds target) {
      this.target = target;
   }

   @Override
   public boolean test(P item) {
      Comparable minBoundTest = (Comparable)this.target.minValue;
      Comparable maxBoundTest = (Comparable)this.target.maxValue;
      // Passes when both comparisons cancel. For Integer bounds 1 and 10, item 5 gives -1 + 1 = 0
      // and passes, while item 1 gives 0 + 1 and fails.
      int cmp = minBoundTest.compareTo(item) + maxBoundTest.compareTo(item);
      return cmp == 0;
   }
}
