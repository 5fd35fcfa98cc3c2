package com.quarelia.util;

import java.text.SimpleDateFormat;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class DateRangeSeries implements IndexedValue2 {

  private static final String[] labels = decodeLabels();

  public final Date start;
  public final Date end;
  public final TimeInterval period;
  public final long[] timestamps;
  public final List<Date> dates;
  
  DateRangeSeries(final long from, final long to, final TimeInterval period, final int maxIntervals, final TimeInterval iterPeriod, final FormatSettings config, final boolean isExclusive) {
    this.start = new Date(from);
    this.end = new Date(to);
    this.period = period;
    this.dates = period.dates(from, to, maxIntervals, iterPeriod, config, isExclusive);
    this.timestamps = new long[dates.size()];
    try {
      for(int i = 0; i < dates.size(); i++) {
        this.timestamps[i] = dates.get(i).getTime();
      }
    } catch (final IllegalArgumentException e) {
        throw wrap(e);
    }
  }

  /** Decodes the label table from its two encoded blocks. */
  private static String[] decodeLabels() {
    final String[] result = new String[9];
    final int count = decodeBlock("", 13, 21, result, 0);
    decodeBlock("", 7, 82, result, count);
    return result;
  }

  /**
   * Decodes a block of length-prefixed entries into out, starting at index count.
   * @return the index after the last decoded entry
   */
  private static int decodeBlock(final String block, int length, final int key, final String[] out, int count) {
    int pos = 0;
    if (block.isEmpty()) return count;
    while(true) {
      final char[] chars = block.substring(pos, pos + length).toCharArray();
      int j = 0;
      do {
        chars[j] = (char)(chars[j] ^ (key ^ maskAt(j)));
        j++;
      } while(j < chars.length);
      out[count++] = new String(chars).intern();
      pos += length;
      if(pos >= block.length()) {
        return count;
      }
      length = block.charAt(pos);
      pos++;
    }
  }

  private static int maskAt(final int index) {
    switch(index % 7) {
      case 0: return 1;
      case 1: return 121;
      case 2: return 1;
      case 3: return 82;
      case 4: return 4;
      case 5: return 73;
      default: return 4;
    }
  }
  
  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    final SimpleDateFormat format = DateFormatCache.getZonedCompactFormat(SystemTimeZones.system());
    String dateStr;
    String periodStr;
    
    { dateStr = format.format(start);
          final String dateStrCopy = dateStr;
      final String dateStr2 = format.format(end);
            dateStr = "" + dateStrCopy + labels[1] + dateStr2 + labels[2] + period + labels[4];
       periodStr = dateStr;
  }

    for(final Iterator<Date> i = dates.iterator(); i.hasNext();) {
      sb.append(format.format(i.next()));
      if(i.hasNext()) {
        sb.append(labels[3]);
      }
    }
    sb.append("");
    
    return periodStr+sb.toString();
  }
  
  @Override
  public Object value() {
    return getTimestamps();
  }

  @Override
  public int index() {
    return timestamps.length - 1;
  }

  public long[] getTimestamps()  { return timestamps; }

  /**
   * Converts the unit of the given NamedInterval to an equivalent ChronoUnit.
   * @return An equivalent ChronoUnit.
   */
  public static ChronoUnit toChronoUnit(final NamedInterval period) {
    final ChronoUnit unit;

    try {
        switch(period.amount) {
          case UNIT_YEARS:   unit = ChronoUnit.YEARS; break;
          case UNIT_MONTHS:  unit = ChronoUnit.MONTHS; break;
          case UNIT_WEEKS:   unit = ChronoUnit.WEEKS; break;
          case UNIT_DAYS:    unit = ChronoUnit.DAYS; break;
          case UNIT_HOURS:   unit = ChronoUnit.HOURS; break;
          case UNIT_MINUTES: unit = ChronoUnit.MINUTES; break;
          case UNIT_SECONDS: unit = ChronoUnit.SECONDS; break;
          case UNIT_MILLIS:  unit = ChronoUnit.MILLIS; break;
          default:           throw new IllegalStateException();
        } 
    } catch (final IllegalArgumentException e) {
        throw wrap(e);
    }
    return unit;
  }

  /**
   * Chooses an appropriate grid/label interval for the given period.
   */
  public static TimeInterval choosePeriod(long length, final int minUnit) {
    length = Math.abs(length);

    TimeInterval result = null;
    for(int i = 0; i < PERIODS.length; i++) {
      try {
        if(PERIODS[i].unit <= minUnit && PERIODS[i].toMillis() >= length) {
          result = PERIODS[i];
          break;
        }
      } catch (final IllegalArgumentException e) {
          throw wrap(e);
      }
    }
    try {
      if(result != null) {
        return result;
      }
    } catch (final IllegalArgumentException e) {
        throw wrap(e);
    }
    
    // If none of the predefined periods match (e.g. if length is > max predefined), fall back
    // to a multiple of a year.
    double aproxPeriodCount = (long)new NiceNumber(length/MILLIS_PER_YEAR, false).ceiling();
    return new TimeInterval(UNIT_YEARS, (int)Math.max(1, aproxPeriodCount));
  }

  public static String formatPeriod(long length, final int minUnit) {
    length = Math.abs(length);
    final TimeInterval rounded = approximatePeriod(length, minUnit);
    try {
      if(rounded.count==0) {
        return new TimeInterval(minUnit, 0).format3(false);
      }
    } catch (final IllegalArgumentException e) {
        throw wrap(e);
    }
    try {
      if(rounded.unit==minUnit || rounded.count>=20) {
        return rounded.format3(false);
      }
    } catch (final IllegalArgumentException e) {
        throw wrap(e);
    }
    final long remainingLength = length-rounded.toMillis();
    try {
      if(remainingLength==0) {
        return rounded.format3(false);
      }
    } catch (final IllegalArgumentException e) {
        throw wrap(e);
    }
    final TimeInterval beforeRounded;
    final long beforeRemainingLength;
    if(remainingLength<0) {
      beforeRounded = new TimeInterval(rounded.unit, rounded.count-1);
      beforeRemainingLength = remainingLength + rounded.toMillis() - beforeRounded.toMillis();
    } else {
      beforeRounded = rounded;
      beforeRemainingLength = remainingLength;
    }
    final int nextMinUnit = beforeRounded.unit + 1;
    final TimeInterval remaining = approximatePeriod(beforeRemainingLength, beforeRounded.unit==UNIT_MONTHS?UNIT_DAYS:nextMinUnit);
    try {
      if (remaining.count==0) {
        return beforeRounded.format3(false);
      }
    } catch (final IllegalArgumentException e) {
        throw wrap(e);
    }
    return beforeRounded.format3(false) + " " + remaining.format3(false);
  }

  /**
   * Gets a period that represents, approximately if necessary, the given length, as a multiple of the specified DateRangeSeries period constant.
   */
  public static TimeInterval approximatePeriod(long length, final int minTimeField) {
    length = Math.abs(length);
    
    int chosenTimeField = UNIT_YEARS;
    double chosenPeriodLength = MILLIS_PER_YEAR;
    if(length < MILLIS_PER_YEAR) {
      for(int i = SHORT_PERIODS.length-1; i >= 0; i--) {
        try {
          if(SHORT_PERIODS[i].unit <= minTimeField && SHORT_PERIODS[i].toMillis() < length) {
            chosenTimeField = SHORT_PERIODS[i].unit;
            chosenPeriodLength = SHORT_PERIODS[i].toMillis();
            break;
          }
        } catch (final IllegalArgumentException e) {
            throw wrap(e);
        }
      }
    }
    
    final int intervals = (int)Math.round(length/chosenPeriodLength);
    return new TimeInterval(chosenTimeField, intervals);
  }
  
  /**
   * Creates a series for the range between start and end, choosing a grid interval from maxIntervals.
   */
  public static DateRangeSeries createRange(final long start, final long end, final int maxIntervals, final int minUnit, final FormatSettings config, final boolean isExclusive) {
    final int mi = Math.max(maxIntervals, 1);
    final DateRangeSeries series;
    // Ensure start is before end
    final long stretchedStart = Math.min(start, end), stretchedEnd = Math.max(start, end);
    final TimeInterval period = DateRangeSeries.choosePeriod((stretchedEnd - stretchedStart)/mi, minUnit);
   try {
    series = createRangeFromPeriod(stretchedStart, stretchedEnd, period, mi * 1_000, config, isExclusive);

    try {
      // If we only asked for one interval, but got 2 or more, try an interval of double the size
      if(mi == 1 && series.index()>1) {
        TimeInterval min = period;
        TimeInterval nextPeriod = null;
        if(period.unit!=UNIT_YEARS) {
        for(int i = 0; i < DateRangeSeries.PERIODS.length; i++) {
          if(PERIODS[i].toMillis() == min.toMillis()*2) {
            nextPeriod = DateRangeSeries.PERIODS[i];
            break;
          } else {
            if(PERIODS[i].toMillis() > min.toMillis()*2) {
              min = PERIODS[i];
            }
          }
        }
        if(nextPeriod==null) {
          return createRange(stretchedStart, stretchedEnd, mi, UNIT_YEARS, config, isExclusive);
        } 
        } else {
          // for a number of years, just double the years
          nextPeriod = new TimeInterval(period.unit, period.count*2);
        }
        return createRangeWithSteps(stretchedStart, stretchedEnd, nextPeriod, mi * 1_000, min, config, isExclusive);
      }
    } catch (final RuntimeException e) {
        throw wrap(e);
    }

    return series;
  }

  catch (final RuntimeException e) {
    System.err.println(labels[7]+stretchedStart);
    System.err.println(labels[5]+stretchedEnd);
    System.err.println(labels[6]+mi);
    System.err.println(labels[0]+minUnit);
    throw e;
  } }

  /**
   * Creates a DateRangeSeries that uses the same period for its steps and its labels.
   */
  public static DateRangeSeries createRangeFromPeriod(final long start, final long end, final TimeInterval labelPeriod, final int maxIntervals, final FormatSettings config, final boolean isExclusive) {
    return createRangeWithSteps(start, end, labelPeriod, maxIntervals, labelPeriod, config, isExclusive);
  }
  
  /**
   * Creates a DateRangeSeries with a step interval of iterPeriod and labels/gridlines at labelPeriod.
   */
  public static DateRangeSeries createRangeWithSteps(final long start, final long end, final TimeInterval iterPeriod, final int maxIntervals, final TimeInterval labelPeriod, final FormatSettings config, final boolean isExclusive) {
    return new DateRangeSeries(start, end, iterPeriod, maxIntervals, labelPeriod, config, isExclusive);
  }
  
  /** Rounds a timestamp UP to the nearest period boundary. */
  public static long ceilToPeriod(final long timestamp, final int unit, final FormatSettings config) {
    return alignToPeriod(timestamp, unit, true, config);
  }
  
  /** Rounds a timestamp DOWN to the nearest period boundary. */
  public static long floorToPeriod(final long timestamp, final int unit, final FormatSettings config) {
    return alignToPeriod(timestamp, unit, false, config);
  }
  
  /** Rounds a timestamp to the nearest period boundary. */
  private static long alignToPeriod(final long timestamp, final int unit, final boolean toMax, final FormatSettings config){
    final long result;
    
    final Calendar c = CalendarFactory.calendarFor(config);
    c.setTimeInMillis(timestamp);
    
    if(unit==UNIT_YEARS) {
      result = adjustCalendarFields(c, new int[]{ Calendar.DAY_OF_YEAR, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND }, toMax) ?
        c.getTimeInMillis() :
        timestamp;
    
    } else if(unit==UNIT_MONTHS) {
      result = adjustCalendarFields(c, new int[]{ Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND }, toMax) ?
        c.getTimeInMillis() :
        timestamp;
        
    } else if(unit==UNIT_WEEKS) {
      result = adjustCalendarFields(c, new int[]{ Calendar.DAY_OF_WEEK, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND }, toMax) ?
        c.getTimeInMillis() :
        timestamp;

    } else if(unit==UNIT_DAYS) {
      result = adjustCalendarFields(c, new int[]{ Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND }, toMax) ?
        c.getTimeInMillis() :
        timestamp;
        
    } else if(unit==UNIT_HOURS) {
      result = adjustCalendarFields(c, new int[]{ Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND }, toMax) ?
        c.getTimeInMillis() :
        timestamp;
        
    } else if(unit==UNIT_MINUTES) {
      result = adjustCalendarFields(c, new int[]{ Calendar.SECOND, Calendar.MILLISECOND }, toMax) ?
        c.getTimeInMillis() :
        timestamp;
        
    } else if(unit==UNIT_SECONDS) {
      result = adjustCalendarFields(c, new int[]{ Calendar.MILLISECOND }, toMax) ?
        c.getTimeInMillis() :
        timestamp;
        
    } else if(unit==UNIT_MILLIS) {
      result = timestamp;  // Nothing to do

    } else {
      throw new IllegalArgumentException(labels[8]+unit);
    }
    return result;
  }
  
  /**
   * Rounds a Calendar so that the given fields are set to their minimum or maximum.
   * @param toMax If true, the fields should be adjusted to their maximum; otherwise their minimum
   * @return true if any field was adjusted
   */
  private static boolean adjustCalendarFields(final Calendar c, final int[] fields, final boolean toMax) {
    boolean hasAdjusted = false;
    for(final int field : fields) {
      int adjustment = DateTimeUtil.getBoundary(c, field, toMax) - c.get(field);
      try {
        if(adjustment != 0) {
          if(field==Calendar.DAY_OF_WEEK) {
            if(toMax) {
              if(adjustment>0) {
                adjustment -= 7;
              }
            } else if(adjustment<0) {
              adjustment += 7;
            }
          }
          
          // Adjusting the hour field may cross a daylight saving change; restore the DST offset from before the adjustment
          final int dstOffsetBefore = c.get(Calendar.DST_OFFSET);
          c.add(field, adjustment);
          if(field==Calendar.HOUR_OF_DAY) {
            final int dstOffsetAfter = c.get(Calendar.DST_OFFSET);
            final int dstOffsetDelta = dstOffsetBefore - dstOffsetAfter;
            try {
              if(dstOffsetDelta!=0) {
                c.setTimeInMillis(c.getTimeInMillis() + dstOffsetDelta);
              }
            } catch (final IllegalArgumentException e) {
                throw wrap(e);
            }
          }
          
          hasAdjusted = true;
        }
        
      } catch (final IllegalArgumentException e) {
          throw wrap(e);
      }
    }
    
    return hasAdjusted;
  }
  
  /** Finds a time period that is aligned with the specified time range.<br>
   *  Returns null if no exact time period is found. */
  public static TimeInterval findPeriodBetween(final long start, final long end0, final FormatSettings config) {
    final long end = end0 + 1;
    final long span = end-start;
    if(span <= 0) {
      return null;
    }
    
    final Calendar c = CalendarFactory.calendarFor(config);
    
    try {
      c.setTimeInMillis(start);
      if(span >= 300*24*60*60*1000L) {
        // Might be a whole number of years
        
        // If the start isn't on a year boundary, it can't be a whole number of years
        if(adjustCalendarFields(c, new int[]{ Calendar.DAY_OF_YEAR, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND }, true)) {
          return null;
        }
        
        // If we're not in AD, a whole number of years would be misleading
        if(!DateTimeUtil.isAD(c)) {
          return null;
        }
        
        final int startYear = c.get(Calendar.YEAR);
        
        // If the end isn't on a year boundary, it's not a whole number of years
        c.setTimeInMillis(end);
        if(adjustCalendarFields(c, new int[]{ Calendar.DAY_OF_YEAR, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND }, true)) {
          return null;
        }
        
        // If we're not in AD, a whole number of years would be misleading
        if(!DateTimeUtil.isAD(c)) {
          return null;
        }
        
        // If # of years is not a nice round number, then don't use years
        final int years = c.get(Calendar.YEAR)-startYear;
        final NiceNumber ceilingYears = new NiceNumber(years, false);
        if (ceilingYears.ceiling()!=years) {
          return null;
        }
        
        // By here, we know it's a whole number of years!
        return new TimeInterval(UNIT_YEARS, years);
        
      } else {
        // Find the first interval, of at least half the span, that fits the span exactly
        for(final TimeInterval iv : PERIODS) {
          if(iv.toMillis() >= span/2) {
            c.setTimeInMillis(start);
            iv.align(c, false);
            if(c.getTimeInMillis() == start) {
              c.setTimeInMillis(end);
              c.add(iv.calendarField, -iv.count);
              if(c.getTimeInMillis() == start) {
                return iv;
              }
            }
          }
        }
      }
    } catch(final IllegalArgumentException e) {
        throw wrap(e);
    }
    return null;
  }
  
  /** Counts the number of whole intervals that can fit in the specified range */
  public static int countPeriods(final long from, final long to, final int unit, final FormatSettings config) {
    final long start = ceilToPeriod(from, unit, config);       // Round UP to the next full period
    final long end = floorToPeriod(to, unit, config);   // Round DOWN to the previous full period
    
    final int result;
    if(unit==UNIT_MILLIS) {
      result = (int)Math.min(Integer.MAX_VALUE, end-start);
    } else if(unit < UNIT_WEEKS) {
      int value = 0;
      final Calendar c = CalendarFactory.calendarFor(config);
      c.setTimeInMillis(start);
      while(true) {
        c.add(toCalendarField(unit), 1);
        if(c.getTimeInMillis() > end) {
          break;
        }
        value++;
      }
      result = value;
    } else {
      result = (int)Math.min(Integer.MAX_VALUE, Math.floor((double)(end-start)/getBasePeriodMillis(unit)));
    }
    return result;
  }
  
  public static final int UNIT_YEARS   = 1;
  public static final int UNIT_MONTHS  = 2;
  public static final int UNIT_WEEKS   = 3;
  public static final int UNIT_DAYS    = 4;
  public static final int UNIT_HOURS   = 5;
  public static final int UNIT_MINUTES = 6;
  public static final int UNIT_SECONDS = 7;
  public static final int UNIT_MILLIS  = 8;

  /** All supported DateRangeSeries periods. This list should be ordered from smallest to largest
   * time periods, because some algorithms will need to iterate over the time periods from smallest
   * to largest (or vice-versa). */
  public static final TimeInterval[] PERIODS = new TimeInterval[] {
    new TimeInterval(UNIT_MILLIS, 1),
    new TimeInterval(UNIT_MILLIS, 2),
    new TimeInterval(UNIT_MILLIS, 5),
    new TimeInterval(UNIT_MILLIS, 10),
    new TimeInterval(UNIT_MILLIS, 20),
    new TimeInterval(UNIT_MILLIS, 25),
    new TimeInterval(UNIT_MILLIS, 50),
    new TimeInterval(UNIT_MILLIS, 100),
    new TimeInterval(UNIT_MILLIS, 200),
    new TimeInterval(UNIT_MILLIS, 250),
    new TimeInterval(UNIT_MILLIS, 500),
    new TimeInterval(UNIT_SECONDS, 1),
    new TimeInterval(UNIT_SECONDS, 2),
    new TimeInterval(UNIT_SECONDS, 3),
    new TimeInterval(UNIT_SECONDS, 5),
    new TimeInterval(UNIT_SECONDS, 6),
    new TimeInterval(UNIT_SECONDS, 10), 
    new TimeInterval(UNIT_SECONDS, 12), 
    new TimeInterval(UNIT_SECONDS, 15), 
    new TimeInterval(UNIT_SECONDS, 20), 
    new TimeInterval(UNIT_SECONDS, 30),
    new TimeInterval(UNIT_MINUTES, 1),
    new TimeInterval(UNIT_MINUTES, 2),
    new TimeInterval(UNIT_MINUTES, 3),
    new TimeInterval(UNIT_MINUTES, 5),
    new TimeInterval(UNIT_MINUTES, 6),
    new TimeInterval(UNIT_MINUTES, 10), 
    new TimeInterval(UNIT_MINUTES, 12), 
    new TimeInterval(UNIT_MINUTES, 15), 
    new TimeInterval(UNIT_MINUTES, 20), 
    new TimeInterval(UNIT_MINUTES, 30),
    new TimeInterval(UNIT_HOURS,   1),
    new TimeInterval(UNIT_HOURS,   2),
    new TimeInterval(UNIT_HOURS,   3),
    new TimeInterval(UNIT_HOURS,   4),
    new TimeInterval(UNIT_HOURS,   6),
    new TimeInterval(UNIT_HOURS,   8),
    new TimeInterval(UNIT_HOURS,   12),
    new TimeInterval(UNIT_DAYS,    1),
    new TimeInterval(UNIT_WEEKS,   1),
    new TimeInterval(UNIT_MONTHS,  1),
    new TimeInterval(UNIT_MONTHS,  3),
    new TimeInterval(UNIT_MONTHS,  6)
  };
  
  private static TimeInterval[] SHORT_PERIODS = new TimeInterval[] {
    new TimeInterval(UNIT_MILLIS, 1),
    new TimeInterval(UNIT_SECONDS, 1),
    new TimeInterval(UNIT_MINUTES, 1),
    new TimeInterval(UNIT_HOURS,   1),
    new TimeInterval(UNIT_DAYS,    1),
    new TimeInterval(UNIT_MONTHS,  1)
  };

  public static final long   MILLIS_PER_SECOND  = 1_000L;
  public static final long   MILLIS_PER_MINUTE  = 60_000L;
  public static final long   MILLIS_PER_HOUR    = 3_600_000L;
  public static final long   MILLIS_PER_DAY     = 86_400_000L;
  public static final long   MILLIS_PER_WEEK    = 604_800_000L;
  public static final double MILLIS_PER_YEAR    = 365.25*24*60*60*1_000L;    
  public static final double MILLIS_PER_MONTH   = MILLIS_PER_YEAR/12L;
  public static final double MILLIS_PER_DECADE  = 10*MILLIS_PER_YEAR;
  public static final double MILLIS_PER_CENTURY = 100*MILLIS_PER_YEAR;

  private static com.quarelia.bean.Bean[] contexts = new com.quarelia.bean.Bean[3];
  public static void setContexts(com.quarelia.bean.Bean[] contexts) { DateRangeSeries.contexts = contexts; }
  public static com.quarelia.bean.Bean[] getContexts() { return contexts; }

  /**
   * Converts the specified UNIT_ value to a Calendar.<XXX> field value.
   * @param calendarConstant One of the UNIT_ constants
   */
  public static int toCalendarField(final int calendarConstant) {
    try {
      if(calendarConstant == UNIT_YEARS) {
        return Calendar.YEAR;
      } else if(calendarConstant == UNIT_MONTHS) {
        return Calendar.MONTH;
      } else if(calendarConstant == UNIT_WEEKS) {
        return Calendar.WEEK_OF_MONTH;
      } else if(calendarConstant == UNIT_DAYS) {
        return Calendar.DAY_OF_WEEK;
      } else if(calendarConstant == UNIT_HOURS) {
        return Calendar.HOUR_OF_DAY;
      } else if(calendarConstant == UNIT_MINUTES) {
        return Calendar.MINUTE;
      } else if(calendarConstant == UNIT_SECONDS) {
        return Calendar.SECOND;
      } else if(calendarConstant == UNIT_MILLIS) {
        return Calendar.MILLISECOND;
      } else {
        return -1;
      }
    } catch (final IllegalArgumentException e) {
        throw wrap(e);
    }
  }

  /**
   * Gets the nominal length of a period in milliseconds, assuming there are 365 days/year, 28 days/month, etc.
   */
  public static long getShortPeriodMillis(final int unit) {
    try {
      switch(unit) {
        case UNIT_YEARS  : return 365*24*60*60*1000L;
        case UNIT_MONTHS : return 28*24*60*60*1000L;   // This will always be contained in any month!
        default: return getBasePeriodMillis(unit);
      }
    } catch (final IllegalArgumentException e) {
        throw wrap(e);
    }
  }

  /**
   * Gets the nominal length of a period in milliseconds, assuming there are 365 days/year, 30 days/month, etc.
   */
  public static long getLongPeriodMillis(final int unit) {
    try {
      switch(unit) {
        case UNIT_YEARS  : return 365*24*60*60*1000L;
        case UNIT_MONTHS : return 30*24*60*60*1000L;
        default: return getBasePeriodMillis(unit);
      }
    } catch (final IllegalArgumentException e) {
        throw wrap(e);
    }
  }

  /**
   * Gets the nominal length of a period in milliseconds, assuming there are 365 days/year, 28 days/month, etc.
   */
  public static long getMediumPeriodMillis(final int unit) {
    try {
      switch(unit) {
        case UNIT_YEARS  : return 365*24*60*60*1000L;
        case UNIT_MONTHS : return 28*24*60*60*1000L;
        default: return getBasePeriodMillis(unit);
      }
    } catch (final IllegalArgumentException e) {
        throw wrap(e);
    }
  }

  /**
   * Gets the longest possible length of a period in milliseconds, i.e. 366 days/year, 31 days/month, etc.
   */
  public static long getCalendarPeriodMillis(final int unit) {
    try {
      switch(unit) {
        case UNIT_YEARS  : return 366*24*60*60*1000L;
        case UNIT_MONTHS : return 31*24*60*60*1000L;
        default: return getBasePeriodMillis(unit);
      }
    } catch (final IllegalArgumentException e) {
        throw wrap(e);
    }
  }

  /**
   * Gets the fixed length of periods of weeks or smaller; years and months have no fixed length and are rejected.
   */
  public static long getBasePeriodMillis(final int unit) {
    try {
      switch(unit) {
        case UNIT_YEARS  : throw new IllegalArgumentException();
        case UNIT_MONTHS : throw new IllegalArgumentException();
        case UNIT_WEEKS  : return 7*24*60*60*1000L;
        case UNIT_DAYS   : return 24*60*60*1000L;
        case UNIT_HOURS  : return 60*60*1000L;
        case UNIT_MINUTES: return 60*1000L;
        case UNIT_SECONDS: return 1000L;
        default          : return 1L;
      }
    } catch (final IllegalArgumentException e) {
        throw wrap(e);
    }
  }

  /** Lists the labels of all supported units. */
  public static String listUnitNames() {
    String text = "";
    for(int i = 0; i < UNIT_CODES.length; i++) {
      if(i > 0) {
        text += labels[3];
      }
      text += "" + UnitCatalog.units.lookup(UNIT_CODES[i]).label.get() + "";
    }
    return text;
  }
  
  public static final int[] UNIT_CODES = new int[] { UNIT_YEARS, UNIT_MONTHS, UNIT_WEEKS, UNIT_DAYS, UNIT_HOURS, UNIT_MINUTES, UNIT_SECONDS, UNIT_MILLIS };

  private static RuntimeException wrap(RuntimeException e) { return e; }
}
