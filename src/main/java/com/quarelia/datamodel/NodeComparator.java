/*
 * Orders Cursor2 values by their own compareTo; the raw Object overload casts both arguments, so
 * any other type throws ClassCastException.
 */
package com.quarelia.datamodel;

import java.util.Comparator;

class NodeComparator implements Comparator {
   final AbstractBucketedStore store;

   NodeComparator(AbstractBucketedStore store) {
      this.store = store;
   }

   public int compare(Cursor2 a, Cursor2 b) {
      return a.compareTo(b);
   }

   @Override
   public int compare(Object first, Object second) {
      return this.compare((Cursor2)first, (Cursor2)second);
   }
}
