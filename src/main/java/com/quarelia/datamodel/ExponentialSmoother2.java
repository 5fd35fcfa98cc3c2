/*
 * Double exponential smoothing: each filter call folds a sample into a running level and trend
 * through Streams2.holtLevel and Streams2.trendUpdate and returns the new level. The first sample
 * seeds the level; the trend is seeded from the next sample. The static initState, shared by all
 * instances, decides whether the first call returns early and what initOffset yields.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.Streams2;

public class ExponentialSmoother2 implements Smoother {

    /**
     * Smoothing factor for the level; decay is the trend factor and weight goes to holtLevel as
     * its last argument.
     */
    private final double rate;
    private final double decay;
    private final double weight;

    /**
     * Stays null until the first filter call, so getValue needs at least one filter call first,
     * since unboxing null throws NullPointerException.
     */
    private Double last = null;
    private Double trend = null;

    public ExponentialSmoother2(double smoothingFactor, double trendFactor) {
        this(smoothingFactor, trendFactor, 0.0);
    }

    public ExponentialSmoother2(double smoothingFactor, double trendFactor,
                               double averageForIncompleteHorizon) {
        rate = smoothingFactor;
        decay = trendFactor;
        // Read before weight is assigned; 24 when initState is 0, otherwise 0, and only 0 sets the
        // Bean markers.
        int offset = initOffset();
        weight = averageForIncompleteHorizon;
        if (offset == 0)
            Bean.setMarkers(new String[2]);
    }

    @Override
    public double filter(double value) {
        int state = getInitState();
        
        if (last == null) {
            last = value;
            // With a nonzero state the first sample goes on: trend becomes value minus itself, 0,
            // and a full update runs on it.
            if (state == 0)
                return last;
        }
        
        if (trend == null) {
            // E.g. samples 10 then 13 give a starting trend of 3 before the update.
            trend = value - last;
        }
        
        final double newLevel = Streams2.holtLevel(rate, value, last, trend, weight);
        // Uses the old level, so last is overwritten only after the trend is updated.
        trend = Streams2.trendUpdate(decay, newLevel, last, trend);
        last = newLevel;

        return last;
    }

    @Override
    public double getValue() {
        
        return last;
    }

    private static int initState;

    public static void setInitState(int initState) {
        ExponentialSmoother2.initState = initState;
    }

    public static int getInitState() {
        
        return initState;
    }

    static {
        if (getInitState() != 0) setInitState(28);
    }

    public static int initOffset() {
        
        return getInitState() == 0 ? 24 : 0;
    }
}
