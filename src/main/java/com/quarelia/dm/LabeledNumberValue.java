/*
 * Number value whose string form is a fixed prefix followed by its index; all other behaviour
 * comes from NumberValue.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.FormattedColumn;
import com.quarelia.datamodel.IndexedItemList;
import com.quarelia.datamodel.NumberValue;

public class LabeledNumberValue extends NumberValue {

    private static final String prefix;

    // Decodes the class's string constant
    static {
        // The prefix is decoded once at class load by XORing each character with one of seven
        // position-based masks combined with 120.
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 18;
                    break;
                case 1:
                    mask = 95;
                    break;
                case 2:
                    mask = 21;
                    break;
                case 3:
                    mask = 124;
                    break;
                case 4:
                    mask = 10;
                    break;
                case 5:
                    mask = 16;
                    break;
                default:
                    mask = 120;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (120 ^ mask));
            index++;
        } while (index < chars.length);
        prefix = new String(chars).intern();
    }

    public LabeledNumberValue(FormattedColumn owner, IndexedItemList parent) {
        super(owner, parent);
    }

    @Override
    public String toString() {
        // Prefix followed by the index, with no separator added here.
        return prefix + index;
    }
}
