/*
 * Singleton data-type descriptor for images. The static block unpacks the names table and only
 * then creates INSTANCE. getName localizes names[1] through Messages, getSuffix returns names[0]
 * and createSchema reports MediaType.IMAGE. The factory methods return a new LegacySearchTask
 * value and a new ReportOptionsPanel editor.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.DataType2;
import com.quarelia.MediaType;
import com.quarelia.util.Messages;

public class ImageDescriptor extends DataType2<ImageDescriptor, LegacySearchTask, ReportOptionsPanel> {

    public static final ImageDescriptor INSTANCE;

    /**
     * Filled by the static block: index 0 is the suffix and index 1 is the message key for the
     * name.
     */
    private static final String[] names;

    static {
        // packed is a sequence of segments; the first segment's length is the char '!' (33), and
        // after each segment the next char gives the following segment's length. offset starts at
        // -1 and is incremented before each substring, so that length char is skipped. Trace: the
        // first pass reads chars 0 to 32 and leaves offset at 33; if more remains, the length is
        // read at 33 and the next segment starts at 34.
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char segmentLength = '!';
        int offset = -1;
        if (packed.length() > 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 11;
                        break;
                    case 1:
                        mask = 31;
                        break;
                    case 2:
                        mask = 122;
                        break;
                    case 3:
                        mask = 71;
                        break;
                    case 4:
                        mask = 84;
                        break;
                    case 5:
                        mask = 4;
                        break;
                    default:
                        mask = 75;
                        break;
                }
                // Each char is XORed with 5 ^ mask, where the mask cycles by index mod 7.
                chars[index] = (char) (chars[index] ^ (5 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += segmentLength;
            if (offset >= packedLength) {
                break;
            }
            segmentLength = packed.charAt(offset);
        }
        names = decoded;
        // INSTANCE is created after names is assigned, so getName and getSuffix never see a null
        // array.
        INSTANCE = new ImageDescriptor();
    }

    /**
     * Private constructor; all callers use INSTANCE.
     */
    private ImageDescriptor() {
    }

    @Override
    public String getName() {
        return Messages.get(names[1]);
    }

    @Override
    public MediaType createSchema() {
        return MediaType.IMAGE;
    }

    @Override
    public String getSuffix() {
        return names[0];
    }

    @Override
    public LegacySearchTask createValue() {
        return new LegacySearchTask();
    }

    @Override
    public ReportOptionsPanel createEditor(Callback4 callback, boolean headless) {
        return new ReportOptionsPanel(callback, headless);
    }

}
