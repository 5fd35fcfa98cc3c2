package com.quarelia.pub;

import com.quarelia.ConnectionOptionsDefault;

/**
 * Holds a fixed value; setting it is not supported.
 */
class FixedValue implements ConnectionOptionsDefault {

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public void setValue(int intval) {
        throw new IllegalStateException();
    }

    FixedValue(int intval) {
        value = intval;
    }

    final int value;
}
