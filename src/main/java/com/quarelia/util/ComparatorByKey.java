/*
 * Orders LocaleOption values by nativeName using String.compareTo, which is case-sensitive and
 * compares UTF-16 code units.
 */
package com.quarelia.util;

import java.util.Comparator;

class ComparatorByKey implements Comparator<LocaleOption>
{
   @Override
   public int compare( LocaleOption o1, LocaleOption o2 )
   {
      return o1.nativeName.compareTo( o2.nativeName );
   }
}
