package com.quarelia.datamodel;

import java.util.function.Predicate;

class NumberSumZeroPredicate implements Predicate<Number> {
   final SearchBounds target;

   NumberSumZeroPredicate(SearchBounds target) {
      this.target = target;
   }

   @Override
   public boolean test(Number item) {
      Comparable minBoundTest = (Comparable)this.target.minValue;
      Comparable maxBoundTest = (Comparable)this.target.maxValue;
      int cmp = minBoundTest.compareTo(item) + maxBoundTest.compareTo(item);
      return cmp == 0;
   }
}
