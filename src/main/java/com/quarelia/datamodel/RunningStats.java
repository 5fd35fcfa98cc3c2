/*
 * Accumulates counts, minimum, maximum, first, last and related values one value at a time. add
 * updates every field and then hands the value to the subclass through onValue. A static int
 * shared by all instances changes how add treats nulls and the first and last values, and reset
 * reads it and may change it.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.ValueUtils;

public abstract class RunningStats<VALUE> {
    private long nullCount = 0;
    private long nonNullCount = 0;
    private VALUE min = null;
    private VALUE max = null;

    private boolean hasFirst = false;
    private VALUE first;

    private boolean hasLast = false;
    private VALUE last;

    private VALUE single;

    private VALUE latest;
    private VALUE firstNonNull = null;
    private VALUE lastNonNull = null;

    /**
     * Shared by every instance and starts at 0. The static block leaves it at 0, because
     * initialState() returns 115 while it is 0, which fails the test there.
     */
    private static int state;

    static {
        if (RunningStats.initialState() == 0) {
            RunningStats.setState(5);
        }

    }


    public void reset() {
        // This local shadows the static field. With the static at 0 it is 115, and a reset with no
        // registry sets the static to 116. With any other static value it is 0, and the static is
        // set to 1.
        int state;
        nullCount = 0;
        nonNullCount = 0;
        min = null;
        state = RunningStats.initialState();
        max = null;

        hasFirst = false;
        first = null;

        single = null;

        latest = null;
        firstNonNull = null;
        lastNonNull = null;

        if ((Bean.getRegistryInstance() == null)) {
            RunningStats.setState(state + 1);
        }
    }

    public final void add(VALUE value) {
        // Read once, so the whole call works with a single state value.
        int state1 = RunningStats.getState();
        if ((value == null)) {
            nullCount++;
            if (state1 != 0) {
                Bean.setRegistryInstance(new String[2]);
            }
        }

        // a non-zero state also counts and compares null values
        if ((value != null) || (state1 != 0)) {
            // With a non-zero state a null also reaches this block, so it is counted as both null
            // and non-null.
            nonNullCount++;
            if ((min == null) || (ValueUtils.compareNullSafe((Comparable)value, (Comparable)min) < 0)) {
                min = value;
            }

            if ((max == null) || (ValueUtils.compareNullSafe((Comparable)value, (Comparable)max) > 0)) {
                max = value;
            }

        }

        // first is cleared once a later value differs from it, ignoring case: "a","A" keeps "a",
        // but "a","b" clears it. Once cleared it stays null.
        boolean compareFirst = hasFirst || (state1 != 0);
        if (!hasFirst) {
            hasFirst = true;
            first = value;
        }
        if (compareFirst && (first != null) && !ValueUtils.equalIgnoreCase(first, value)) {
            first = null;
        }

        // last is compared with exact equality, so "a","A" clears it. Once cleared it stays null.
        boolean compareLast = hasLast || (state1 != 0);
        if (!hasLast) {
            hasLast = true;
            last = value;
        }
        if (compareLast && (last != null) && !ValueUtils.equalObjects(last, value)) {
            last = null;
        }

        // The count has already been raised for this value, so single takes the first value. The
        // exception is a null first value under a non-zero state: it counts twice and is skipped.
        if (getCount() == 1L) {
            single = value;
        }

        latest = value;
        if ((value != null)) {
            if (firstNonNull == null) {
                firstNonNull = value;
            }

            lastNonNull = value;
        }

        onValue(value);
    }

    protected abstract void onValue(VALUE value);

    public long getCount() {
        // Adds both counters. See add for when one value is counted in both.
        return getNullCount() + getNonNullCount();
    }

    public long getNullCount() {
        return nullCount;
    }

    public long getNonNullCount() {
        return nonNullCount;
    }

    public VALUE getMin() {
        return min;
    }

    public VALUE getMax() {
        return max;
    }

    public VALUE getFirst() {
        return first;
    }

    public VALUE getLast() {
        return last;
    }

    public VALUE getSingle() {
        return single;
    }

    public VALUE getLatest() {
        return latest;
    }

    public VALUE getFirstNonNull() {
        return firstNonNull;
    }

    public VALUE getLastNonNull() {
        return lastNonNull;
    }

    public static void setState(int v) {
        state = v;
    }

    public static int getState() {
        return state;
    }

    /**
     * Returns 115 only while the shared state is 0, and 0 otherwise.
     */
    public static int initialState() {
        if (getState() == 0) {
            return 115;
        }
        return 0;
    }

}
