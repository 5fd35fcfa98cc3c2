/*
 * Finds the most frequent value (the mode) of long, date, double, text or nested data. readValue
 * walks a column array once and counts runs of equal adjacent non-missing entries. computeValue
 * tallies row values taken from a copy of an IntSet into a TreeMap and then scans the tallies.
 * Both paths track the top count and the value that first reached it, the smallest count in mode,
 * and a fail flag for ties. nullOnTie decides whether any tie yields null or only data where every
 * value occurs once. Aggregate and raw values come from the first and last values of the column
 * statistics, or from first/last text for nested columns, and value types pass through unchanged.
 */
package com.quarelia;

import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.IntSet;
import com.quarelia.util.LongCompare;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.util.ThreadLocalFormat;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.ValueUtils;

public final class ModeFunction extends TextAggregator {
    /**
     * When true, any tie for the top count gives null; when false, null is given only when every
     * run or tally has count one.
     */
    private final boolean nullOnTie;
    private static final String typeName;
    
    public ModeFunction(final SortableName name, final String displayName, final SortableName idName, final Class[] preferences, final SortableName units, final String description, final boolean nullOnTie) {
        super(name, displayName, idName, preferences, units, description);
        this.nullOnTie = nullOnTie;
    }

    @Override
    public String getDisplayName() {
        return Messages.lookup(ModeFunction.typeName);
    }
    
