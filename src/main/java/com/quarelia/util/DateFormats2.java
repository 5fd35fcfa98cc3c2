/*
 * Formats dates with patterns held in a static two-entry array that the static block fills before
 * any call. now() formats the current moment in the system default zone with the first pattern.
 * formatDate(long) formats a millisecond timestamp with the second pattern. configure only hands
 * its argument to DateFormatCache.logWithTime, and reset passes an empty string to it.
 */
package com.quarelia.util;

import com.quarelia.SeeAlso;

import java.util.Date;

public class DateFormats2 {

    @SeeAlso("com.quarelia.util.regional.TimeZones._system()")
    public static String now() {
        return DateFormatCache.formatWithZone(patterns[0], SystemTimeZones.systemDefault()).format(new Date());
    }

    @Deprecated
    public static String formatDate(final long when) {
        return DateFormatCache.formatFor(patterns[1]).format(new Date(when));
    }

    public static void reset() {
        configure("");
    }

    public static void configure(final String newPatterns) {
        DateFormatCache.logWithTime(newPatterns);
    }

    private static final String[] patterns;

    static {
        // The packed text holds length-prefixed segments: the first length is given directly, and
        // each later length is the character that follows the previous segment.
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char segmentLength = '\u0013';
        int offset = -1;
        while (!packed.isEmpty()) {
            offset++;
            char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 15;
                        break;
                    case 1:
                        mask = 24;
                        break;
                    case 2:
                        mask = 105;
                        break;
                    case 3:
                        mask = 89;
                        break;
                    case 4:
                        mask = 98;
                        break;
                    case 5:
                        mask = 116;
                        break;
                    default:
                        mask = 91;
                        break;
                }
                // Each character is XORed with 33 combined with a mask that cycles through seven
                // values by position.
                chars[pos] = (char) (chars[pos] ^ (33 ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            // Stops once the offset reaches the end of the packed text; otherwise the character
            // there gives the next segment's length.
            if ((offset += segmentLength) < packedLength) {
                segmentLength = packed.charAt(offset);
            } else {
                break;
            }
        }
        patterns = decoded;
    }

}
