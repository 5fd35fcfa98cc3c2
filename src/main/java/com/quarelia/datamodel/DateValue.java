/*
 * Tracks whether timestamps all fall exactly on midnight in the calendar built from the client
 * settings. Precision starts at DATE and changes permanently to DATE_TIME at the first timestamp
 * that has a time of day.
 */
package com.quarelia.datamodel;

import com.quarelia.TemporalType;
import com.quarelia.util.CalendarFactory;
import com.quarelia.util.FormatSettings;

import java.util.Calendar;

public class DateValue {

   private final Calendar calendar;
   private TemporalType precision;

   public DateValue(FormatSettings clientSettings) {
      this.precision = TemporalType.DATE;
      this.calendar = CalendarFactory.calendarFor(clientSettings);
   }

   public void setTimestamp(long timestampMs) {
      if (this.precision == TemporalType.DATE_TIME) {
         return;
      }
      this.calendar.setTimeInMillis(timestampMs);
      this.calendar.clear(Calendar.MILLISECOND);
      this.calendar.clear(Calendar.SECOND);
      this.calendar.clear(Calendar.MINUTE);
      this.calendar.set(Calendar.HOUR_OF_DAY, 0);
      // For example, a midnight timestamp stays equal after truncation, while 00:00:00.500
      // differs, so precision upgrades.
      if (timestampMs != this.calendar.getTimeInMillis()) {
         this.precision = TemporalType.DATE_TIME;
      }
   }

}
