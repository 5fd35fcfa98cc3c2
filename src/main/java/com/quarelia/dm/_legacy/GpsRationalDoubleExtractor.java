/*
 * Turns a GPS position, stored as a rational array plus a reference string in two tags chosen at
 * construction, into degrees through IconButtonUi.toDegrees. It returns null when there is no GPS
 * directory or when reading throws a MetadataException. The static block prepares the text prefix
 * used by toString.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.drew.metadata.Metadata;
import com.drew.metadata.MetadataException;
import com.drew.metadata.exif.GpsDirectory;

class GpsRationalDoubleExtractor extends MetadataExtractor<Double> {
    private final int rationalTag;
    private final int refTag;
    /**
     * Prefix for toString, filled once by the static initializer.
     */
    private static final String strings;

    static {
        char[] chars = "".toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] buffer = chars;
        int key = 68;
        int pending;
        // A single character starts in the transform state and longer arrays start in the check
        // state, so the loop alternates between transforming one character and testing whether all
        // have been done.
        if (charCount <= 1) {
            pending = 0;
        } else {
            pending = 1;
        }
        if (chars.length == 0) { strings = new String(buffer).intern(); } else while (true) {
            if (pending == 0) {
                int xorKey = key;
                char[] target = buffer;
                int targetIndex = charIndex;
                while (true) {
                    char[] output = target;
                    int outputIndex = targetIndex;
                    int keyValue = xorKey;
                    char original = target[targetIndex];
                    int salt;
                    // The salt cycles through seven values by character index; e.g. index 9 gives
                    // 9 % 7 = 2 and salt 1, so that character is XORed with 68 ^ 1 = 69.
                    switch (charIndex % 7) {
                        case 0:
                            salt = 50;
                            break;
                        case 1:
                            salt = 23;
                            break;
                        case 2:
                            salt = 1;
                            break;
                        case 3:
                            salt = 45;
                            break;
                        case 4:
                            salt = 26;
                            break;
                        case 5:
                            salt = 42;
                            break;
                        default:
                            salt = 93;
                            break;
                    }
                    output[outputIndex] = (char) (original ^ (keyValue ^ salt));
                    charIndex++;
                    // The key is never zero here, so each pass transforms exactly one character
                    // before going back to the check state.
                    if (key != 0) {
                        break;
                    }
                    xorKey = key;
                    target = buffer;
                    targetIndex = key;
                }
                pending = 1;
                continue;
            }
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int keyCopy = key;
            limit = limitCopy;
            // Once the index reaches the array length, the transformed array is interned and
            // stored.
            if (limitCopy <= charIndex) {
                String value = new String(buffer).intern();
                int finalLimit = limit;
                strings = value;
                break;
            }
            pending = 0;
        }
    }

    /**
     * The first tag names the rational array, the second the reference string.
     */
    GpsRationalDoubleExtractor(int i, int i2) {
        this.rationalTag = i;
        this.refTag = i2;
    }

    @Override
    public Double extract(Metadata metadata, FormatSettings localeFormat) throws MetadataException {
        GpsDirectory gpsDirectory = (GpsDirectory) metadata.getDirectory(GpsDirectory.class);
        Double d = null;
        if (gpsDirectory != null) {
            try {
                // Any MetadataException from reading either tag is swallowed, and null is
                // returned.
                Double value = IconButtonUi.toDegrees(gpsDirectory.getRationalArray(this.rationalTag), gpsDirectory.getString(this.refTag));
                return value;
            } catch (MetadataException e) {
            }
        }
        return d;
    }

    @Override
    public String toString() {
        // Appends the rational tag in upper-case hexadecimal using invariant locale rules, e.g.
        // tag 20 becomes 14 and tag 26 becomes 1A.
        return strings + Integer.toHexString(this.rationalTag).toUpperCase(com.quarelia.util.Locales.INVARIANT);
    }
}
