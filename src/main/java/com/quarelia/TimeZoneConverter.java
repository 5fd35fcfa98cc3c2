/*
 * Converts epoch-millisecond timestamps between two time zones. READING maps from fromZone to
 * toZone, and any other mode maps back the opposite way.
 */
package com.quarelia;

import com.quarelia.util.DateTimeUtil;

import java.util.Date;
import java.util.TimeZone;

class TimeZoneConverter extends DateFormatStrategy
{
  final TimeZone fromZone;
  final TimeZone toZone;


  TimeZoneConverter(TimeZone fromZone, TimeZone toZone)
  {
    this.fromZone = fromZone;
    this.toZone = toZone;
  }


  @Override
  boolean isIdentity()
  {
    // Never reports itself as an identity, even when both zones are the same.
    return false;
  }


  @Override
  Object convert(Object value, ConversionMode convertMode)
  {
    boolean isLiveMode = AbstractStreamSource.isDebug();
    long time;
    if (value instanceof Date)
    {
      time = ((Date)value).getTime();
      if (!isLiveMode)
        time = (Long)value;
    }
    else
      time = (Long)value;

    // Only READING goes from fromZone to toZone; every other ConversionMode swaps the two zones.
    if (convertMode == ConversionMode.READING)
      return DateTimeUtil.convertZone(this.fromZone, time, this.toZone);
    else
      return DateTimeUtil.convertZone(this.toZone, time, this.fromZone);
  }

}
