/*
 * A value link label over a collection that makes its owning DataSetSelectionPanel reload its
 * items whenever the value is set, and that renders as the value's text wrapped between two
 * strings from its table.
 */
package com.quarelia.standardviews;

import com.quarelia.ValueLinkLabel;

import java.util.Collection;

class ObservedCollection extends ValueLinkLabel {
    final DataSetSelectionPanel owner;

    private static final String[] strings;

    // Decodes the string table.
    static {
        // Two entries are made: the packed text is cut into chunks, the first two chars long and
        // each later one as long as the char value that ends the previous chunk, and each char is
        // XORed with 1 XOR a key chosen by its index modulo 7.
        final String[] decoded = new String[2];
        int count = 0;
        final String packed = "";
        final int packedLength = packed.length();
        int chunkLength = 2;
        int pos = -1;
        if (packed.length() != 0) while (true) {
            pos++;
            final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                final int key;
                switch (index % 7) {
                    case 0: key = 94; break;
                    case 1: key = 65; break;
                    case 2: key = 49; break;
                    case 3: key = 66; break;
                    case 4: key = 51; break;
                    case 5: key = 72; break;
                    default: key = 25; break;
                }
                chars[index] = (char) (chars[index] ^ (1 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        strings = decoded;
    }

    ObservedCollection(final DataSetSelectionPanel owner, final Collection source, final Object target, final String property) {
        super(source, target, property);
        this.owner = owner;
    }
    
    @Override
    public void setValue(final Object value) {
        super.setValue(value);
        // Runs after the base setter so the reload sees the new value.
        this.owner.reloadItems();
    }

    @Override
    public String toString() {
        // A null value throws NullPointerException here.
        final String txt = this.getValue().toString();
        // strings[1] comes before the value and strings[0] after it.
        return strings[1] + txt + strings[0];
    }
}
