/*
 * Supplies DecimalFormat instances for ThreadLocalFormat through its create hook. Each one is
 * built from a pattern unpacked once in the static block and from locale-invariant symbols.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.Locales;
import com.quarelia.util.ThreadLocalFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

class NumberFormatProvider extends ThreadLocalFormat<DecimalFormat> {

    private static final String pattern;

    static {
        // Each char is XORed with 106 ^ mask, where the mask cycles through seven values by index
        // mod 7; the result becomes the format pattern.
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 73;
                    break;
                case 1:
                    mask = 84;
                    break;
                case 2:
                    mask = 26;
                    break;
                case 3:
                    mask = 117;
                    break;
                case 4:
                    mask = 126;
                    break;
                case 5:
                    mask = 4;
                    break;
                default:
                    mask = 22;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (106 ^ mask));
            index++;
        } while (index < chars.length);
        pattern = new String(chars).intern();
    }

    @Override
    protected DecimalFormat create() {
        // Each call builds a new DecimalFormat; the Locales.INVARIANT symbols keep its decimal and
        // grouping characters independent of the default locale.
        return new DecimalFormat(pattern, new DecimalFormatSymbols(Locales.INVARIANT));
    }

}
