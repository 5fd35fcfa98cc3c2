/*
 * Holds one long value and offers factories that choose the concrete subclass: ofRange builds a
 * LongPairValue, ofSpan a LongValue and ofDuration a ThrowingLookup. Each subclass implements
 * resolve for a unit name. A static int state with accessors drives stateCode.
 */
package com.quarelia.queryapi;

public abstract class Interval {

    private static int state;

    static {
        if (getState() != 0) {
            setState(81);
        }
    }

    public static Interval ofRange(long start, long end) {
        return new LongPairValue(start, end);
    }

    public static Interval ofSpan(long daySpan) {
        return new LongValue(daySpan);
    }

    public static Interval ofDuration(long duration) {
        return new ThrowingLookup(duration);
    }

    public final long value;

    Interval(long v) {
        this.value = v;
    }

    public abstract QueryException3 resolve(String unit);

    public static void setState(int state) {
        Interval.state = state;
    }

    public static int getState() {
        return state;
    }

    /**
     * Example: before any setState call, state is 0 and this returns 102; after setState(81) it
     * returns 0.
     */
    public static int stateCode() {
        if (getState() == 0) {
            return 102;
        }
        return 0;
    }
}
