/*
 * Holds a data type in a public field that Jackson can fill and describe in a generated schema,
 * and renders itself as a fixed prefix followed by that type. The prefix is decoded once at class
 * load by XORing each character with a key that cycles over seven positions.
 */
package com.quarelia.datamodel;

import com.fasterxml.jackson.annotation.JsonPropertyDescription;

public class DataTypeHint implements TableSource2 {
    @JsonPropertyDescription("The data type")
    public String data_type;
    private static final String PREFIX;

    // Decodes the packed prefix text
    static {
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 121;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 28;
                    break;
                case 4:
                    key = 54;
                    break;
                case 5:
                    key = 48;
                    break;
                default:
                    key = 42;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (73 ^ key));
            index++;
        } while (index < chars.length);
        PREFIX = new String(chars).intern();
    }

    @Override
    public String toString() {
        // When data_type is null, string concatenation appends the text "null" rather than
        // failing.
        return PREFIX + this.data_type;
    }
}
