package com.quarelia;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import com.quarelia.util.CalendarFactory;
import com.quarelia.util.DateTimeUtil;
import com.quarelia.util.ThemeColor;
import com.quarelia.util.TimeInterval;
import com.quarelia.util.TypeTokens;

/**
 * ValueMapper for a column with Java Date values.
 *
 * Values are millisecond timestamps; a coordinate is the offset from a base time,
 * divided by a discrete interval.
 */

public class DateValueAxis extends ValueMapper2<Date> {

    private DateRangeSeries axisInfo;
    private DateFormatProvider timeSpec;

    private final DiscreteRange discreteScale;

    /**
     * true to take interval and base from the data range and align the base to the calendar
     */
    private final boolean alignToCalendar;

    private float origin;

    private final Calendar calendar;

    DateValueAxis(final DataTable2 dataSource, final int column) {
        this(dataSource, column, new DiscreteRange(), true);
    }

    DateValueAxis(final DataTable2 dataSource, final int column, final DiscreteRange timeScale) {
        this(dataSource, column, timeScale, false);
    }

    private DateValueAxis(final DataTable2 dataSource, final int column, final DiscreteRange timeScale, final boolean align) {
        super(dataSource, column);
        this.discreteScale = timeScale;
        this.alignToCalendar = align;
        final ColumnMeta column2 = dataSource.getColumn(column);
        final TimeZone timeZone = column2.getTimeZone();
        this.calendar = CalendarFactory.calendarInZone(timeZone);
    }

    @Override
    public Class getKey() {
        return TypeTokens.DATE;
    }

    @Override
    public AbstractNode3 reset() {
        return new DiscreteRange(this.discreteScale);
    }


    @Override
    public void load() {
        // get range and format
        this.axisInfo = this.dataSource.getDateRange(this.column);
        this.timeSpec = this.dataSource.getDateFormat(this.column);

        // set global interval and base
        if (this.alignToCalendar) {
            final DateRangeSeries range = this.axisInfo.getFullRange();
            this.discreteScale.discreteInterval = range.getSpanTicks();
            this.discreteScale.discreteBase = range.getMinTime();

            // limit interval to between 1 ms and 1 hour, then align base to calendar
            this.discreteScale.discreteInterval = Math.min(this.discreteScale.discreteInterval, 3600000L);
            this.discreteScale.discreteInterval = Math.max(this.discreteScale.discreteInterval, 1);
            final TimeInterval interval = new TimeInterval(this.timeSpec.getMaxLength(), 1);
            this.calendar.setTimeInMillis(this.discreteScale.discreteBase);
            interval.align(this.calendar, false);
            this.discreteScale.discreteBase = this.calendar.getTimeInMillis();
        }

        // set origin
        final boolean dstChanges = this.timeSpec.getStyle() == 1;
        this.origin = this.getBaseValue(dstChanges);
    }


    @Override
    public float readValue(final DataTable2 context, final int row) {
        // read timestamp
        final long v = context.getLong(this.column, row);
        return this.millisToValue(v);
    }


    @Override
    public ThemeColor toKey(final float coordinate) {
        return this.axisInfo.colourFor(this.toNumber(coordinate));
    }

    @Override
    public FieldSpan createRecord(final DataTable2 context, final int row, final float coordinate) {
        if (!context.hasParent()) {
            return null;
        }

        // get new array value
        final DataTable2 index = context.getParent();
        final String name = context.getColumnName(this.column);
        return new LongArrayValue(name, index.mapRow(context, row), new long[] { this.toMillis(coordinate) });
    }

    /**
     * Converts coordinate to timestamp
     */
    @Override
    public Date toNumber(final float coordinate) {
        final long timeInMillis = this.toMillis(coordinate);
        if (timeInMillis == Long.MIN_VALUE) {
            return null;
        }
        return new Date(timeInMillis);
    }

    /**
     * Converts coordinate into timestamp
     *
     * @param coordinate coordinate
     * @return timestamp in milliseconds
     */
    public long toMillis(final float coordinate) {
        final long v = this.floatToMillis(coordinate);

        return v;
    }

    /**
     * Converts timestamp to coordinate within this value mapper
     *
     * @param utcTimestamp timestamp in milliseconds
     * @return converted coordinate
     */
    public float millisToValue(final long utcTimestamp) {
        final long v = utcTimestamp;

        // convert to float coordinate
        return this.millisToFloat(v);
    }

    /**
     * Converts coordinate into an integer relative number of milliseconds since the base value
     *
     * @param coordinate coordinate
     * @return elapsed time in milliseconds since the base date
     */
    public long toOffsetMillis(final float coordinate) {
        return this.floatToMillis(coordinate) - this.discreteScale.discreteBase;
    }

    /**
     * Converts time since the base date to a coordinate
     *
     * @param timeInMillis time in milliseconds since the base date
     * @return coordinate
     */
    public float fromOffsetMillis(final long timeInMillis) {
        return this.millisToFloat(timeInMillis + this.discreteScale.discreteBase);
    }

    @Override
    public float toFloat(final Date date) {
        // check for missing value
        if (date == null) {
            return -3.40282347E+38F;
        }

        // get date
        return this.millisToValue(date.getTime());
    }

    @Override
    public float getMax() {
        if (!this.axisInfo.hasValues()) {
            return 0;
        }
        final long t = this.axisInfo.getMaxTime();
        return this.millisToValue(t);
    }

    @Override
    public float getMin() {
        if (!this.axisInfo.hasValues()) {
            return 0;
        }
        return this.millisToValue(this.axisInfo.getMinTime());
    }

    @Override
    public float readAll() {
        return 1.0F;
    }

    @Override
    public float getOffset() {
        return this.origin;
    }


    // ***********************************************************************
    // core
    // ***********************************************************************

    /**
     * Converts 64-bit millisecond value to index coordinate.
     *
     * @param v a value in milliseconds
     * @return coordinate
     */
    private float millisToFloat(final long v) {
        if (v == Long.MIN_VALUE) {
            return -3.40282347E+38F;
        }

        // calculate rational number; if the float is below the exact value,
        // step it up by one unit in the last place
        final double r = (double) (v - this.discreteScale.discreteBase) / this.discreteScale.discreteInterval;
        float f = (float) r;
        if (!(r <= f)) {
            f += Float.intBitsToFloat((Float.floatToRawIntBits(f) & 0x7f800000) - 192937984 & 0x7f800000);
        }
        return f;
    }

    /**
     * Converts index coordinate to 64-bit millisecond timestamp.
     *
     * @param coordinate coordinate
     * @return timestamp in milliseconds
     */
    private long floatToMillis(final float coordinate) {
        if (coordinate == -3.40282347E+38F) {
            return Long.MIN_VALUE;
        }
        return Math.round(
                this.discreteScale.discreteBase + (double) coordinate * this.discreteScale.discreteInterval);
    }


    /**
     * Returns the base value for this series.
     *
     * @param dstChanges not used
     * @return base value
     */
    private float getBaseValue(final boolean dstChanges) {
        final long timeInMillis = this.timeSpec.getBaseDate().millis;
        return this.millisToValue(DateTimeUtil.normalize(timeInMillis));
    }

}
