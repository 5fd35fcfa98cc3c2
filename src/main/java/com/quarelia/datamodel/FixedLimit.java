/*
 * A Cache2 limit that caps a cell by its sample count alone: weightOf ignores the value-set size
 * and returns the capacity, and contains accepts any count up to that capacity, whatever weight is
 * passed.
 */
package com.quarelia.datamodel;

/**
 * A cache that has a fixed item limit
 */
public class FixedLimit extends Cache2 {
    private static final String LABEL;

    static {
        // Decodes the label: each char XORed with a key and a repeating mask
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 52;
                    break;
                case 1:
                    mask = 4;
                    break;
                case 2:
                    mask = 110;
                    break;
                case 3:
                    mask = 43;
                    break;
                case 4:
                    mask = 48;
                    break;
                case 5:
                    mask = 59;
                    break;
                default:
                    mask = 94;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (69 ^ mask));
            index++;
        } while (index < chars.length);
        LABEL = new String(chars).intern();
    }

    private final int capacity;

    public FixedLimit(int capacity) {
        // Clamps the capacity to at least 1, so 0 or -5 becomes 1 and a cell of one sample is
        // always accepted.
        this.capacity = Math.max(1, capacity);
    }

    @Override
    public int weightOf(int valueSetSize) {
        return this.capacity;
    }

    @Override
    public boolean contains(long sampleCount, int weight) {
        return (sampleCount <= this.capacity);
    }

    @Override
    public String toString() {
        return LABEL + this.capacity;
    }
}