    @Override
    public boolean isVisible() {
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
    public boolean supportsRange() {
        return false;
    }
    
    @Override
    public Object readValue(final DataTable2 primary, final int col, final boolean single) {
        // A non-null cached table makes each loop stop after its first element and marks even a
        // new maximum as failed, so with nullOnTie such a call returns null.
        final String[] strs = StringValueConverter.getCachedStrings();
        if (primary.isLongType(col) || primary.isDateType(col)) {
            final long[] longs = primary.getColumn(col).getLongValues();
            long currCompare = Long.MIN_VALUE;
            int currCount = 0;
            // mode holds the shortest run seen; starting at Integer.MAX_VALUE lets the first
            // Math.min take the first run's length.
            int mode = Integer.MAX_VALUE;
            int maxCount = 0;
            boolean fail = false;
            long currMode = Long.MIN_VALUE;
            for (final long curr : longs) {
                if (curr != Long.MIN_VALUE) {
                    if (curr != currCompare) {
                        if (currCount > 0) {
                            // A run ends when a different value arrives, so its length enters mode
                            // before the counter restarts.
                            mode = Math.min(mode, currCount);
                        }
                        currCompare = curr;
                        currCount = 0;
                    }
                    // Trace [4, 4, 7, 7]: 4 reaches 1 and then 2 as the new maximum, and 7 reaches
                    // 1 and then 2, equal to maxCount, so fail is set; nullOnTie returns null,
                    // otherwise 4 is returned as the first value to reach the top count.
                    if (++currCount > maxCount) {
                        currMode = curr;
                        maxCount = currCount;
                        // with a cached string table a new maximum also counts as a tie
                        fail = strs != null;
                    }
                    else if (currCount == maxCount) {
                        fail = true;
                    }
                }
                if (strs != null) {
                    break;
                }
            }
            // The last run is never closed inside the loop, so its length is added to mode here.
            if (currCount > 0) {
                mode = Math.min(mode, currCount);
            }
            // currCompare still at Long.MIN_VALUE means no non-missing entry was seen, so there is
            // no mode.
            if (currCompare == Long.MIN_VALUE) {
                return null;
            }
            if (this.nullOnTie) {
                if (fail) {
                    return null;
                }
            }
            else if (mode == 1 && maxCount == 1) {
                return null;
            }
            // This check applies in both settings, so under nullOnTie a lone value such as [5]
            // still gives null, since both its run and maxCount are 1.
            if (mode == 1 && maxCount == 1) {
                return null;
            }
            // Date columns store milliseconds, which are wrapped back into a Date; other long
            // columns yield a Long.
            return primary.isDateType(col) ? new Date(currMode) : Long.valueOf(currMode);
        }
        else if (primary.isDoubleType(col)) {
            // Same run counting as the long branch, with -Double.MAX_VALUE skipped as missing.
            final double[] doubles = primary.getColumn(col).getDoubleValues();
            double currCompare = -1.7976931348623157E308;
            int currCount = 0;
            int mode = Integer.MAX_VALUE;
            int maxCount = 0;
            boolean fail = false;
            double currMode = -1.7976931348623157E308;
            for (final double curr : doubles) {
                if (curr != -1.7976931348623157E308) {
                    if (curr != currCompare) {
                        if (currCount > 0) {
                            mode = Math.min(mode, currCount);
                        }
                        currCompare = curr;
                        currCount = 0;
                    }
                    if (++currCount > maxCount) {
                        currMode = curr;
                        maxCount = currCount;
                        fail = strs != null;
                    }
                    else if (currCount == maxCount) {
                        fail = true;
                    }
                }
                if (strs != null) {
                    break;
                }
            }
            if (currCount > 0) {
                mode = Math.min(mode, currCount);
            }
            if (this.nullOnTie) {
                if (fail) {
                    return null;
                }
            }
            else if (mode == 1 && maxCount == 1) {
                return null;
            }
            // currMode is autoboxed, so the result is a Double.
            return currMode;
        }
        else {
            final String[] strings = primary.getColumn(col).getStringValues();
            String currCompare = null;
            int currCount = 0;
            int mode = Integer.MAX_VALUE;
            int maxCount = 0;
            boolean fail = false;
            String currMode = null;
            for (final String curr : strings) {
                if (curr != null) {
                    // Strings are compared through ValueUtils.equalObjects instead of by
                    // reference, and null entries are skipped as missing.
                    if (!ValueUtils.equalObjects(curr, currCompare)) {
                        if (currCount > 0) {
                            mode = Math.min(mode, currCount);
                        }
                        currCompare = curr;
                        currCount = 0;
                    }
                    if (++currCount > maxCount) {
                        currMode = curr;
                        maxCount = currCount;
                        fail = strs != null;
                    }
                    else if (currCount == maxCount) {
                        fail = true;
                    }
                }
                if (strs != null) {
                    break;
                }
            }
            if (currCount > 0) {
                mode = Math.min(mode, currCount);
            }
            // No non-null string was found, so there is no mode.
            if (currCompare == null) {
                return null;
            }
            if (this.nullOnTie) {
                if (fail) {
                    return null;
                }
            }
            else if (mode == 1 && maxCount == 1) {
                return null;
            }
            final String result = currMode;
            // With no current Bean, a one-element cached string table is installed; later calls
            // that read it through getCachedStrings then stop their loops after one element.
            if (Bean.current() == null) {
                StringValueConverter.setCachedStrings(new String[1]);
            }
            return result;
        }
    }
    
    @Override
    public Object computeValue(final Class type, final Object array, final IntSet rows, final String single, final String nested, final FormatSettings context) {
        final String[] strs = StringValueConverter.getCachedStrings();
        final IntSet numbers = rows.copy();
        Map map;
        if (type == TypeTokens.NESTED_TYPE) {
            // Nested keys are ordered by LongCompare's comparator, all others by natural order;
            // the scan below keeps the first key to reach the top count, so ties resolve toward
            // the smallest key, e.g. tallies {a: 2, b: 2} give a with fail set.
            map = new TreeMap(LongCompare.comparator());
            if (strs != null) {
                Bean.setNames(new String[3]);
                map = new TreeMap();
            }
        }
        else {
            map = new TreeMap();
        }
        counting: {
            if (type == TypeTokens.DOUBLE_TYPE) {
                final double[] doubles = (double[])array;
                int row = numbers.last();
                while (row >= 0) {
                    if (doubles[row] != -1.7976931348623157E308) {
                        final Double val = doubles[row];
                        // A one-element int array serves as a mutable counter, so each repeat
                        // increments it in place instead of putting a new boxed value.
                        int[] counts = (int[])map.get(val);
                        if (counts == null) {
                            counts = new int[1];
                            map.put(val, counts);
                        }
                        counts[0]++;
                    }
                    row = numbers.size();
                    if (strs != null) {
                        break;
                    }
                }
                if (strs == null) {
                    break counting;
                }
            }
            if (type == TypeTokens.LONG_TYPE) {
                final long[] longs = (long[])array;
                int row = numbers.last();
                while (row >= 0) {
                    if (longs[row] != Long.MIN_VALUE) {
                        final Long val = longs[row];
                        int[] counts = (int[])map.get(val);
                        if (counts == null) {
                            counts = new int[1];
                            map.put(val, counts);
                        }
                        counts[0]++;
                    }
                    row = numbers.size();
                    if (strs != null) {
                        break;
                    }
                }
                if (strs == null) {
                    break counting;
                }
            }
            if (type == TypeTokens.DATE_TYPE) {
                final long[] longs = (long[])array;
                int row = numbers.last();
                while (row >= 0) {
                    if (longs[row] != Long.MIN_VALUE) {
                        final Date val = new Date(longs[row]);
                        int[] counts = (int[])map.get(val);
                        if (counts == null) {
                            counts = new int[1];
                            map.put(val, counts);
                        }
                        counts[0]++;
                    }
                    row = numbers.size();
                    if (strs != null) {
                        break;
                    }
                }
                if (strs == null) {
                    break counting;
                }
            }
            // Every type not matched above, nested included, is read as a String array, and null
            // entries are skipped.
            final String[] strings = (String[])array;
            int row = numbers.last();
            while (row >= 0) {
                final String val = strings[row];
                if (val != null) {
                    int[] counts = (int[])map.get(val);
                    if (counts == null) {
                        counts = new int[1];
                        map.put(val, counts);
                    }
                    counts[0]++;
                }
                row = numbers.size();
                if (strs != null) {
                    break;
                }
            }
        }
        // mode becomes the smallest tally, maxCount the largest, and currMode the first key in map
        // order that reached maxCount.
        int mode = Integer.MAX_VALUE;
        int maxCount = 0;
        Object currMode = null;
        boolean fail = false;
        for (final Map.Entry entry : (Set<Map.Entry>)map.entrySet()) {
            final int count = ((int[])entry.getValue())[0];
            mode = Math.min(mode, count);
            if (count > maxCount) {
                maxCount = count;
                currMode = entry.getKey();
                fail = strs != null;
            }
            else if (count == maxCount) {
                fail = true;
            }
            if (strs != null) {
                break;
            }
        }
        // The same null rules as readValue apply; an empty map leaves currMode null, so the result
        // is null either way.
        if (this.nullOnTie) {
            if (fail) {
                return null;
            }
        }
        else if (mode == 1 && maxCount == 1) {
            return null;
        }
        return currMode;
    }
    
    @Override
    public Object getAggregateValue(final DataTable2 primary, final int col) {
        // Nested columns take the first text value; others take the statistics' first value, or
        // null when no statistics are present.
        if (primary.getType(col) == TypeTokens.NESTED_TYPE) {
            return this.firstText(primary, col);
        }
        final AbstractStatistics s = primary.getStatistics(col);
        return s.isPresent() ? s.getFirstValue() : null;
    }
    
    @Override
    public Object getRawValue(final DataTable2 primary, final int col) {
        // Like getAggregateValue but from the other end: the last text for nested columns,
        // otherwise the statistics' last value.
        if (primary.getType(col) == TypeTokens.NESTED_TYPE) {
            return this.lastText(primary, col);
        }
        final AbstractStatistics s = primary.getStatistics(col);
        return s.isPresent() ? s.getLastValue() : null;
    }
    
    @Override
    public ThreadLocalFormat getFormatter(final DataTable2 primary, final int col) {
        // The column's parent binding formats the mode, since the result has the column's own
        // type.
        return primary.getColumn(col).getParentBinding();
    }
    
    @Override
    public Class resolveClass(final Class type) {
        // The mode is one of the input values, so its class is the input class.
        return type;
    }
    
    @Override
    public ValueType2 resolveType(final ValueType2 type) {
        return type;
    }

    static {
        // The decoded text becomes typeName, the key that getDisplayName passes to
        // Messages.lookup.
        final char[] chars = "".toCharArray();
        int index = 0;
        // Each character is XORed with a fixed mask and a key repeating every seven positions
        if (chars.length != 0) do {
            final int key;
            switch (index % 7) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 35;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 12;
                    break;
                case 4:
                    key = 77;
                    break;
                case 5:
                    key = 44;
                    break;
                default:
                    key = 12;
                    break;
            }
            chars[index] = (char)(chars[index] ^ (14 ^ key));
            index++;
        } while (index < chars.length);
        typeName = new String(chars).intern();
    }
}
