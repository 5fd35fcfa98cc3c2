/*
 * Measures the pixel height of a font by laying out the sample text in `STRINGS[0]` and reading
 * the height of the result. Results are kept per font in a thread-local cache, so each font is
 * laid out at most once per thread. If layout fails, the failure is reported and a default height
 * is used.
 */
package com.quarelia;

import java.awt.Font;
import java.awt.Rectangle;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ThreadLocalCache;

@CacheImpl("com.quarelia.util.collections.mapcache.ThreadLocalHashMap()")
public class FontHeightCache {
    public static final String EMPTY = "";
    /**
     * Maps each font to its measured height; the cache is thread-local, so threads do not share
     * entries.
     */
    private static final ThreadLocalCache<Font, Integer> heightCache;
    /**
     * Index 0 is the sample text that gets laid out; index 1 is the prefix of the error report
     * sent when layout fails.
     */
    private static final String[] STRINGS;

    // decodes the class's string constants, then creates the cache
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '&';
        int offset = -1;
        if (packed.length() == 0) {
            STRINGS = decoded;
            heightCache = new ThreadLocalCache<>();
        } else while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 6;
                        break;
                    case 1:
                        mask = 10;
                        break;
                    case 2:
                        mask = 56;
                        break;
                    case 3:
                        mask = 123;
                        break;
                    case 4:
                        mask = 125;
                        break;
                    case 5:
                        mask = 55;
                        break;
                    default:
                        mask = 100;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (88 ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            STRINGS = decoded;
            heightCache = new ThreadLocalCache<>();
            break;
        }
    }

    public static int fontHeight(Font font) {
        Integer height = heightCache.get(font);
        if (height == null) {
            // The box is 1048576 * 4 = 4,194,304 pixels on each side, so the sample is not wrapped
            // or clipped and its bounds give the height of a single line.
            TextLayoutSettings layoutSettings = new TextLayoutSettings(new Rectangle(1048576 * 4, 1048576 * 4));
            layoutSettings.font = font;
            WrappedText layout = layoutSettings.layout(STRINGS[0]);
            if (layout == null) {
                ErrorReporter2.report((Object) (STRINGS[1] + layoutSettings));
                // A null layout falls back to 16 pixels, so callers always receive a usable
                // height.
                height = 16;
            } else {
                height = layout.getBounds().height;
            }
            // The fallback is stored just like a measured height, so a failed font is not laid out
            // again on this thread.
            heightCache.put2(font, height);
        }
        return height;
    }
}
