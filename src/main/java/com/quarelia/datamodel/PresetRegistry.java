/*
 * Builds, once at class load, an insertion-ordered map of NamedSource entries keyed by name, plus
 * a parallel list of SingleJsonPath records. Each register() call adds one entry to each
 * collection. The static block registers two sources and also keeps them in defaultOption and
 * secondaryOption. The getters return read-only views of these collections.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PresetRegistry {
    private static final Map<String, NamedSource> registryMap;
    private static final List<SingleJsonPath> changeList;
    public static NamedSource defaultOption;
    public static NamedSource secondaryOption;

    /**
     * The view reflects the map but rejects writes.
     */
    public static final Map<String, NamedSource> getRegistry() {
        return Collections.unmodifiableMap(registryMap);
    }

    public static final List<SingleJsonPath> getChanges() {
        return Collections.unmodifiableList(changeList);
    }

    /**
     * A repeated name replaces the map entry while the change list still grows, so the two
     * collections can then differ in size.
     */
    private static NamedSource register(Map<String, NamedSource> registryMap2,
            List<SingleJsonPath> changeList2, NamedSource namedSource, String userJsonPath) {
        registryMap2.put(namedSource.name, namedSource);
        FieldMeta source = namedSource.getSource();
        // Pairs the source field's name with the given JSON path.
        changeList2.add(new SingleJsonPath(source.name, userJsonPath));
        return namedSource;
    }

    static {
        // Decode the stored strings
        String[] A = new String[5];
        int count = 0;
        String[] packed = { "", "" };
        int[] keys = { 92, 103 };
        int[] mask = { 123, 90, 81, 118, 56, 9, 32 };
        for (int part = 0; part < packed.length; part++) {
            String s = packed[part];
            // Every first chunk here is 13 chars; later chunk lengths come from the packed data.
            int length = 13;
            int pos = 0;
            if (s.length() > 0) while (true) {
                char[] chars = s.substring(pos, pos + length).toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    chars[i] ^= keys[part] ^ mask[i % 7];
                }
                A[count++] = new String(chars).intern();
                pos += length;
                if (pos >= s.length()) {
                    break;
                }
                length = s.charAt(pos++);
            }
        }

        // LinkedHashMap keeps registration order, so the default entry iterates before the
        // secondary one.
        registryMap = new LinkedHashMap<>();
        changeList = new ArrayList<>();
        // The default source is registered with an empty JSON path, unlike the secondary one.
        defaultOption = register(registryMap, changeList,
                                new NamedSource(new FieldMeta(A[2],
                                                                                            DataType2.STRING,
                                                                                            OpenExchangeRatesClient
                                                                                                    .createSource()), A[3]),
                                "");
        secondaryOption = register(registryMap, changeList, new NamedSource(new FieldMeta(A[4],
                                                                                                    DataType2.STRING,
                                                                                                    OpenExchangeRatesClient
                                                                                                            .createSource()), A[0]),
                                   A[1]);
    }
}
