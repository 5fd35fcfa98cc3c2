package com.quarelia.util;

import java.util.TimeZone;

class TimeZoneHolder {

   static TimeZone getDefaultZone() {
      return lazyZone.get();
   }

   private static final Lazy<TimeZone> lazyZone = new Lazy<TimeZone>(TimeZone::getDefault);
}
