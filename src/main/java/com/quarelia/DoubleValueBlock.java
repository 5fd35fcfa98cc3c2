/*
 * A point-symbol block that reads what PointValue reads, plus one extra double when the axis flag
 * is set. That double also takes part in equality and hashing.
 */
package com.quarelia;

import java.io.IOException;

public class DoubleValueBlock extends PointValue {

    /**
     * Stays NaN when read runs with axis false, so getLastValue returns NaN for blocks without the
     * extra value.
     */
    protected double lastValue = Double.NaN;

    @Override
    public FeatureType getType() {
        return FeatureType.POINT_SYMBOL;
    }

    public double getLastValue() {
        return this.lastValue;
    }

    @Override
    public void read(BinaryReader input, boolean size, boolean axis, long version) throws IOException {
        // The base fields are read first, so the optional double is taken from the stream after
        // them.
        super.read(input, size, axis, version);
        if (axis) {
            this.lastValue = input.readDouble();
        }
    }

    @Override
    public int hashCode() {
        final int non_zero = 31;
        int result = super.hashCode();
        // Hashing the bit pattern keeps hashCode consistent with equals, which compares bits. NaN
        // then matches NaN, and 0.0 differs from -0.0. The two 32-bit halves are XORed into one
        // int.
        final long temp = Double.doubleToLongBits(this.lastValue);
        result = non_zero * result + (int)(temp ^ temp >>> 32);
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        // An exact class match keeps a subclass instance unequal to this class even when the
        // fields match.
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        final DoubleValueBlock other = (DoubleValueBlock)obj;
        return Double.doubleToLongBits(this.lastValue) == Double.doubleToLongBits(other.lastValue);
    }
}
