/*
 * Value exception for a number outside a range that keeps both bounds for callers; the short
 * constructor uses the simple out-of-range message.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;

public class OutOfRangeException extends ValueException {
    private static final long serialVersionUID = 111601815794403609L;

    private final Number lowerBound;
    private final Number upperBound;

    public OutOfRangeException(Number value, Number lowerBound, Number upperBound) {
        // Passes the value and both bounds on in the same order as the longer constructor, which
        // also stores the bounds.
        this(ErrorMessages.OUT_OF_RANGE_SIMPLE, value, lowerBound, upperBound);
    }
    
    public OutOfRangeException(LocalizedText message, Number value, Number lowerBound, Number upperBound) {
        super(message, value, lowerBound, upperBound);
        
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        
        // Construction has this extra effect only once some code has set the shared marks array of
        // LocalizedIllegalArgumentException.
        if (LocalizedIllegalArgumentException.getMarks() != null) Bean.initialize(new String[3]);
    }

    /**
     * Returns the lower bound of the range.
     */
    public Number getLowerBound() {
        return lowerBound;
    }

    /**
     * Returns the upper bound of the range.
     */
    public Number getUpperBound() {
        return upperBound;
    }
}
