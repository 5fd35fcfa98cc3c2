/*
 * Adds a minimum and maximum value to the six coordinates kept by Bounds3 and reports kind 4.
 * Equality, hashing and validation each run the Bounds3 version first and then add the two bounds,
 * so the Bounds3 parts must match before the bounds are compared. Validation rejects a range whose
 * minimum is above its maximum.
 */
package com.quarelia;

import com.quarelia.util.ContextException;
import com.quarelia.util.ValidationException;

public class BoundedRange
        extends Bounds3 {

    private final double minValue;
    private final double maxValue;

    /**
     * The fifth and sixth arguments become the bounds; the other six go to Bounds3 in their order,
     * skipping those two.
     */
    public BoundedRange(double d, double d2, double d3, double d4, double minValue, double maxValue, double d7, double d8) {
        super(d, d2, d3, d4, d7, d8);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getKind() {
        return 4;
    }

    public double getMinValue() {
        return this.minValue;
    }

    public double getMaxValue() {
        return this.maxValue;
    }

    public int hashCode() {
        int n = super.hashCode();
        // Each bound's 64-bit pattern is folded by XORing its high half into its low half, after
        // the Bounds3 hash, so equal bit patterns give equal hashes, as equals requires.
        int n2 = 31 * n + (int) (Double.doubleToLongBits(this.maxValue) ^ Double.doubleToLongBits(this.maxValue) >>> 32);
        n2 = 31 * n2 + (int) (Double.doubleToLongBits(this.minValue) ^ Double.doubleToLongBits(this.minValue) >>> 32);
        return n2;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!super.equals(object)) {
            return false;
        }
        if (this.getClass() != object.getClass()) {
            return false;
        }
        BoundedRange boundedRange = (BoundedRange) object;
        // Comparing bit patterns treats NaN as equal to NaN but 0.0 and -0.0 as different, in line
        // with hashCode.
        if (Double.doubleToLongBits(this.maxValue) != Double.doubleToLongBits(boundedRange.maxValue)) {
            return false;
        }
        return Double.doubleToLongBits(this.minValue) == Double.doubleToLongBits(boundedRange.minValue);
    }

    @Override
    public void validate()
            throws ValidationException, ContextException {
        super.validate();
        // Double.compare puts NaN above every number and -0.0 below 0.0, so a NaN minimum with a
        // non-NaN maximum, or a minimum of 0.0 with a maximum of -0.0, is rejected.
        if (Double.compare(this.minValue, this.maxValue) > 0) {
            throw new ContextException(stringTable[0] + this.minValue + stringTable[1] + this.maxValue);
        }
    }

    @Override
    public boolean isNonFinite() {
        // True unless ValueConverter.isEmptyNumber accepts both bounds.
        return !ValueConverter.isEmptyNumber(this.minValue) || !ValueConverter.isEmptyNumber(this.maxValue);
    }

    private static final String[] stringTable = decode("", '\u0019');

    // The string constants are kept as XOR-masked, length-prefixed chunks.
    private static String[] decode(String encoded, int firstLength) {
        String[] strings = new String[2];
        if (encoded.isEmpty()) return strings;
        int count = 0;
        int length = encoded.length();
        int chunkLength = firstLength;
        int position = -1;
        while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 3;
                        break;
                    case 1:
                        mask = 110;
                        break;
                    case 2:
                        mask = 21;
                        break;
                    case 3:
                        mask = 83;
                        break;
                    case 4:
                        mask = 42;
                        break;
                    case 5:
                        mask = 82;
                        break;
                    default:
                        mask = 103;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (51 ^ mask));
                j++;
            } while (j < chars.length);
            strings[count++] = new String(chars).intern();
            position += chunkLength;
            if (position >= length) {
                return strings;
            }
            // Each later chunk's length is read from the character just after the previous chunk,
            // and the increment at the top of the loop then steps past that character.
            chunkLength = encoded.charAt(position);
        }
    }
}
