/*
 * Wraps a fixed TimeZone; getDefaultZone returns TimeZone.getDefault, obtained through a static
 * Lazy wrapper.
 */
package com.quarelia.util;

import java.util.TimeZone;

public class TimeZoneHolder {

   public final TimeZone timeZone;

   public TimeZoneHolder(TimeZone timeZone) {
      this.timeZone = timeZone;
   }

   static TimeZone getDefaultZone() {
      return lazyZone.get();
   }

   private static final Lazy<TimeZone> lazyZone = new Lazy<TimeZone>(TimeZone::getDefault);
}
