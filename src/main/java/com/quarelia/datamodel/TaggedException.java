/*
 * An ApplicationException whose message is localized text from Messages.get, followed by a
 * separator string and the tags when tags are non-null. The two strings are unpacked in the static
 * block by the usual chunk scheme, with a first chunk of length 3.
 */
package com.quarelia.datamodel;

import com.quarelia.ApplicationException;
import com.quarelia.util.Messages;

public class TaggedException extends ApplicationException {
    
    TaggedException(String tags) {
        // Null tags give the base text only; an empty tags string still appends the separator with
        // nothing after it.
        super(Messages.get(strings[1]) + (tags == null ? "" : strings[0] + tags));
    }

    /** The exception for work that cannot start while the workflow is busy; the tags name what waited. */
    public static TaggedException busy(String tags) {
        // Same as the constructor; exists as a public way in, since the constructor is
        // package-private.
        return new TaggedException(tags);
    }

    private final static String strings[];

    static {
        String packed = "";
        String[] decoded = new String[2];
        int count = 0;
        int chunkLength = 3;
        int offset = 0;
        if (packed.length() > 0) while (true) {
            decoded[count++] = decode(packed.substring(offset, offset + chunkLength).toCharArray());
            offset += chunkLength;
            if (offset >= packed.length()) {
                break;
            }
            chunkLength = packed.charAt(offset);
            offset++;
        }
        strings = decoded;
    }

    /**
     * Reverses the XOR masking of an embedded string.
     */
    private static String decode(char[] chars) {
        // Each char is changed in place with a mask chosen by index % 7, and the interned result
        // is returned.
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 11;
                    break;
                case 1:
                    mask = 99;
                    break;
                case 2:
                    mask = 25;
                    break;
                case 3:
                    mask = 74;
                    break;
                case 4:
                    mask = 117;
                    break;
                case 5:
                    mask = 78;
                    break;
                default:
                    mask = 46;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (106 ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
            
}
