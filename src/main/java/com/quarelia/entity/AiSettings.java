/*
 * Builds one shared API module instance whose namespace metadata comes from a two-entry string
 * table and whose exposure scope includes JS beans but excludes public JSON; once started, it
 * enables itself for UploadSourceFilesResponse. The static block fills the table before running
 * the private constructor, which reads strings[0] and strings[1].
 */
package com.quarelia.entity;

import com.quarelia.bean.ExposureSettings;
import com.quarelia.bean.restapi.ApiModule;
import com.quarelia.bean.restapi.NamespaceUsageMeta;

public class AiSettings extends ApiModule {

    public static final String DEFAULT_VALUE = "";

    public static final AiSettings INSTANCE;

    private AiSettings() {
        super(new NamespaceUsageMeta(strings[0], strings[1]).markExchangedObfuscatedJson()
            .addScope(new ExposureSettings().includeJsBeans().excludePublicJson()));
    }

    @Override
    protected void onStart() {
        enableFor(UploadSourceFilesResponse.class);
    }

    private static final String[] strings;
    static {
        final String packed = "";
        final String[] res = new String[2];
        int res_idx = 0;
        int chunk_len = 14;
        int pos = 0;
        // Unpacks consecutive chunks into res: the first has a fixed length of 14, and each later
        // one is preceded by a char whose code is its length, so a char with code 9 at position 14
        // makes the next substring run from 15 to 24.
        if (packed.length() != 0) while (true) {
            res[res_idx++] = decode(packed.substring(pos, pos + chunk_len));
            pos += chunk_len;
            if (pos >= packed.length()) {
                break;
            }
            // each following chunk is prefixed by its length
            chunk_len = packed.charAt(pos);
            pos++;
        }
        strings = res;
        INSTANCE = new AiSettings();
    }

    // Decodes one packed chunk; the first char is always processed.
    private static String decode(final String chunk) {
        final char[] chars = chunk.toCharArray();
        int i = 0;
        do {
            final int mask;
            switch (i % 7) {
                case 0:
                    mask = 97;
                    break;
                case 1:
                    mask = 82;
                    break;
                case 2:
                    mask = 39;
                    break;
                case 3:
                    mask = 31;
                    break;
                case 4:
                    mask = 44;
                    break;
                case 5:
                    mask = 86;
                    break;
                default:
                    mask = 12;
                    break;
            }
            // Each char is XORed with 110 combined with a mask that cycles every seven positions,
            // so chars 0 and 7 share a mask, and applying the same step twice gives back the
            // input.
            chars[i] = (char) (chars[i] ^ (110 ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
