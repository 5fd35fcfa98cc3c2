/*
 * Works out how many leading weights of an accumulator are needed to reach a given share of the
 * total, stores that in count, and then calls the inherited computeTotal. computeIndex checks that
 * the proportion lies in 0 to 1, walks the normalised weights keeping a running sum, and returns
 * the one-based position where that sum first reaches the proportion. Both error messages come
 * from a table decoded when the class loads. The super call must come first because computeIndex
 * reads the accumulator.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ContextException;
import com.quarelia.dm.IndexUtils;

public class ProportionCutoff extends RunningTotal {
    public ProportionCutoff(
            Accumulator accumulator,
            double splitProportion)
            throws ContextException {
        super(accumulator);
        // count is assigned before computeTotal is called.
        this.count = computeIndex(splitProportion);
        this.computeTotal();
    }

    private int computeIndex(double splitProportion) throws ContextException {
        if ((splitProportion < 0) || (splitProportion > 1)) {
            throw new ContextException(messages[0]);
        }
        double[] normalizedWeights = IndexUtils.normalize(accumulator.getWeights());
        double cumulative = 0;
        for (int i = 0; i < normalizedWeights.length; i++) {
            cumulative += normalizedWeights[i];
            // Example: normalised weights 0.2, 0.3, 0.5 and proportion 0.4 give running sums 0.2
            // and then 0.5, which first reaches 0.4 at i = 1, so the count is 2.
            if (cumulative >= splitProportion) {
                return i + 1; // +1 to convert 0 offset to count
            }
        }

        // Reached when no running sum reaches the proportion, for example when the weight array is
        // empty.
        throw new IllegalStateException(messages[1]);
    }

    private static final String[] messages;

    // Decodes the packed message texts
    static {
        String packed = "";
        String[] decoded = new String[2];
        int count = 0;
        int offset = 0;
        // The first message segment has this fixed length; later lengths are read from the packed
        // text.
        int segmentLength = 43;
        if (packed.length() > 0) while (true) {
            char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 39;
                        break;
                    case 1:
                        key = 66;
                        break;
                    case 2:
                        key = 44;
                        break;
                    case 3:
                        key = 124;
                        break;
                    case 4:
                        key = 104;
                        break;
                    case 5:
                        key = 127;
                        break;
                    default:
                        key = 115;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (86 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += segmentLength;
            if (offset >= packed.length()) {
                break;
            }
            segmentLength = packed.charAt(offset);
            offset++;
        }
        messages = decoded;
    }
}
