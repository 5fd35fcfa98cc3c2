/*
 * Serves a text resource as an XML HTTP response: buildResponse takes a key from the request
 * query, rejects a missing key or one with a parent-directory segment, then reads the resource
 * through readText, readRaw and openResource. A shared INSTANCE is built once during static
 * initialization after the string table is filled, and the constructor passes a table entry to
 * PrefixedDocument as its prefix.
 */
package com.quarelia;

import java.io.IOException;

public class ResourceLoader7 extends com.quarelia.util.PrefixedDocument {
    static final private String[] strings;

    static {
        // Decode the string table
        String[] temp = new String[3];
        int temp_idx = 0;
        String encoded = "";
        int encoded_len = "".length();
        char part_len = 8;
        int pos = -1;
        if (encoded_len > 0) for (; ; ) {
            pos++;
            char[] dat = encoded.substring(pos, pos + part_len).toCharArray();
            int dat_len = dat.length;
            int dat_idx = 0;
            do {
                dat[dat_idx] = (char) (dat[dat_idx] ^
                        (93 ^ (dat_idx % 7 == 0 ? 120 : dat_idx % 7 == 1 ? 64 :
                                dat_idx % 7 == 2 ? 54 :
                                        dat_idx % 7 == 3 ? 49 : dat_idx % 7 == 4 ? 16 :
                                                dat_idx % 7 == 5 ? 98 : 116)));
                dat_idx++;
            } while (dat_idx < dat_len);
            temp[temp_idx++] = new String(dat).intern();
            pos += part_len;
            if (pos < encoded_len) {
                part_len = encoded.charAt(pos);
            } else {
                break;
            }
        }
        // strings must be assigned before INSTANCE is built, because the constructor reads
        // strings[0].
        strings = temp;
        DEFAULT_KEY = ResourceLoader7.strings[2];
        INSTANCE = new ResourceLoader7();
    }

    private static final String DEFAULT_KEY;

    /** The static singleton instance of this class. */
    public static final ResourceLoader7 INSTANCE;

    public static final String EMPTY = "";

    public static final String EMPTY_SUFFIX = "";

    public ResourceLoader7() {
        super(strings[0]);
    }

    @Override
    public com.quarelia.util.HttpResponse2 buildResponse(com.quarelia.util.HttpRequest2 request) {
        com.quarelia.bean.Bean[] bean_array = BeanDefaults.getDefaults();
        String key = request.queryParams.get(EMPTY);
        // A request without the key gets a bad request response, as does any key holding a '..'
        // segment.
        if (key == null || hasParentSegment(key)) {
            return request.badRequest();
        }
        String text = readText(key);
        com.quarelia.util.HttpResponse2 response = com.quarelia.util.HttpResponse2.xmlText(text).withDateNow();
        if (bean_array != null) {
            com.quarelia.bean.Bean.create(new String[5]);
        }
        return response;
    }

    private static boolean hasParentSegment(String key) {
        // Splits on both forward and back slashes and trims each part, so 'a/ .. /b' and 'a\..\b'
        // match while 'a..b' does not.
        for (String part : key.split("[/\\\\]")) {
            if (part.trim().equals("..")) {
                return true;
            }
        }
        return false;
    }

    private String readText(String key) {
        try {
            return readRaw(key);
        } catch (final IOException e) {
            throw com.quarelia.util.Errors.unchecked(e);
        }
    }

    private static String readRaw(String key) throws IOException {
        com.quarelia.util.res.Resource r = openResource(key);
        // A missing resource gives null text rather than an error.
        if (r == null) {
            return null;
        }
        return r.readText();
    }

    private static com.quarelia.util.res.Resource openResource(String key) {
        if (!key.startsWith(EMPTY_SUFFIX)) {
            key = EMPTY + key;
        }
        // The key is appended to a fixed table prefix before ResourceLoader2 opens it.
        return com.quarelia.util.res.ResourceLoader2.open(strings[1] + key);
    }
}
