/*
 * Converts between legacy resources and location options, with subclasses doing each direction and
 * forLegacy picking one. forLegacy asks each registered provider group's converter in turn and
 * returns the first that reports support; if none does, it shows a notice naming the resource root
 * and returns null. A static int array, set and read through two accessors, is cleared during
 * class initialization.
 */
package com.quarelia.datamodel;

import com.quarelia.FileLocationOptions2;
import com.quarelia.Resource2;
import com.quarelia.FileLocationOptionsGroup;

public abstract class LegacyOptionsConverter<OPTIONS extends FileLocationOptions2, LEGACY extends Resource2> {

    /**
     * Returns null without a notice when legacy is null; registry order decides which converter
     * wins when several match.
     */
    public static LegacyOptionsConverter forLegacy(Resource2 legacy) {
        if (legacy == null) {
            return null;
        }
        for (FileLocationOptionsGroup providers : com.quarelia.ProviderRegistry.getProviders()) {
            LegacyOptionsConverter converters = LocationConverters.forType(providers);
            if (converters != null && converters.supports(legacy)) {
                return converters;
            }
        }
        com.quarelia.util.MessageDialogs.showNotice(strings[0], strings[1] + legacy.getRoot().getName() + strings[2]);
        return null;
    }

    public abstract boolean supports(Resource2 legacy);

    public abstract OPTIONS toOptions(LEGACY legacy, Logger2 logger2);

    public abstract LEGACY toLegacy(OPTIONS options);
    private static final String[] strings;
    static {
        // Each chunk is XOR-decoded with a position-dependent key; a length char follows each chunk
        final String[] decoded = new String[3];
        int index = 0;
        final String packed = "";
        final int packedLength = packed.length();
        int chunkSize = 22;
        int offset = -1;
        if (packed.length() > 0) while (true) {
            offset++;
            final char[] chars = packed.substring(offset, offset + chunkSize).toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                final int keyChar = pos % 7 == 0 ? 98 : pos % 7 == 1 ? 116 : pos % 7 == 2 ? 49 : pos % 7 == 3 ? 36 : pos % 7 == 4 ? 53 : pos % 7 == 5 ? 45 : 119;
                chars[pos] = (char) (chars[pos] ^ (61 ^ keyChar));
            }
            decoded[index++] = new String(chars).intern();
            offset += chunkSize;
            if (offset >= packedLength) {
                break;
            }
            chunkSize = packed.charAt(offset);
        }
        strings = decoded;
        // Runs at the end of class initialization; marker has no initializer, so nothing resets it
        // afterward.
        setMarker(null);
    }
    private static int[] marker;

    /**
     * Stores the reference as given, so every caller shares the same array.
     */
    public static void setMarker(final int[] marker) {
        LegacyOptionsConverter.marker = marker;
    }

    public static int[] getMarker() {
        return LegacyOptionsConverter.marker;
    }
}
