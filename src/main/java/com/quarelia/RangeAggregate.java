/*
 * Computes the spread between the largest and smallest values of a column as a value converter.
 * readString and readDefault take the range from the column statistics. computeValue instead scans
 * double, long or date arrays over the given rows, tracks both extremes and returns their
 * difference. Other argument classes throw. The type resolvers report a double result, and date
 * arguments give no parameter class.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.IntSet;
import com.quarelia.util.SortableName;
import com.quarelia.util.ThreadLocalFormat;
import com.quarelia.util.TypeTokens;
import java.util.Date;

public final class RangeAggregate extends AbstractValueConverter {
    /**
     * Message of the exception thrown for unsupported argument classes; built by the static block
     * below.
     */
    private static final String label9;

    public RangeAggregate(SortableName descriptor, String name, SortableName valueType, Class[] argumentClasses, SortableName importantName, String label) {
        super(descriptor, name, valueType, argumentClasses, importantName, label);
    }

    static {
        // Unmasks the label with a key that cycles every seven characters; an empty array skips
        // the loop.
        char[] enc = "".toCharArray();
        int i = 0;
        if (enc.length != 0) do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 20;
                    break;
                case 4:
                    key = 123;
                    break;
                case 5:
                    key = 26;
                    break;
                default:
                    key = 117;
                    break;
            }
            enc[i] = (char) (enc[i] ^ (31 ^ key));
            i++;
        } while (i < enc.length);
        label9 = new String(enc).intern();
    }

    @Override
    public Object readString(AbstractStatistics stats) {
        // Null when the statistics are undefined; otherwise their range object.
        if (!stats.isDefined()) {
            return null;
        }
        return stats.getRangeObject();
    }

    @Override
    public Object computeValue(Class argumentClazz, Object array, IntSet rows, String contextName, String sinkName, FormatSettings firstFormat) {
        String[] dummy = StringValueConverter.getCachedStrings();
        rows = rows.copy();
        if (argumentClazz == TypeTokens.DOUBLE) {
            double min = Double.MAX_VALUE;
            double max = TypeTokens.DOUBLE_MIN;
            int n = 0;
            double[] values = (double[])array;
            int r = rows.last();
            while (r >= 0) {
                double value = values[r];
                // Entries equal to -Double.MAX_VALUE are skipped; each kept value may move min and
                // max. n keeps the method from returning the difference of the untouched starting
                // bounds when nothing was kept.
                if (value != -Double.MAX_VALUE) {
                    ++n;
                    if (value < min)
                        min = value;
                    if (value > max)
                        max = value;
                }
                r = rows.size();
                // the scan stops after one row when cached strings are present
                if (dummy != null)
                    break;
            }
            if (n == 0)
                return null;
            // For kept values 3.0, 7.0 and 5.0, min is 3.0, max is 7.0 and the result is 4.0.
            double range = max - min;
            return new Double(range);
        }
        if (argumentClazz == TypeTokens.LONG) {
            long min = Long.MAX_VALUE;
            long max = -Long.MAX_VALUE;
            int n = 0;
            long[] values = (long[])array;
            int r = rows.last();
            while (r >= 0) {
                long value = values[r];
                // Long and date columns skip Long.MIN_VALUE entries and subtract the extremes in
                // long arithmetic.
                if (value != Long.MIN_VALUE) {
                    ++n;
                    if (value < min)
                        min = value;
                    if (value > max)
                        max = value;
                }
                r = rows.size();
                if (dummy != null)
                    break;
            }
            if (n == 0)
                return null;
            long range = max - min;
            return new Long(range);
        }
        if (argumentClazz == TypeTokens.DATE) {
            long min = Long.MAX_VALUE;
            long max = -Long.MAX_VALUE;
            int n = 0;
            long[] values = (long[])array;
            int r = rows.last();
            while (r >= 0) {
                long value = values[r];
                if (value != Long.MIN_VALUE) {
                    ++n;
                    if (value < min)
                        min = value;
                    if (value > max)
                        max = value;
                }
                r = rows.size();
                if (dummy != null)
                    break;
            }
            if (n == 0)
                return null;
            long range = max - min;
            // Wrapped as a Date whose time value is the difference between the latest and earliest
            // kept longs.
            return new Date(range);
        }
        // Text and any other class are not handled here and throw, with the label as the message.
        throw new IllegalStateException(label9);
    }

    @Override
    public Object readObject(AbstractStatistics stats) {
        // Always a Double zero, whatever the statistics hold.
        return new Double(0);
    }

    @Override
    public Object readDefault(AbstractStatistics stats) {
        return readString(stats);
    }

    @Override
    public ThreadLocalFormat readDisplayType(AbstractStatistics stats) {
        // Formatted with the source's integer format holder.
        return stats.getSource().getIntegerFormatHolder();
    }

    @Override
    public Class resolveClass(Class argClass) {
        // Date arguments yield no class, so getParameterClass in AbstractAttribute returns null
        // for date columns; other classes pass through.
        if (argClass == TypeTokens.DATE)
            return null;
        return argClass;
    }
    
    @Override
    public ValueType2 resolveType(ValueType2 argType) {
        // The result type is double whatever the argument type.
        return ValueType2.DOUBLE;
    }
    
    /**
     * Reports no range support and is not visible, though it is comparable and aggregable.
     */
    @Override
    public boolean supportsRange() {
        return false;
    }
    
    @Override
    public boolean isComparable() {
        return true;
    }

    @Override
    public boolean isAggregable() {
        return true;
    }
    
    @Override
    public boolean isVisible() {
        return false;
    }
}
