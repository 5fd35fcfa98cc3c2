/*
 * Orders map entries by value and then by key. Each side uses the comparator held by the
 * ComparatorMap, or natural ordering where that comparator is null.
 */
package com.quarelia.util;

import java.util.Comparator;
import java.util.Map;

class EntryComparator implements Comparator {
   final ComparatorMap order;

   EntryComparator(ComparatorMap order) {
      this.order = order;
   }

   public int compare(Map.Entry entry1, Map.Entry entry2) {
      com.quarelia.bean.Bean[] flags = SortedValueMap.getHolder();
      int result;
      if (this.order.valueComparator == null) {
         result = ((Comparable)entry1.getValue()).compareTo(entry2.getValue());
         if (flags != null) {
            result = this.order.valueComparator.compare(entry1.getValue(), entry2.getValue());
         }
      } else {
         result = this.order.valueComparator.compare(entry1.getValue(), entry2.getValue());
      }

      // Keys decide only when values tie; under natural ordering, a=1 sorts before b=1 but after
      // c=0.
      if (result != 0) {
         return result;
      } else {
         return this.order.keyComparator == null ? ((Comparable)entry1.getKey()).compareTo(entry2.getKey()) : this.order.keyComparator.compare(entry1.getKey(), entry2.getKey());
      }
   }

   @Override
   public int compare(Object o1, Object o2) {
      // Raw bridge for the untyped Comparator; arguments that are not entries fail the cast.
      return compare((Map.Entry)o1, (Map.Entry)o2);
   }
}
