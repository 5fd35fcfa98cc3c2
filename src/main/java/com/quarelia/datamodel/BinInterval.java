package com.quarelia.datamodel;

public abstract class BinInterval<SELF extends BinInterval, BIN extends Bin> implements Comparable<SELF> {
    private BIN lower;
    private BIN upper;
    private static final String[] strings;

    // Decodes the class's string table.
    static {
        String[] decoded = new String[2];
        int index = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0003';
        int offset = -1;
        if (packed.length() > 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 111;
                        break;
                    case 1:
                        key = 92;
                        break;
                    case 2:
                        key = 114;
                        break;
                    case 3:
                        key = 93;
                        break;
                    case 4:
                        key = 35;
                        break;
                    case 5:
                        key = 93;
                        break;
                    default:
                        key = 68;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (40 ^ key));
                pos++;
            } while (pos < chars.length);
            decoded[index++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
            } else {
                break;
            }
        }
        strings = decoded;
    }

    public BinInterval(final BIN lower, final BIN upper) {
        this.lower = lower;
        this.upper = upper;
    }

    public BIN getLower() {
        return lower;
    }

    public BIN getUpper() {
        return upper;
    }

    public void setLower(BIN lower) {
        this.lower = lower;
    }

    public void setUpper(BIN upper) {
        this.upper = upper;
    }

    private static IllegalStateException unwrap(final IllegalStateException $) {
        return $;
    }

    protected double getLength() {
        if (lower == null || upper == null)
            return Double.MAX_VALUE;
        try {
            if (this.upper.min < this.lower.max)
                throw new IllegalStateException(strings[1] + lower + strings[0] + upper);
        } catch (IllegalStateException $) {
            throw unwrap($);
        }

        return this.upper.min - this.lower.max;
    }

    public double getSpan() {
        try {
            if (lower == null)
                return upper.getLength();
        } catch (IllegalStateException $) {
            throw unwrap($);
        }
        try {
            if (upper == null)
                return lower.getLength();
        } catch (IllegalStateException $) {
            throw unwrap($);
        }

        // lower and upper are present
        return this.upper.max - this.lower.min;
    }


    public double getTotal() {
        try {
            if (lower == null)
                return upper.getTotal();
        } catch (IllegalStateException $) {
            throw unwrap($);
        }
        try {
            if (upper == null)
                return lower.getTotal();
        } catch (IllegalStateException $) {
            throw unwrap($);
        }

        return this.lower.getTotal() + this.upper.getTotal();
    }

    public boolean isHalfOpen() {
        try {
            return this.lower == null ^ this.upper == null;
        } catch (IllegalStateException $) {
            throw unwrap($);
        }
    }

    @Override
    public String toString() {
        return "\t" + lower + "" + upper + "" + getLength() + "" + getTotal() + "";
    }
}
