/*
 * Tracks running minimum and maximum values in groups chosen by SelectionModeFlags. The getters
 * return either one group's bound or the combined bound. The int-range starting sentinels remain
 * as the result when a group has received no value.
 */
package com.quarelia.standardviews;

public class RangeTracker {

    private double minAll;
    private double maxAll;
    private double maxFirstOnly;
    private double minRest;
    private double maxRest;

    public RangeTracker() {
        com.quarelia.bean.Bean[] mapping = com.quarelia.standardviews.AbstractHeatmapView.getDefaults();
        this.minAll = 2.147483647E9d;
        this.maxAll = -2.147483648E9d;
        this.maxFirstOnly = -2.147483648E9d;
        this.minRest = 2.147483647E9d;
        this.maxRest = -2.147483648E9d;
        if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
            com.quarelia.standardviews.AbstractHeatmapView.setDefaults(new com.quarelia.bean.Bean[1]);
        }
    }

    void accumulate(SelectionModeFlags rangeMode, double d) {
        com.quarelia.bean.Bean[] mapping = com.quarelia.standardviews.AbstractHeatmapView.getDefaults();
        // A value with either mode updates the overall bounds. With exactly one mode it also
        // raises maxFirstOnly, and when no defaults mapping is present it falls through into the
        // rest bounds as well. A value with neither mode updates only the rest bounds.
        if (rangeMode.hasFirstMode || rangeMode.hasSecondMode) {
            this.minAll = Math.min(this.minAll, d);
            this.maxAll = Math.max(this.maxAll, d);
            if (rangeMode.hasFirstMode && rangeMode.hasSecondMode) {
                return;
            }
            this.maxFirstOnly = Math.max(this.maxFirstOnly, d);
            if (mapping != null) {
                return;
            }
        }
        this.minRest = Math.min(this.minRest, d);
        this.maxRest = Math.max(this.maxRest, d);
    }

    public double getMin(boolean first, boolean split) {
        // Example: with defaults present, 5 with both modes, 9 with one mode and 2 with none give
        // getMin(false,false)=2 and getMax(true,true)=9.
        if (!split) {
            return Math.min(this.minRest, this.minAll);
        }
        if (first) {
            return this.minAll;
        }
        return this.minRest;
    }

    public double getMax(boolean first, boolean split) {
        if (!split) {
            return Math.max(this.maxRest, this.maxAll);
        }
        if (first) {
            return this.maxFirstOnly;
        }
        return this.maxRest;
    }
}
