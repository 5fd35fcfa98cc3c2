/*
 * Package-private value type that reports java.sql.Timestamp as its Java type and names itself as
 * the DataTypes class's simple name followed by a suffix built once in the static initializer.
 */
package com.quarelia.queryapi;

import java.sql.Timestamp;

 class TimestampType implements TypedValue2 {
    private final static String suffix;
    
     static {
        char[] token = "".toCharArray();
        int lookupIndex = 0;
        // The loop body runs only for a non-empty token. Each char is XORed with 68 ^ c, where c
        // is chosen by the index mod 7, and the result is interned as suffix.
        if (token.length > 0) do {
            int c;
            switch (lookupIndex % 7) {
            case 0: {
                c = 45;
                break;
            }
            case 1: {
                c = 72;
                break;
            }
            case 2: {
                c = 89;
                break;
            }
            case 3: {
                c = 13;
                break;
            }
            case 4: {
                c = 59;
                break;
            }
            case 5: {
                c = 16;
                break;
            }
            default: {
                c = 124;
                break;
            }
            }
            token[lookupIndex] = (char)(token[lookupIndex] ^ (68 ^ c));
            lookupIndex++;
        } while (lookupIndex < token.length);
        suffix = new String(token).intern();
    }
    
    @Override
    public Class getType() {
        return Timestamp.class;
    }
    
    @Override
    public String toString() {
        // The text depends only on a class name and the static suffix, so every instance returns
        // the same string.
        return DataTypes.class.getSimpleName() + suffix;
    }
}
