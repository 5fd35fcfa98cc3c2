/*
 * Compares two strings through LongCompare with a fixed locale; arguments that are not strings
 * fail the cast.
 */
package com.quarelia.util;

class LocaleComparator2 implements Partitioner {
   final String locale;

   LocaleComparator2(String locale) {
      this.locale = locale;
   }

   @Override
   public int compare(Object o1, Object o2) {
      return LongCompare.compare((String)o1, (String)o2, this.locale);
   }

   @Override
   public Partitioner asComparator() {
      return this;
   }
}
