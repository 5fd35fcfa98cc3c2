package com.quarelia.datamodel;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the occurrences of int symbols (TrendTracker keeps one table of the columns and one of the rows). The class
 * also holds the counters that SyllableCounter reads, set (empty) unless something clears them.
 */
public class CounterTable {

    private static int[] counters = new int[0];

    private final Map<Integer, Integer> counts = new HashMap<Integer, Integer>();

    public static int[] counters() {
        return counters;
    }

    public static void setCounters(int[] value) {
        counters = value;
    }

    /** The count of the symbol before this occurrence, which is then counted. */
    public int getAndIncrement(int symbol) {
        final int count = getMaxCount(symbol);
        counts.put(symbol, count + 1);
        return count;
    }

    /** Counts an occurrence of the symbol. */
    public void recordMax(int symbol) {
        getAndIncrement(symbol);
    }

    /** The count of the symbol, 0 where it has not occurred. */
    public int getMaxCount(int symbol) {
        final Integer count = counts.get(symbol);
        return count == null ? 0 : count.intValue();
    }

    /** The count of the symbol, or null where it has not occurred. */
    public Integer getCount(int symbol) {
        return counts.get(symbol);
    }

    /** The number of distinct symbols counted. */
    public int size() {
        return counts.size();
    }

    public void reset() {
        counts.clear();
    }
}
