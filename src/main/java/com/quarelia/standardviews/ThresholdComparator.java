/*
 * Sorts wrapped text views in ascending order of the line index each reports for one fixed
 * threshold width, so views whose indexes match compare as equal.
 */
package com.quarelia.standardviews;

public final class ThresholdComparator extends SortedOrder {
   private float threshold;
   final SlotBalancer owner;

   public ThresholdComparator(SlotBalancer balancer, WrappedTextView[] items, float threshold) {
      super(balancer, items);
      this.owner = balancer;
      this.threshold = threshold;
   }

   @Override
   public int compareItems(WrappedTextView first, WrappedTextView second) {
      int firstIndex = first.getLineIndexForWidth(this.threshold);
      int secondIndex = second.getLineIndexForWidth(this.threshold);
      return firstIndex < secondIndex?-1:(firstIndex > secondIndex?1:0);
   }
}
