package com.quarelia.standardviews;

import com.quarelia.util.TypeTokens;

public abstract class AbstractValueScaler implements TypeTokens {
    protected final AbstractRowSet model;
    protected final boolean allowZero;
    protected final boolean reverse;

    protected AbstractValueScaler(AbstractRowSet model, boolean allowZero, boolean reverse) {
        this.model = model;
        this.allowZero = allowZero;
        this.reverse = reverse;
    }

    boolean started = false;
    boolean finished = false;
    boolean cancelled = false;
    boolean running = false;

    double minValue = 0.0;
    double maxValue = 0.0;

    Measure2 pending = null;

    protected boolean isValidValue(double value) {
        // Check sign, returning false if failed
        if (value < 0.0) {
            return false;
        }

        // Zero is a special case, check it returning false if zero is disallowed
        if (!this.allowZero && value == 0.0) {
            return false;
        }

        return true;
    }

}
