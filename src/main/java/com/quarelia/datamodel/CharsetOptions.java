/*
 * Offers every charset the running JVM knows as a list of choices, each with its name, its display
 * name in the base locale and its display name in the caller's locale, sorted so a fixed set of
 * preferred names comes first. The preferred names, headed by the platform charset, are built once
 * in the static block together with the one shared instance. The string table must be filled
 * before either of them, and parseDocuments reads the preferred names on every call.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.util.Charsets;
import com.quarelia.util.Locales;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class CharsetOptions
implements RestApiService {
    /**
     * Assigned last in the static block, after orderedNames; the constructor is private, so this
     * is the only instance.
     */
    public static final CharsetOptions INSTANCE;
    public static final String EMPTY = "";
    /**
     * Preferred charset names, where a name's index is its sort rank, so earlier names sort first.
     */
    private static final String[] orderedNames;
    private static final String[] strings;

    // Decodes the string table from its masked, length-prefixed chunks.
    static {
        // Holds seven entries, so the indices read below and in getName2 must stay within that
        // size.
        String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\f';
        int pos = -1;
        int key = 35;
        boolean lastBlock = false;
        if (packed.length() > 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 111;
                        break;
                    case 1:
                        mask = 13;
                        break;
                    case 2:
                        mask = 119;
                        break;
                    case 3:
                        mask = 99;
                        break;
                    case 4:
                        mask = 27;
                        break;
                    case 5:
                        mask = 69;
                        break;
                    default:
                        mask = 109;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\n';
            pos = -1;
            key = 35;
            lastBlock = true;
        }
        strings = decoded;
        // The platform charset takes rank 0, ahead of every entry taken from the table.
        orderedNames = new String[]{Charsets.platformCharset().name(), strings[4], strings[5], strings[3], strings[0], strings[1], strings[6]};
        INSTANCE = new CharsetOptions();
    }

    private CharsetOptions() {
    }

    @Override
    public final boolean isSupported() {
        return false;
    }

    @Override
    public String getName2() {
        return strings[2];
    }

    @Override
    public List<ChoiceMeta> parseDocuments(List<ReflectiveBean> beans, String bindKey, Locale locale, String documentsKey) throws Exception {
        final ArrayList<ChoiceMeta> arrayList = new ArrayList<>();
        // availableCharsets returns a map sorted by canonical name, which is the order unranked
        // charsets keep through the stable sort below.
        Map<String, Charset> map = Charset.availableCharsets();
        for (Charset charset : map.values()) {
            ChoiceMeta choiceMeta = ChoiceMeta.create(charset.name(), charset.displayName(Locales.BASE_LOCALE), charset.displayName(locale), null);
            arrayList.add(choiceMeta);
        }
        // Case-insensitive keys let a preferred name match a charset name that differs only in
        // case; if two preferred names match alike, put keeps the later index.
        final TreeMap<String, Integer> treeMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (int n = 0; n < orderedNames.length; ++n) {
            treeMap.put(orderedNames[n], n);
        }
        // Preferred charsets first, in the order of orderedNames; the rest keep their order.
        Collections.sort(arrayList, new Comparator<ChoiceMeta>() {

            @Override
            public int compare(ChoiceMeta charset1, ChoiceMeta charset2) {
                Integer n = treeMap.get(charset1.value);
                if (n == null) {
                    n = Integer.MAX_VALUE;
                }
                Integer n3 = treeMap.get(charset2.value);
                if (n3 == null) {
                    n3 = Integer.MAX_VALUE;
                }
                // Ranks are 0 to 6 or Integer.MAX_VALUE, so the difference cannot overflow: rank 1
                // against an unranked charset gives a negative result, and two unranked charsets
                // give 0.
                return n - n3;
            }
        });
        return arrayList;
    }

    @Override
    public ArrayCache getDescriptor() {
        return ArrayCache.DAILY;
    }
}
