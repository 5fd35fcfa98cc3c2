/*
 * Smooths a stream of doubles one value at a time with exponential smoothing, keeping the running
 * result between calls.
 */
package com.quarelia.datamodel;

import com.quarelia.RuntimeFlags;
import com.quarelia.util.Streams2;

public class ExponentialSmoother implements Smoother {
    private final double alpha;
    /**
     * Null marks that filter has not yet been called; the first input seeds it.
     */
    private Double smoothedValue = null;

    public ExponentialSmoother(double alpha) {
        this.alpha = alpha;
    }

    /**
     * Stream calculation of simplified exponential smoothing first order component.
     */
    @Override
    public double filter(double actualValue) {
        int mode = RuntimeFlags.mode();
        if (smoothedValue == null) {
            smoothedValue = actualValue;
            // The first input seeds the state; only when RuntimeFlags.mode() is 0 is it also
            // passed once through Streams2.smoothed, with the previous value equal to the input.
            if (mode == 0) {
                smoothedValue = Streams2.smoothed(alpha, actualValue, smoothedValue);
            }
        } else {
            smoothedValue = Streams2.smoothed(alpha, actualValue, smoothedValue);
        }
        return smoothedValue;
    }

    @Override
    public double getValue() {
        return smoothedValue;
    }
}
