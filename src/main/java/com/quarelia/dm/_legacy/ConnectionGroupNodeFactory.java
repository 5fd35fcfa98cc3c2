/*
 * Supplies a tree node factory for connection groups. createNode builds an empty
 * ConnectionGroupNode. The display name and icon come from string keys that a static initializer
 * unpacks once, when the class loads, and then hands to Messages and IconLoader.
 */
package com.quarelia.dm._legacy;

import javax.swing.Icon;

import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;

class ConnectionGroupNodeFactory extends LeafHolder {
    /**
     * Holds the unpacked keys: index 0 is the icon key and index 1 the message key for the name.
     */
    private static final String[] strings;

    // Decodes the string constants of this class
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char segmentLength = '\u001a';
        int pos = -1;
        // Each packed segment is preceded by a char holding its length. The first length is seeded
        // above, and after each segment the next char, if any, gives the following segment's
        // length.
        if (packed.length() > 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 58;
                        break;
                    case 1:
                        mask = 124;
                        break;
                    case 2:
                        mask = 35;
                        break;
                    case 3:
                        mask = 84;
                        break;
                    case 4:
                        mask = 81;
                        break;
                    case 5:
                        mask = 98;
                        break;
                    default:
                        mask = 100;
                        break;
                }
                // Each char is XORed with a key chosen by its position modulo 7 within the
                // segment, combined with a fixed constant.
                chars[j] = (char) (chars[j] ^ (27 ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos < packedLength) {
                segmentLength = packed.charAt(pos);
                continue;
            }
            break;
        }
        strings = decoded;
    }

    @Override
    public ItemNode createNode() {
        return new ConnectionGroupNode();
    }

    @Override
    public String getName() {
        // The name is localized through Messages from the second unpacked key.
        return Messages.lookup(strings[1]);
    }

    @Override
    public Icon getIcon() {
        return IconLoader.load(strings[0]);
    }
}
