/*
 * A java.text.Format that writes a ValueRange2 as text. It formats the lower and upper bounds with
 * the supplied NumberFormat and substitutes both into a template built when the class is loaded.
 * Parsing is not supported, so the class serves output only.
 */
package com.quarelia.queryapi;

import com.quarelia.util.TextFormat;

import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;

public class RangeFormat extends Format {

    /**
     * Used for both bounds, so the two ends of a range always share digits, grouping and locale.
     */
    private final NumberFormat numberFormat;

    public RangeFormat(NumberFormat numberFormat) {
        this.numberFormat = numberFormat;
    }

    /**
     * Passed to TextFormat.format with the formatted lower bound as the first argument and the
     * upper bound as the second.
     */
    private static final String rangeTemplate;

    static {
        // decodes the string constant
        char[] chars = "".toCharArray();
        // Each character at position i is XORed with seed ^ key, with key taken from seven
        // constants by i % 7.
        int length = chars.length;
        int index = 0;
        int seed = 93;
        int state;
        // Sources longer than one character begin with the end test (state 1); one-character
        // sources transform first, so every character is handled exactly once.
        if (length <= 1) {
            state = 0;
        } else {
            state = 1;
        }
        // A zero-length source is interned directly without entering the loop.
        if (length == 0) rangeTemplate = new String(chars).intern(); else while (true) {
            if (state == 0) {
                int mask = seed;
                char[] target = chars;
                int position = index;
                while (true) {
                    char c = target[position];
                    int key;
                    switch (index % 7) {
                        case 0:
                            key = 4;
                            break;
                        case 1:
                            key = 45;
                            break;
                        case 2:
                            key = 127;
                            break;
                        case 3:
                            key = 4;
                            break;
                        case 4:
                            key = 65;
                            break;
                        case 5:
                            key = 41;
                            break;
                        default:
                            key = 109;
                            break;
                    }
                    target[position] = (char) (c ^ (mask ^ key));
                    index++;
                    // Seed is nonzero, so each pass of the inner loop transforms exactly one
                    // character.
                    if (seed != 0) {
                        break;
                    }
                    mask = seed;
                    target = chars;
                    position = seed;
                }
                state = 1;
                continue;
            }
            if (length <= index) {
                rangeTemplate = new String(chars).intern();
                break;
            }
            state = 0;
        }
    }

    @Override public StringBuffer format(Object object, StringBuffer toAppendTo, FieldPosition pos) {
        // A null range appends nothing and returns the buffer unchanged; any other object that is
        // not a ValueRange2 fails the cast with ClassCastException, and pos is never updated.
        if (object==null) return toAppendTo;
        ValueRange2 r = (ValueRange2) object;
        // Example: for a range whose bounds the NumberFormat renders as "1.5" and "3", the
        // template receives "1.5" as its first argument and "3" as its second.
        return toAppendTo.append(TextFormat.format(rangeTemplate,
                numberFormat.format(r.lower),
                numberFormat.format(r.upper)));
    }

    /**
     * Because this throws, Format.parseObject(String), which calls this method, fails as well.
     */
    @Override public Object parseObject(String source, ParsePosition pos) { throw new UnsupportedOperationException(); }
}
