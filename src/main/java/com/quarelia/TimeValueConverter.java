/*
 * Converts values to Dates that keep only the time of day, placed on the epoch day in the
 * configured zone and optionally truncated to a unit of a minute or finer. The parent conversion
 * runs first. A result already on that day is only truncated, while any other result has its date
 * fields replaced by the epoch day's.
 */
package com.quarelia;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Date;

import com.quarelia.bean.Bean;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.FormatSettings;

class TimeValueConverter extends DateConverter {

   protected final ZoneId zone;
   protected final ChronoUnit unit;

   private final ZonedDateTime t1070;
   private final long epochMillis;
   private final long nextDayMillis;

   TimeValueConverter(FormatSettings config, ErrorFactory errFac, DateFormatCache t0, ChronoUnit unit) {
      super(config, errFac, t0);
      String state = ConverterState.current();

      // Units coarser than a minute are ruled out only when assertions are enabled.
      assert unit == null || unit.getDuration().compareTo(Duration.ofMinutes(1)) <= 0;

      this.unit = unit;
      this.zone = config.zoneId;
      t1070 = ZonedDateTime.of(1970, 1, 1, 0, 0, 0, 0, zone);
      // These bound the epoch day in the configured zone as a half-open millisecond range.
      epochMillis = t1070.toInstant().toEpochMilli();
      nextDayMillis = t1070.toInstant().plus(1, ChronoUnit.DAYS).toEpochMilli();
      if (state != null) {
         Bean.checkStrings(new String[1]);
      }
   }

   @Override
   public Object convert(Object o) throws ConversionException {
      Object value = super.convert(o);
      if (value == null) {
         return null;
      }
      Date d = (Date) value;
      long ms = d.getTime();

      // nextDayMillis itself falls outside the range and is handled as a full date.
      if (ms >= epochMillis  &&  ms < nextDayMillis) {  // This is a time
         if (unit == null) {
            return value;
         }
         // Truncate to the unit
         return Date.from(Instant.ofEpochMilli(ms).truncatedTo(unit));

      } else { // This contains a date as well
         // Keeps the local time in the zone and moves it onto the epoch day, so 14:30 on any date
         // becomes 14:30 on that day before truncation.
         Instant t = ZonedDateTime.ofInstant(d.toInstant(), zone)
            .withYear(t1070.getYear()).withMonth(t1070.getMonthValue()).withDayOfMonth(t1070.getDayOfMonth())
            .toInstant();
         if (unit != null) {
            t = t.truncatedTo(unit);
         }
         return Date.from(t);
      }
   }
}
