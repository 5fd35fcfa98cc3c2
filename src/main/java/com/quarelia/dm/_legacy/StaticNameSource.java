/*
 * Parsed file source whose label is a fixed string. It is decoded once, in the static initializer,
 * and getLabel returns it.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ParsedFileSource;
import com.quarelia.bean.BeanMarker;

@BeanMarker
public class StaticNameSource extends ParsedFileSource
{

    @Override
    public String getLabel() {
        return StaticNameSource.LABEL;
    }

    private static final String LABEL;

    // decodes the packed label
    static {
        final char[] chars = "".toCharArray();
        int pos = 0;
        // The guard skips the do-while for an empty array, which would otherwise index chars[0].
        // Each char is XORed with 121 ^ key, where key is one of seven values picked by the
        // position mod 7.
        if (chars.length > 0) do {
            int key;
            switch (pos % 7) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 9;
                    break;
                case 4:
                    key = 53;
                    break;
                case 5:
                    key = 44;
                    break;
                default:
                    key = 42;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ (121 ^ key));
            pos++;
        } while (pos < chars.length);
        // Interning means getLabel hands back the one canonical instance on every call.
        LABEL = new String(chars).intern();
    }
}
