package com.quarelia.queryapi;

/**
 * Computes the difference cells of a query: the change from a "before" value to an "after" value.
 */
public class MessageFormatter {

    /**
     * Returns the difference from the before value to the after value: the absolute change (after - before) and the
     * change in proportion to the before value (null where the before value is zero). Null where either value is not
     * a number.
     */
    public static DifferenceCell computeDifference(Object before, Object after) {
        if (!(before instanceof Number) || !(after instanceof Number)) {
            return null;
        }
        final double beforeValue = ((Number) before).doubleValue();
        final double value = ((Number) after).doubleValue() - beforeValue;
        final Double proportion = (beforeValue == 0) ? null : value / Math.abs(beforeValue);
        return new DifferenceCell(value, proportion);
    }
}
