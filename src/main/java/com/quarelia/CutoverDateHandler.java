/*
 * Watches timestamps for the first one earlier than a fixed cutover instant. It keeps that
 * timestamp as a DateItem built with the zone settings and the name given at construction. Once a
 * timestamp is kept, isActive turns false and getConflict returns it; until then getConflict
 * returns null.
 */
package com.quarelia;

import com.quarelia.util.RegionalSettings;

class CutoverDateHandler implements ItemLookup<Long> {
   static final AbstractListSummary<DateItem> PARSER          = new DateItemSummary();
   private static final long         CUTOVER_MILLIS = -12219292800000L;
   private final RegionalSettings    timeZone;
   private final String              zoneName;
   private DateItem                  result;

   CutoverDateHandler(RegionalSettings timeZone,
                            String zoneName) {
      this.timeZone = timeZone;
      this.zoneName = zoneName;
   }

   // Records the first timestamp that lies before the cutover
   @Override
   public Nestable register(Long timestamp) {
      if (result != null) {
         return null;
      }
      // The comparison is strict, so a timestamp equal to the cutover is not kept. A null Long
      // throws on unboxing.
      if (timestamp < CUTOVER_MILLIS) {
         result = new DateItem(zoneName, timeZone, timestamp);
      }
      return null;
   }

   @Override
   public boolean isActive() {
      return result == null;
   }

   @Override
   public Nestable getConflict() {
      return result;
   }

}
