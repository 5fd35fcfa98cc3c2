/*
 * Combines several Cache2 limits into one so that the strictest part decides: the weight for a
 * value-set size is the smallest weight any part gives, and a cell is accepted only when every
 * part accepts it. toString joins the parts' own labels between a prefix and a separator.
 */
package com.quarelia.datamodel;

import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * A cache that delegates to the contains and weightOf methods of its parts
 */
public class CompositeLimit extends Cache2 {
    private final Cache2[] parts;

    /**
     * Stores the given array itself. With no parts, weightOf throws because min() of an empty
     * stream has no value, while contains returns true because allMatch over nothing holds.
     */
    public CompositeLimit(Cache2... parts) {
        this.parts = parts;
    }

    @Override
    public int weightOf(int valueSetSize) {
        // For example, if two parts give weights 5 and 3 for the same size, the result is 3.
        return Stream.of(this.parts).mapToInt(p -> p.weightOf(valueSetSize)).min().orElseThrow();
    }

    @Override
    public boolean contains(long sampleCount, int weight) {
        // Every part sees the same count and weight, and checking stops at the first part that
        // refuses.
        return Stream.of(this.parts).allMatch(p -> p.contains(sampleCount, weight));
    }

    @Override
    public String toString() {
        return STRINGS[0] + Stream.of(this.parts).map(p -> p.toString()).collect(Collectors.joining(STRINGS[1])) + "";
    }

    private static final String[] STRINGS;

    static {
        // Decodes the packed strings: length-prefixed chunks, each char XORed with a key and a repeating mask
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = 11;
        int offset = -1;
        if (packed.length() == 0) STRINGS = decoded; else while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 54;
                        break;
                    case 1:
                        mask = 64;
                        break;
                    case 2:
                        mask = 107;
                        break;
                    case 3:
                        mask = 104;
                        break;
                    case 4:
                        mask = 37;
                        break;
                    case 5:
                        mask = 110;
                        break;
                    default:
                        mask = 109;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (117 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            STRINGS = decoded;
            break;
        }
    }
}
