package com.quarelia;

import com.quarelia.util.FormatSettings;
import java.text.Format;

/**
 * The variable of a node whose values are paths or times (StateTask makes one for TypeTokens.API_PATH; the date
 * formats of DateFormatProvider build on it): its values are written in its value format, and its statistics
 * (NumericStatistics.getRenderer) are written through it.
 */
public class ApiPaths extends AbstractVariable
{
    public ApiPaths(AbstractNode owner)
    {
        super(owner);
    }

    @Override
    protected String getDefaultPattern()
    {
        return null;
    }

    @Override
    protected Format createFormat(String pattern, FormatSettings localeSettings, boolean forceFallback)
    {
        return DEFAULT_FORMAT;
    }

    /** The format built for the variable's current style; its value format by default. */
    protected Format createFormatter()
    {
        return getBinding();
    }

    /** A value of the variable (a time or a whole number) written in its value format. */
    public Object formatValue(long amount)
    {
        return getBinding().format(Long.valueOf(amount));
    }

    /** The largest value of the variable's statistics, written as {@link #formatValue} writes it. */
    public Object formatMaximum(long amount)
    {
        return formatValue(amount);
    }

    /** The summary of the variable's statistics: the range from the smallest to the largest value. */
    public Object formatSummary(double mean, double midrange, long minimum, long maximum)
    {
        return formatValue(minimum) + " - " + formatValue(maximum);
    }

    /**
     * Where a value lies between the smallest and the largest value of the statistics, from 0 to 1 (the colour
     * scales' position; a range of one value is its middle).
     */
    public float positionOf(long value, long minimum, long maximum, double mean, double midrange)
    {
        if (maximum <= minimum)
        {
            return 0.5f;
        }
        final double position = ((double) value - minimum) / ((double) maximum - minimum);
        return (float) Math.max(0d, Math.min(1d, position));
    }

    /** The variable's other name; none by default. */
    public String getAltName(boolean atYear)
    {
        return null;
    }

    /** Prepares the variable's container; nothing to prepare by default. */
    protected void getContainer()
    {
    }

    /** The name of the variable, resolved or as stored: its display name by default. */
    public String getDisplayName(boolean resolved)
    {
        return getDisplayName();
    }

    /** The settings that the variable's values are written with (see {@link #getLocale}). */
    public FormatSettings getLocaleSettings()
    {
        return getLocale();
    }

    /** The short form of the variable's format: its value format by default. */
    protected Format getShortFormat()
    {
        return getBinding();
    }

    /** The long form of the variable's format: its value format by default. */
    protected Format getLongFormat()
    {
        return getBinding();
    }

    /** The format of a missing value; none by default. */
    public Format getNullFormat()
    {
        return null;
    }

    /** The time that the values give: a date's milliseconds or a whole number; Long.MIN_VALUE where there is none. */
    public long getTime2(ValueSource valueSource)
    {
        final Object value = valueSource.get();
        if (value instanceof java.util.Date)
        {
            return ((java.util.Date) value).getTime();
        }
        if (value instanceof Number)
        {
            return ((Number) value).longValue();
        }
        return Long.MIN_VALUE;
    }

    /** The variable's value as the values give it. */
    public Object getValue(ValueSource valueSource)
    {
        return valueSource.get();
    }

    /** The key of the style preset that the variable is shown in (DateFormatProvider.setStyle stores it); null if none. */
    public String onAttach()
    {
        final Object key = BindingHelper.get(this, FilterFlags.displayName, null);
        return key == null ? null : key.toString();
    }
}
