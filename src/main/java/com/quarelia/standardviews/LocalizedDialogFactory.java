/*
 * Export handler that recognises a single file name and loads a view from a resource, giving the
 * view the name the caller supplies. Its display name, its toString text and the recognised file
 * name all come from a three-entry table that the static initializer builds once. getName and
 * toString pass their table entries through Messages.
 */
package com.quarelia.standardviews;

import java.awt.Component;

import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;

class LocalizedDialogFactory implements ExportHandler {

    @Override
    public String getName() {
        return Messages.get(strings[1]);
    }

    
    @Override
    public String toString() {
        return Messages.get(strings[2]);
    }

    @Override
    public boolean supports(String fileName) {
        // Case is ignored, so any capitalisation of the table's first entry matches.
        return fileName.equalsIgnoreCase(strings[0]);
    }

    @Override
    public StandardView7 load(Component parent, Resource rsrc, String name) throws Exception {
        StandardView7 view = ViewLoader.loadView(rsrc);
        // The name is set after loading, so the returned view carries the caller's name.
        view.setName(name);
        return view;
    }
    
    private static final String[] strings;

    static {
        // Decode the string table: a packed string of length-prefixed, XOR-masked segments
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int segmentLength = 3;
        int pos = -1;
        // The first segment is 3 chars long; each later segment's length is the char value stored
        // just before it.
        if (packed.length() != 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
            int j = 0;
            do {
                int mask;
                // The mask is chosen by index modulo 7, so the XOR pattern repeats every seven
                // chars.
                switch (j % 7) {
                    case 0:
                        mask = 79;
                        break;
                    case 1:
                        mask = 92;
                        break;
                    case 2:
                        mask = 63;
                        break;
                    case 3:
                        mask = 127;
                        break;
                    case 4:
                        mask = 98;
                        break;
                    case 5:
                        mask = 103;
                        break;
                    default:
                        mask = 87;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (62 ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += segmentLength;
            // A char left after a segment holds the next segment's length; otherwise decoding
            // stops.
            if (pos < packedLength) {
                segmentLength = packed.charAt(pos);
                continue;
            }
            break;
        }
        strings = decoded;
    }
}
