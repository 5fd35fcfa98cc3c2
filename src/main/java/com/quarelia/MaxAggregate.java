/*
 * Computes the maximum of a column as a text aggregator. Text columns go to the inherited text
 * helpers, while other columns read the column statistics or scan the raw value array over the
 * given rows. computeValue handles double, long and date arrays itself. It hands any other class
 * to computeWithContext, which wraps the array as a one-column table and calls back into
 * readValue. checkSuppressed decides whether a change event should be ignored for a column, and is
 * static, so it needs no instance.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.IntSet;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.util.ThreadLocalFormat;
import com.quarelia.util.TypeTokens;
import java.util.Date;

public final class MaxAggregate extends TextAggregator {
    /**
     * Display label, built once by the static block below and read through Messages in
     * getDisplayName.
     */
    private static final String label8;

    public MaxAggregate(SortableName descriptor, String name, SortableName valueType, Class[] argumentClasses, SortableName importantName, String label) {
        super(descriptor, name, valueType, argumentClasses, importantName, label);
    }

    @Override
    public String getDisplayName() {
        return Messages.get(label8);
    }

    @Override
    public Object readValue(DataTable2 model, int column, boolean forFacet) {
        // Text columns take the inherited last-text helper; other columns take the maximum object
        // from the column statistics, or null when the statistics are undefined.
        Class colClass = model.getColumnClass(column);
        if (colClass == TypeTokens.TEXT) {
            return lastText(model, column);
        }
        AbstractStatistics stats = model.getStatistics(column);
        if (!stats.isDefined()) {
            return null;
        }
        return stats.getMaximumObject();
    }

    @Override
    public Object computeFromArgs(DataTable2 model, IntSet rows, int column) {
        // Only text columns are restricted to the given rows here; other classes follow the
        // superclass path, which in AbstractAttribute ends in computeValue.
        Class colClass = model.getColumnClass(column);
        if (colClass == TypeTokens.TEXT) {
            return lastTextWhere(model, column, rows);
        }
        return super.computeFromArgs(model, rows, column);
    }

    static {
        // Unmasks the label char by char, XOR-ing each with a key chosen by position from a
        // seven-entry cycle; the length check skips the loop for an empty array.
        char[] enc = "".toCharArray();
        int i = 0;
        if (enc.length != 0) do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 23;
                    break;
                case 4:
                    key = 112;
                    break;
                case 5:
                    key = 39;
                    break;
                default:
                    key = 11;
                    break;
            }
            enc[i] = (char) (enc[i] ^ (24 ^ key));
            i++;
        } while (i < enc.length);
        label8 = new String(enc).intern();
    }
    
    @Override
    public Object computeValue(Class argumentClazz, Object array, IntSet rows, String contextName, String sinkName, FormatSettings firstFormat) {
        // The cached strings are only tested for null, to decide whether each scan below stops
        // after one row.
        String[] dummy = StringValueConverter.getCachedStrings();
        rows = rows.copy();
        if (argumentClazz == TypeTokens.DOUBLE) {
            double max = TypeTokens.DOUBLE_MIN;
            int n = 0;
            double[] values = (double[])array;
            int r = rows.last();
            while (r >= 0) {
                double value = values[r];
                // Entries equal to -Double.MAX_VALUE are skipped and not counted; n counts the
                // rest, so a scan that kept nothing returns null instead of the starting maximum.
                if (value != -Double.MAX_VALUE) {
                    ++n;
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
            return new Double(max);
        }
        if (argumentClazz == TypeTokens.LONG) {
            // Long and date columns both hold long arrays and skip Long.MIN_VALUE entries; any
            // kept value is at least the starting -Long.MAX_VALUE.
            long max = -Long.MAX_VALUE;
            int n = 0;
            long[] values = (long[])array;
            int r = rows.last();
            while (r >= 0) {
                long value = values[r];
                if (value != Long.MIN_VALUE) {
                    ++n;
                    if (value > max)
                        max = value;
                }
                r = rows.size();
                if (dummy != null)
                    break;
            }
            if (n == 0)
                return null;
            return new Long(max);
        }
        if (argumentClazz == TypeTokens.DATE) {
            long max = -Long.MAX_VALUE;
            int n = 0;
            long[] values = (long[])array;
            int r = rows.last();
            while (r >= 0) {
                long value = values[r];
                if (value != Long.MIN_VALUE) {
                    ++n;
                    if (value > max)
                        max = value;
                }
                r = rows.size();
                if (dummy != null)
                    break;
            }
            if (n == 0)
                return null;
            // Date maxima come back as a Date built from the largest kept long.
            return new Date(max);
        }
        // Any other class is evaluated by wrapping the array as a one-column table over rows,
        // reading it through getValue and readValue, and releasing the table in a finally block.
        return super.computeWithContext(argumentClazz, array, rows, contextName, firstFormat);
    }

    @Override
    public Object getAggregateValue(DataTable2 model, int column) {
        // For text this uses the first-text helper, where readValue and getRawValue use the
        // last-text one; for other columns it returns getMaximum rather than getMaximumObject.
        Class colClass = model.getColumnClass(column);
        if (colClass == TypeTokens.TEXT) {
            return firstText(model, column);
        }
        AbstractStatistics stats = model.getStatistics(column);
        if (!stats.isDefined()) {
            return null;
        }
        return stats.getMaximum();
    }

    @Override
    public Object getRawValue(DataTable2 model, int column) {
        Class colClass = model.getColumnClass(column);
        if (colClass == TypeTokens.TEXT) {
            return lastText(model, column);
        }
        AbstractStatistics stats = model.getStatistics(column);
        if (!stats.isDefined()) {
            return null;
        }
        return stats.getMaximumObject();
    }

    @Override
    public ThreadLocalFormat getFormatter(DataTable2 model, int column) {
        // Formats the result with the column variable's value format, so a maximum is shown like
        // the column's own values.
        return model.getVariable(column).getValueFormatHolder();
    }

    /**
     * The maximum has the same class and type as its argument, so both resolvers pass the argument
     * through.
     */
    @Override
    public Class resolveClass(Class argClass) {
        return argClass;
    }
    
    @Override
    public ValueType2 resolveType(ValueType2 argType) {
        return argType;
    }

    @Override
    public boolean supportsRange() {
        return true;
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
    public boolean isSuppressed(DataTable2 model, int column, ChangeEvent2 e) {
        // Suppressed when the inherited check says so or when checkSuppressed finds a cell or row
        // change.
        if (super.isSuppressed(model, column, e))
            return true;
        return checkSuppressed(model, column, e);
    }

    public static boolean checkSuppressed(DataTable2 model, int column, ChangeEvent2 e) {
        // With a model and a non-negative column, only cell or row changes in that column's
        // context count; otherwise any cell or row change suppresses.
        if (model != null && column >= 0) {
            if (e.affects(FilterFlags.CELL, model.contextAt(column), null))
                return true;
            if (e.affects(FilterFlags.ROW, model.contextAt(column), null))
                return true;
        } else {
            if (e.affects(FilterFlags.CELL))
                return true;
            if (e.affects(FilterFlags.ROW))
                return true;
        }
        return false;
    }
    
    @Override
    public boolean isVisible() {
        return true;
    }

    /**
     * Reports true, unlike the AbstractAttribute default of false.
     */
    @Override
    public boolean isFiltered() {
        return true;
    }
}
