/*
 * A singleton RestApiService. Its static block unpacks two strings from a packed literal: the
 * first becomes sourceName and the second is what getName2 returns. parseDocuments ignores its
 * arguments and lists one choice per ModelName constant, or only the first when ModelNameProvider
 * is enabled. INSTANCE is created last in the static block, after the strings exist.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.util.Messages;

public class HourlyIntervalProvider implements RestApiService {

    final static String sourceName;

    /**
     * The only instance; the private constructor prevents others.
     */
    public static final HourlyIntervalProvider INSTANCE;

    private HourlyIntervalProvider() {
        // Enforce singleton
    }

    @Override
    public String getName2() {
        return strings[1];
    }

    @Override
    public final boolean isSupported() {
        return false;
    }

    @Override
    public List<ChoiceMeta> parseDocuments(List<ReflectiveBean> documents, String key, Locale locale, String licenseKey) throws Exception {
        
        // None of the parameters are read; the result depends only on ModelName and message
        // lookups.
        ArrayList<ChoiceMeta> arr = new ArrayList<ChoiceMeta>();
        
        // Read once, before the loop.
        boolean firstOnly = ModelNameProvider.isEnabled();
        for (ModelName model : ModelName.values()) {
            // The value is internalName, with labelKey and its localized text from
            // Messages.lookup; the last argument is null.
            arr.add(ChoiceMeta.of(model.internalName, model.labelKey, Messages.lookup(model.labelKey), null));
            if (firstOnly)
                break;
        }
        
        return arr;
    }
    
    @Override
    public ArrayCache getDescriptor() {
        return ArrayCache.HOURLY;
    }

    private final static String strings[];

    static {
        // Chunks are read in sequence: the first has length 21, and after each chunk the next char
        // gives the following chunk's length and is skipped, e.g. a chunk at 0–20 makes the char
        // at 21 the next length, with that chunk starting at 22.
        String packed = "";
        // Room for exactly two chunks; a third would throw ArrayIndexOutOfBoundsException.
        String[] decoded = new String[2];
        int count = 0;
        int chunkLength = 21;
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
        sourceName = strings[0];
        INSTANCE = new HourlyIntervalProvider();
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
                    mask = 112;
                    break;
                case 1:
                    mask = 118;
                    break;
                case 2:
                    mask = 98;
                    break;
                case 3:
                    mask = 118;
                    break;
                case 4:
                    mask = 12;
                    break;
                case 5:
                    mask = 88;
                    break;
                default:
                    mask = 98;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (117 ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
