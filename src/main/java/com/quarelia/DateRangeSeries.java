/*
 * Presents a numeric statistics series over millisecond timestamps as dates. The inherited min,
 * max, median, midpoint and mean are wrapped in java.util.Date for the generic object getters.
 * Incoming values may be a Date or a Number; both are reduced to long milliseconds before they
 * reach the inherited positioning and color code. Tick sets come from the util DateRangeSeries
 * factory, which takes the maximum label length from the renderer cast to DateFormatProvider and
 * the locale from the renderer's settings.
 */
package com.quarelia;

import java.util.Date;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.IndexedValue2;
import com.quarelia.util.LongCompare;
import com.quarelia.util.Theme;
import com.quarelia.util.ThemeColor;
import com.quarelia.util.TimeInterval;

public class DateRangeSeries extends NumericStatistics
{
  public DateRangeSeries(long[] a, AbstractNode nd)
  {
    super(a, nd);
    // Replaces the inherited limits set by the parent constructor: count and frequency are capped
    // at 20, the start is 0 and the run length is 0.
    maxCount = 20;
    minStart = 0;
    maxFrequency = 20;
    maxRunLength = 0;
  }

  public DateRangeSeries withRange(AbstractNode nd, boolean force)
  {
    return null;
  }

  /**
   * The cast throws ClassCastException unless the renderer is a DateFormatProvider, and the tick,
   * overlay and bin-width methods all call this.
   */
  public DateFormatProvider getSettings()
  {
    return (DateFormatProvider) getRenderer();
  }

  /** The first date of the series, in milliseconds. */
  public long getMinTime()
  {
    return min;
  }

  /** The last date of the series, in milliseconds. */
  public long getMaxTime()
  {
    return max;
  }

  /** The range over all the dates of the field: this series holds them all. */
  public DateRangeSeries getFullRange()
  {
    return this;
  }

  /** Whether the series has dates to show (an empty column has none). */
  public boolean isAvailable()
  {
    return hasValues();
  }

  public Date getStartDate()
  {
    return new Date(min);
  }

  public Date getEndDate()
  {
    return new Date(max);
  }

  public Date getBaseDate()
  {
    // The median is a double, and the cast truncates it toward zero: 1500.7 becomes 1500 ms.
    return new Date((long) median);
  }

  public Date getLastDate()
  {
    // Wraps the midpoint rather than max, and getMidpointObject returns this date.
    return new Date(midpoint);
  }

  public Date getOriginDate()
  {
    return new Date((long) mean);
  }

  @Override
  public Object getMinimumObject()
  {
    return getStartDate();
  }

  @Override
  public Object getMaximumObject()
  {
    return getEndDate();
  }

  @Override
  public Object getMedianObject()
  {
    return getBaseDate();
  }

  @Override
  public Object getMidpointObject()
  {
    return getLastDate();
  }

  @Override
  public Object getMeanObject()
  {
    return getOriginDate();
  }

  @Override
  public Object getRangeObject()
  {
    // The range is a millisecond span, not a Date: min 1000 and max 4000 give 3000.
    return new Long(max - min);
  }

  @Override
  protected void computeRuns()
  {
  }

  @Override
  protected ThemeColor createValue(Theme p, Object xValue)
  {
    // A Date is reduced to its epoch milliseconds, and any other value must be a Number or the
    // cast throws.
    return super.createValue(p, new Long(xValue instanceof Date ? ((Date) xValue).getTime() : ((Number) xValue).longValue()));
  }

  @Override
  public float getPosition(Object xValue)
  {
    // An unmappable series hands the raw object to its delegate without converting it.
    if (!isMappable())
    {
      return getDelegate().getPosition(xValue);
    }
    if (xValue instanceof Date)
    {
      return positionOf(((Date) xValue).getTime());
    }
    return positionOf(((Number) xValue).longValue());
  }

  @Override
  public float positionOfObjects(Object xValue, Object base, Object origin)
  {
    // The arguments are passed on in a different order (origin, then xValue, then base), each
    // converted to milliseconds the same way as in getPosition.
    return positionOf((origin instanceof Date ? ((Date) origin).getTime() : ((Number) origin).longValue()), (xValue instanceof Date ? ((Date) xValue).getTime() : ((Number) xValue).longValue()), (base instanceof Date ? ((Date) base).getTime() : ((Number) base).longValue()));
  }

  @Override
  public Object getLowerHingeObject()
  {
    return new Date(getSmoothedMedianValue());
  }

  @Override
  protected IndexedValue2 createOverlay(int maxLabelCount, boolean extendRangeToRoundNumbers)
  {
    // Without a range there is nothing to divide, so no overlay is built.
    if (!hasRange)
    {
      return null;
    }
    return computeTicks(maxLabelCount, extendRangeToRoundNumbers, min, max, getSettings().getMaxLength(), getRenderer().getLocaleSettings());
  }

  public static IndexedValue2 computeTicks(final int maxLabelCount, boolean extendRangeToRoundNumbers, long min, long max, int maxLength, FormatSettings ical)
  {
    // The loop repeats only while extending is requested and index() of the result is still above
    // maxLabelCount; otherwise it returns the first result.
    for (;;)
    {
      com.quarelia.util.DateRangeSeries ticks = com.quarelia.util.DateRangeSeries.createRange(min, max, maxLabelCount, maxLength, ical, false);
      if (extendRangeToRoundNumbers && ticks.index() > maxLabelCount)
      {
        // widen the range on both sides until there are few enough ticks
        long frac = Math.max((max - min) / 20, 1);
        min -= frac;
        max += frac;
      }
      else
      {
        return ticks;
      }
    }
  }

  public com.quarelia.util.DateRangeSeries getTicks(int maxLabelCount)
  {
    if (!hasRange)
    {
      return null;
    }
    return getTicksBetween(min, max, maxLabelCount);
  }

  public com.quarelia.util.DateRangeSeries getTicksBetween(long min, long max, int maxLabelCount)
  {
    return com.quarelia.util.DateRangeSeries.createRange(min, max, maxLabelCount, getSettings().getMaxLength(), getRenderer().getLocaleSettings(), false);
  }

  public com.quarelia.util.DateRangeSeries getTicksForStep(TimeInterval period)
  {
    // The step is the span divided by the period, times 1000, capped at Integer.MAX_VALUE. A
    // 10-day span with a 1-day period gives 10000, and a zero-length period divides to Infinity,
    // which the cap turns into Integer.MAX_VALUE.
    return getTicksAt(period, (int) Math.min(Integer.MAX_VALUE, (double) (max - min) / period.toMillis() * 1000.0));
  }

  public com.quarelia.util.DateRangeSeries getTicksAt(TimeInterval period, int step)
  {
    return com.quarelia.util.DateRangeSeries.createRangeFromPeriod(min, max, period, step, getRenderer().getLocaleSettings(), false);
  }

  @Override
  public double getBinWidth()
  {
    // Uses the same short period as getSpanTicks, returned as a double.
    return com.quarelia.util.DateRangeSeries.getShortPeriodMillis(getSettings().getMaxLength());
  }

  public long getSpanTicks()
  {
    return com.quarelia.util.DateRangeSeries.getShortPeriodMillis(getSettings().getMaxLength());
  }

  @Override
  public boolean isDynamic()
  {
    return false;
  }
}
