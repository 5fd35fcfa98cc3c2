/*
 * Handles a request for the health page. It first empties the temporary file cache and then
 * returns a URL to the health endpoint rather than a page body. The URL's query carries the number
 * of deleted files and an expiry of 20 minutes. Every query key, message and URL prefix comes from
 * the strings table. decodeStrings fills that table once when the class loads, by unpacking two
 * packed literals.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.ent.omniserver.ErrorHandler2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.MultiMap;
import com.quarelia.util.TempFileCache;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class HealthStatusFetcher extends BaseRequestHandler {

    public HealthStatusFetcher(ErrorHandler2 errorHandler) {
        super(errorHandler);
    }

    @Override
    public String renderBody(final HttpRequest2 request) {

        BaseHandler.check();

        
        // clear the temp cache before loading the "health" page
        int deleted;
        try {
            // The count returned by clearAll is passed on to the health page in the query, so the
            // page can report how many files were removed.
            deleted = TempFileCache.clearAll();
        } catch (IOException e1) {
            // An IOException from clearing the cache is rethrown unchecked, which stops the URL
            // from being built at all.
            throw new RuntimeException(strings[0], e1);
        }
        
        
        final MultiMap queryParts = new MultiMap();
        queryParts.put(strings[1], String.valueOf(deleted));
        // The expiry is written into the same query map, so appendQuery emits it together with the
        // deleted count.
        BaseRequestHandler.setExpiry(queryParts, TimeUnit.MINUTES, 20L);

        final String url = appendQuery(strings[3] + ServiceEndpoint.HEALTH.getPath(), queryParts);

        if (Bean.getInstance() == null) {
            BaseHandler.check("");
        }

        return url;
    }

    public static String getQueryValue(final HttpRequest2 request) {
        return request.queryParams.get(strings[2]);
    }

    // unpacks length-prefixed entries from two packed literals
    private static String[] decodeStrings() {
        // The table has room for four entries. The second unpack continues at the count returned
        // by the first, so both literals fill one shared array.
        String[] result = new String[4];
        int count = unpack("", 37, 41, result, 0);
        unpack("", 6, 63, result, count);
        return result;
    }

    private static int unpack(String packed, int firstLength, int seed, String[] out, int count) {
        int length = packed.length();
        int chunkLength = firstLength;
        int pos = -1;
        // Returning early on an empty literal matters because decode's do-while reads index 0
        // before any length check.
        if (packed.isEmpty()) return count;
        while (true) {
            pos++;
            out[count++] = decode(packed.substring(pos, pos + chunkLength), seed);
            pos += chunkLength;
            if (pos >= length) {
                return count;
            }
            // After each chunk, the char at pos holds the length of the next chunk, and pos++ then
            // skips it. For example, with a first length of 37 the first chunk is indices 0 to 36,
            // index 37 gives the next length, and that chunk starts at index 38.
            chunkLength = packed.charAt(pos);
        }
    }

    // each char is XORed with the seed and a seven-value rotating key
    private static String decode(String encoded, int seed) {
        int[] key = {107, 88, 1, 119, 118, 35, 55};
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            chars[i] = (char) (chars[i] ^ (seed ^ key[i % 7]));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    /**
     * This field is initialised last, but the call it makes uses only local arrays and parameters,
     * so the declaration order causes no problem.
     */
    private static final String[] strings = decodeStrings();
}
