/*
 * Holds two shared settings, each built from a decoded name and turned on by default unless debug
 * mode is on.
 */
package com.quarelia.pub;

import com.quarelia.util.DebugSettings;
import com.quarelia.util.Setting;

public class FilterConstants {

    public static final Setting altOption;

    public static final Setting defaultOption;

    static {
        final String[] decoded = new String[2];
        int count = 0;
        final String encoded = "";
        final int encodedLength = encoded.length();
        char segmentLength = '\b';
        int position = -1;
        final int[] mask = {126, 22, 104, 68, 31, 55, 126};
        // Walks the encoded text segment by segment; each segment's length comes from the char
        // right after the previous segment, and the first segment's length is preset.
        if (encoded.length() > 0) while (true) {
            position++;
            final char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
            final int key = 109;
            int index = 0;
            do {
                // Each char is XORed with the fixed key combined with a mask entry that repeats
                // every seven characters.
                chars[index] ^= (key ^ mask[index % 7]);
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            if (position >= encodedLength) {
                break;
            }
            segmentLength = encoded.charAt(position);
        }
        altOption = new Setting(decoded[1], !DebugSettings.isDebugMode());
        defaultOption = new Setting(decoded[0], !DebugSettings.isDebugMode());
    }
}
