/*
 * Series holding only a weight, which reports itself as excluded and rejects per-observation
 * matching.
 */
package com.quarelia.datamodel;

public class FixedPlaceholderSeries extends WeightedValue2<Void> {
    /**
     * Passes -1 and nulls to the parent for everything except the weight.
     */
    public FixedPlaceholderSeries(double weight) {
        super(-1, null, weight, null, null);
    }

    /** Not supported. */
    @Override
    protected boolean isMatch(int observationIndex) {
        throw new UnsupportedOperationException();
    }

    /**
     * Always returns true.
     * 
     * @return true
     */
    @Override
    public boolean isExcluded() {
        return true;
    }
}
