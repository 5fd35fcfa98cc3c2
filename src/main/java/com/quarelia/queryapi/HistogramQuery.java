/*
 * Turns one row of histogram grouping output into a ValueRange2 bin for that row. A numeric bin
 * runs from the stored value to that value plus the interval, rounded to the interval's decimals.
 * A date bin is rebuilt from part columns (seconds up to year) or read straight from one cell for
 * WEEK, then moved by the interval in that unit. The constructor first checks the grouping type,
 * then works out how many columns make up one bin key, then checks their types. MESSAGES, filled
 * once in the static block, supplies the exception texts.
 */
package com.quarelia.queryapi;

import com.quarelia.util.CalendarFactory;
import com.quarelia.util.DateTimeUtil;
import com.quarelia.util.ScientificNumber;
import com.quarelia.util.SystemTimeZones;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * A query which represents a histogram binning for a column of values or dates.
 */
class HistogramQuery extends BufferedStreamBase {
  
  private final Grouping spec;
  /**
   * Number of consecutive result columns, starting at index, that make up one bin key; arity()
   * returns it.
   */
  private final int columnCount;

  private static final String[] MESSAGES;

  static {
    final String[] messages = new String[6];
    int count = decode(messages, 0, "", 52);
    decode(messages, count, "", 35);
    MESSAGES = messages;
  }

  /** Decodes length-prefixed, masked chunks of data into target from position count; returns the new count. */
  private static int decode(final String[] target, int count, final String data, final int key) {
    final int dataLength = data.length();
    char length = '\u001c';
    int pos = 0;
    if (data.length() == 0) return count;
    while (true) {
      final char[] chars = data.substring(pos, pos + length).toCharArray();
      int j = 0;
      do {
        // Each character is XORed with the key and a position mask that repeats every 7
        // characters.
        chars[j] = (char) (chars[j] ^ (key ^ mask(j)));
        j++;
      } while (j < chars.length);
      target[count++] = new String(chars).intern();
      pos += length;
      if (pos >= dataLength) {
        return count;
      }
      // The first chunk has a fixed length; each later chunk's length is the character just before
      // it.
      length = data.charAt(pos++);
    }
  }

  private static int mask(final int pos) {
    switch (pos % 7) {
      case 0:
        return 116;
      case 1:
        return 55;
      case 2:
        return 4;
      case 3:
        return 65;
      case 4:
        return 102;
      case 5:
        return 17;
      default:
        return 79;
    }
  }

  HistogramQuery(final Column2 arg, final Grouping spec, final QueryResult2 result, final int index) {
    super(arg, result, index);
    if (spec.type != GroupingType.HISTOGRAM) throw new IllegalStateException(MESSAGES[3] + spec.type);
    this.spec = spec;
    // This must be set before checkSources runs, because the loop and the WEEK check use it.
    columnCount = countColumns(spec);
    checkSources(arg.getType(), columnCount);
  }
  
  /** Confirm that the number of columns is correct */
  private void checkSources(final FieldType2 type, final int columnCount) {
    // Temporal WEEK groupings need exactly one numeric column. Non-temporal field types are
    // rejected. Any other temporal unit needs every key column to be a date type.
    if (type.isTemporal() && spec.dateUnit==DatePart2.WEEK) {
      // TODO is there a way to get the date format descriptor and check the field order? 
      if (columnCount!=1 || !TypeChecks.isNumericType(value.getColumn(index).getJavaType())) {
        throw new IllegalStateException(MESSAGES[2]);
      } 
    } else if (!type.isTemporal()) {
      throw new IllegalStateException(MESSAGES[1] + type);
    } else {
      for (int i=0;i<columnCount;i++) {
        final Class<?> qType = value.getColumn(index+i).getJavaType();
        if (!TypeChecks.isDateType(qType)) throw new IllegalStateException(MESSAGES[5] + qType);
      }
    }  
  }


  /**
   * The cases fall through on purpose, so each unit counts itself plus every coarser part. For
   * example, HOUR counts hour, day, month and year, giving 4. MONTH and QUARTER give 2, YEAR and
   * WEEK give 1, and a null unit (a numeric histogram) gives 1.
   */
  private int countColumns(final Grouping spec) {
    if (spec.dateUnit==null) return 1;
    int result = 0;
    switch (spec.dateUnit) {
      case SECOND:
        result++;
      case MINUTE:
        result++;
      case HOUR:
        result++;
      case DAY:
        result++;
      case MONTH:
      case QUARTER:
        result++;
      case YEAR:
      case WEEK:
        result++;
        break;
      default:
        throw new IllegalStateException(MESSAGES[4] + spec.dateUnit);
    }
    return result;
  }


