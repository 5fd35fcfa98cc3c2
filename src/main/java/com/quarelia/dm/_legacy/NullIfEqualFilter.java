/*
 * Value filter that turns one fixed string constant into null and returns every other value
 * unchanged; the context and format settings are not consulted.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.ObjectUtil;

class NullIfEqualFilter
        implements ValueFilter {

    private static final String decoded = decode("");

    // Decodes an obfuscated literal
    static private String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int p = 47;
        int q = 0, n = chars.length;
        int key = p;
        for (; q < n; q++, key = p) {
            chars[q] = (char) (chars[q] ^ (key ^ (q % 7 == 0 ? 108 : q % 7 == 1 ? 72 : q % 7 == 2 ? 31 : q % 7 == 3 ? 85 : q % 7 == 4 ? 90 : q % 7 == 5 ? 50 : 79)));
        }
        return new String(chars).intern();
    }

    @Override
    public String filter(ValueContext context, String value, FormatSettings formatOptions) {
        if (ObjectUtil.equalObjects(value, decoded)) {
            // Returning null lets downstream code treat the matching value as absent.
            return null;
        }
        return value;
    }
}
