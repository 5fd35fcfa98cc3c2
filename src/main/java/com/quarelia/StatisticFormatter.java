package com.quarelia;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;

import com.quarelia.util.FormatSettings;

/**
 * The formatter of a statistic column (the state of a StateTask of the statistic type, the renderer of its
 * DescriptiveStatistics): formats the low, high and summary values with the column's number pattern and places a
 * value on the range between the low and the high.
 */
public class StatisticFormatter extends AbstractVariable {

    public StatisticFormatter(AbstractNode owner) {
        super(owner);
    }

    @Override
    protected String getDefaultPattern() {
        return null;
    }

    @Override
    protected Format createFormat(String pattern, FormatSettings loc, boolean forceFallback) {
        if (pattern == null || forceFallback) {
            return DEFAULT_FORMAT;
        }
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(loc.locale));
    }

    /** The lowest value, formatted. */
    public Object formatLow(double minimum) {
        return getValueFormat().format(Double.valueOf(minimum));
    }

    /** The highest value, formatted. */
    public Object formatHigh(double maximum) {
        return getValueFormat().format(Double.valueOf(maximum));
    }

    /** The summary of the statistics: their mean, formatted. */
    public Object formatSummary(double mean, double midpoint, double minimum, double maximum) {
        return getValueFormat().format(Double.valueOf(mean));
    }

    /** Where the value lies between the minimum (0) and the maximum (1); the middle when the range is empty. */
    public float positionOf(double value, double minimum, double maximum, double mean, double midrange) {
        if (!(maximum > minimum)) {
            return 0.5f;
        }
        double position = (value - minimum) / (maximum - minimum);
        return (float) Math.max(0.0, Math.min(1.0, position));
    }
}