  @Override
  protected int arity() {
    return columnCount;
  }

  
  @Override
  public ValueRange2 valueAt(int pos) {
    // A null date unit marks a numeric histogram.
    if (spec.dateUnit==null) {
      return numericRange(pos);
    }
    switch (spec.dateUnit) {
      case SECOND:
      case MINUTE:
      case HOUR:
      case DAY:
      case MONTH:
      case QUARTER:
      case YEAR:
      case WEEK:
        return dateRange(pos);
      default:
        throw new IllegalStateException(MESSAGES[0] + spec.dateUnit);
    }
  }

  private Number valueAt(final int row, final int pos) {
    // A null cell passes through as null; a non-Number cell fails the cast.
    return (Number) value.cell(row, pos);
  }


  private ValueRange2 numericRange(int pos) {
    ValueRange2 rv = null;
    Number val = valueAt(index, pos);
    if (val!=null) {
      double min = val.doubleValue();
      double max = min + spec.histogramInterval;
      
      // Round both ends to the interval's precision, capped by the column's maximum decimals
      ColumnDef def = value.getColumn(index);
      // dp is the smaller of the interval's decimals and the column scale. With scale 0 and an
      // interval with 2 decimals, dp becomes 0 and both ends stay unrounded.
      int dp = new ScientificNumber(spec.histogramInterval).decimals;
      Integer maxd = def.getScale();
      if (maxd!=null) {
       dp = Math.min(maxd, dp);
      }
      
      if (dp>0) {
        min = ScientificNumber.round(min, dp);
        max = ScientificNumber.round(max, dp);
      }
      
      rv = ValueRange2.of(min, max);
    }
    // A null cell gives a null range rather than an empty bin.
    return rv;

  }

  private ValueRange2 dateRange(final int pos) {
    ValueRange2 rv = null;
    final Date min = dateAt(pos);
    if (min!=null) {
      final DatePart2 tu = spec.dateUnit;
      // The interval is cut to an int and added in the result time zone, so an interval of 2 with
      // DAY gives a bin two days wide.
      final Date max = tu.addTo(min, spec.histogramInterval.intValue(), value.getTimeZone());  
      rv = new ValueRange2(min, max);
    }
    return rv;
  }

  private Date dateAt(final int pos) {
    int offset = 0;
    // The calendar is cleared so that any field the chosen unit never sets keeps Calendar's
    // cleared default.
    final Calendar c = CalendarFactory.calendarIn(SystemTimeZones.fixedZone);
    c.clear();
    Number val;
    // The fall-through reads parts from finest to coarsest, in the order countColumns counts them.
    // For DAY, the day is at index, the month at index+1 and the year at index+2. A null part
    // makes the whole date null.
    switch (spec.dateUnit) {
      case SECOND:
        val = valueAt(index+offset++, pos);
        if (val==null) return null;
        c.set(Calendar.SECOND, val.intValue());
      case MINUTE:
        val = valueAt(index+offset++, pos);
        if (val==null) return null;
        c.set(Calendar.MINUTE, val.intValue());
      case HOUR:
        val = valueAt(index+offset++, pos);
        if (val==null) return null;
        c.set(Calendar.HOUR_OF_DAY, val.intValue());
      case DAY:
        val = valueAt(index+offset++, pos);
        if (val==null) return null;
        c.set(Calendar.DAY_OF_MONTH, val.intValue());
      case MONTH:
        val = valueAt(index+offset++, pos);
        if (val==null) return null;
        // Calendar months start at zero, so a stored 1–12 becomes 0–11.
        c.set(Calendar.MONTH, val.intValue()-1);
      case YEAR:
        val = valueAt(index+offset++, pos);
        if (val==null) return null;
        c.set(Calendar.YEAR, val.intValue());
        break;
      case QUARTER:
        val = valueAt(index+offset++, pos);
        if (val==null) return null;
        // A quarter maps to its first month, so quarter 3 gives (3-1)*3 = 6, which is July.
        c.set(Calendar.MONTH, (val.intValue()-1)*3);
        Number y = valueAt(index+offset++, pos);
        if (y==null) return null;
        c.set(Calendar.YEAR, y.intValue());
        break;
      case WEEK:
        final Object ans = value.cell(index, pos);
        // WEEK cells already hold a Date, so they skip the zone conversion below.
        return (Date) ans;
      default:
        // other units are rejected when the column count is computed
        break;
    }
    final TimeZone resultZone = value.getTimeZone();
    final long masterTime = c.getTimeInMillis();
    // The date fields were set in the fixed zone; this shifts the instant so the same wall-clock
    // time holds in the result zone.
    final long ans = DateTimeUtil.convertZone(SystemTimeZones.fixedZone, masterTime, resultZone);
    return new Date(ans);
  }

  
  
}
