/*
 * Exposes a fixed list of choices, built from the field registry, as a RestApiService singleton.
 * The list is built once at class load from every NamedSource in FieldRegistry.byName, in that
 * map's iteration order. parseDocuments returns a read-only view of the list whatever its
 * arguments are. isSupported always returns false, and the descriptor is ArrayCache.DAILY.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class GeonamesAddressFieldsSource implements RestApiService {
    private static final String sourceName = decode("");
    public static final String NAME_FIELD = "GeonamesAddressFields";
    /**
     * The private constructor makes this the only instance.
     */
    public static final GeonamesAddressFieldsSource INSTANCE = new GeonamesAddressFieldsSource();

    /**
     * Shared by all callers; it is exposed only through fieldList, wrapped as unmodifiable.
     */
    private static final ArrayList<ChoiceMeta> fields = new ArrayList<>();
    static {
        for(NamedSource value : FieldRegistry.byName.values()) {
            ChoiceMeta field = ChoiceMeta.create(value.getName(), value.getSource().name, value.getSource().getDescription());
            fields.add(field);
        }
    }

    private GeonamesAddressFieldsSource() {
    }

    @Override
    public String getName2() {
        return sourceName;
    }

    private static List<ChoiceMeta> fieldList() {
        return Collections.unmodifiableList(fields);
    }

    @Override
    public final boolean isSupported() {
        return false;
    }

    @Override
    public List<ChoiceMeta> parseDocuments(List<ReflectiveBean> list, String serviceUrl, Locale locale, String locationBeanPath) throws Exception {
        return fieldList();
    }
    /**
     * Returns a new list on each call, so callers may change it without touching the shared
     * choices.
     */
    public ArrayList<String> getFieldNames() {
        ArrayList<String> fieldNames= new ArrayList<>();
        for(ChoiceMeta field:fieldList()){
            fieldNames.add(field.value);
        }
        return fieldNames;
    }
    @Override
    public ArrayCache getDescriptor() {
        return ArrayCache.DAILY;
    }

    // Decodes an XOR-obfuscated string.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        // The length check keeps an empty input from indexing past the array; the key cycles with
        // the position modulo 7.
        if (chars.length > 0) do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 2;
                    break;
                case 4:
                    key = 82;
                    break;
                case 5:
                    key = 20;
                    break;
                default:
                    key = 63;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (65 ^ key));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

}
