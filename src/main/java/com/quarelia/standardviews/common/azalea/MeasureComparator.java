/*
 * Orders measure options so that default measures always sort after non-default ones, and measures
 * in the same group are ordered by the owner's description text.
 */
package com.quarelia.standardviews.common.azalea;

import java.util.Comparator;

@SuppressWarnings("all")
class MeasureComparator implements Comparator<AzaleaSingleMeasureOptions>
{
   final MeasuresListView owner;

   MeasureComparator(final MeasuresListView owner)
   {
      this.owner = owner;
   }

   @Override
   public int compare(final AzaleaSingleMeasureOptions first, final AzaleaSingleMeasureOptions second)
   {
      // Only a mixed pair decides by default status; two defaults or two non-defaults fall through
      // to the description comparison.
      if( first.isDefault() && !second.isDefault() )
         return 1;

      if( !first.isDefault() && second.isDefault() )
         return -1;

      return owner.getDescription(first, false).compareTo(owner.getDescription(second, false));
   }
}
