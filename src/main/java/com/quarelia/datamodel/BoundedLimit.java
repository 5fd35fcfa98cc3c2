package com.quarelia.datamodel;

/**
 * A Cache2 that has a limit as a sum of cell contents * weight
 */
public class BoundedLimit extends Cache2 {
    private static final String LABEL;

    static {
        // Decodes the label: each char XORed with a key and a repeating mask
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 74;
                    break;
                case 1:
                    mask = 79;
                    break;
                case 2:
                    mask = 122;
                    break;
                case 3:
                    mask = 35;
                    break;
                case 4:
                    mask = 30;
                    break;
                case 5:
                    mask = 90;
                    break;
                default:
                    mask = 23;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (4 ^ mask));
            index++;
        } while (index < chars.length);
        LABEL = new String(chars).intern();
    }

    private final int limit;

    public BoundedLimit(int maxCellCost) {
        this.limit = maxCellCost;
    }

    @Override
    public int weightOf(int valueSetSize) {
        valueSetSize = Math.max(valueSetSize, 1);

        final int weight = Math.max(1, (int) Math.floor((double) this.limit / valueSetSize));
        return weight;
    }

    @Override
    public boolean contains(long sampleCount, int weight) {
        // A cell of zero or one even with maximum weight will still be below the limit
        if (sampleCount <= 1) return (true);

        return (sampleCount * weight) <= this.limit;
    }

    @Override
    public String toString() {
        return LABEL + this.limit;
    }
}
