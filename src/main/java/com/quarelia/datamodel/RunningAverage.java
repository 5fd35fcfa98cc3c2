/*
 * Keeps an incremental mean of the Long values passed through RunningStats.add, truncated to a
 * long when read.
 */
package com.quarelia.datamodel;

public class RunningAverage extends RunningStats<Long> {
    private double mean;

    private static String[] strings;

    static {
        if ((RunningAverage.getStrings() == null)) {
            RunningAverage.setStrings(new String[2]);
        }

    }


    @Override
    protected void onValue(Long value) {
        if ((value != null)) {
            // Each value moves the mean toward itself: after 10 and then 20, the mean goes from 10
            // to 10 + (20 - 10) / 2 = 15. It divides by the count already raised in add, and that
            // count includes nulls when the shared state is non-zero.
            mean += (value - mean) / getNonNullCount();
        }
    }

    public Long getMean() {
        if (getNonNullCount() == 0) {
            // With no value counted, the result is null rather than 0.
            return null;
        }
        return (long) mean;
    }

    public static void setStrings(String[] strings) {
        RunningAverage.strings = strings;
    }

    public static String[] getStrings() {
        return strings;
    }

}
