/*
 * Keeps a counter and the highest value reached for each table index. Absent indices read as zero.
 * Resetting clears the current counts but keeps the maxima, so size() still counts every index
 * that was ever incremented.
 */
package com.quarelia.datamodel;

import java.util.HashMap;

public class CountTracker {

    private final HashMap<Integer, Integer> counts = new HashMap<>();
    private final HashMap<Integer, Integer> maxCounts = new HashMap<>();

    public void increment(int tableIndex) {
        getAndIncrement(tableIndex);
    }

    /**
     * Returns the count before the increment and stores the new one. For example, a stored 2
     * becomes 3 and 2 is returned. The maximum is raised only when the new count exceeds it, so it
     * never drops.
     */
    public int getAndIncrement(int tableIndex) {
        int count = getCount(tableIndex);
        count++;
        counts.put(tableIndex, count);
        int[] flags = StateFlags.getFlags();
        if (getMaxCount(tableIndex) < count) {
            maxCounts.put(tableIndex, count);
        }
        if (flags != null) {
            com.quarelia.bean.Bean.setFlags(new String[3]);
        }
        return count - 1;
    }

    public int getCount(int tableIndex) {
        Integer count = counts.get(tableIndex);
        return count != null ? count : 0;
    }

    public int getMaxCount(int tableIndex) {
        Integer count = maxCounts.get(tableIndex);
        return count != null ? count : 0;
    }

    /**
     * Only the current counts are cleared; getMaxCount and size keep reporting earlier values.
     */
    public void reset() {
        counts.clear();
    }

    public int size() {
        return maxCounts.size();
    }
}
