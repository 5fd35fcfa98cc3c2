/*
 * Orders tiles by passing their titles to the wrapped comparator; owner is stored but compare
 * never reads it.
 */
package com.quarelia;

import java.util.Comparator;

class ItemComparator2 implements Comparator<BaseTile> {
   final Comparator comparator;
   final ItemPanel5 owner;

   ItemComparator2(ItemPanel5 owner, Comparator comparator1) {
      this.owner = owner;
      this.comparator = comparator1;
   }

   @Override
   public int compare(BaseTile a, BaseTile b) {
      return comparator.compare(a.title, b.title);
   }
}
