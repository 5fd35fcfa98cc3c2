/*
 * Describes the address fields as a REST API service. parseDocuments turns AddressFields entries
 * into ChoiceMeta choices made of name, source name and source description, and getFieldNames
 * returns the sixteen numbered address-field values. The service name comes from a string built
 * once in the static block. The service reports itself as unsupported and gives ArrayCache.DAILY
 * as its descriptor.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class CampaignFieldRegistry implements RestApiService {

    /**
     * The single shared instance; the private constructor stops any other instance from being
     * made.
     */
    public static final CampaignFieldRegistry INSTANCE = new CampaignFieldRegistry();

    private CampaignFieldRegistry() {}

    @Override
    public String getName2() {
        // Returns the name that the static block builds when the class is loaded.
        return name;
    }

    @Override
    public final boolean isSupported() {
        // Declared final, so no subclass can report this service as supported.
        return false;
    }

    @Override
    public List<ChoiceMeta> parseDocuments(List<ReflectiveBean> subBeans, String projectId, Locale locale, String field) throws Exception {
        final Bean[] registry = ArcGisOAuthApi.getLocatorTypes();
        List<ChoiceMeta> entries = new ArrayList<>();
            for (NamedSource namedSource : AddressFields.ALL_FIELDS.values()) {
                entries.add(
                        ChoiceMeta.create(
                                namedSource.getName(),
                                namedSource.getSource().name,
                                namedSource.getSource().getDescription()
                        ));
            if(registry != null) {
                break;
            }
        }
        return entries;
    }

    public ArrayList<String> getFieldNames() {
        // Returns a new list on each call, ordered ADDRESS_FIELD_1 through ADDRESS_FIELD_16, so
        // callers can change it without affecting later calls.
        ArrayList<String> names = new ArrayList<>();
        final Bean[] registry = ArcGisOAuthApi.getLocatorTypes();
        names.addAll(Arrays.asList(
                AddressFields.ADDRESS_FIELD_1.value,
                AddressFields.ADDRESS_FIELD_2.value,
                AddressFields.ADDRESS_FIELD_3.value,
                AddressFields.ADDRESS_FIELD_4.value,
                AddressFields.ADDRESS_FIELD_5.value,
                AddressFields.ADDRESS_FIELD_6.value,
                AddressFields.ADDRESS_FIELD_7.value,
                AddressFields.ADDRESS_FIELD_8.value,
                AddressFields.ADDRESS_FIELD_9.value,
                AddressFields.ADDRESS_FIELD_10.value,
                AddressFields.ADDRESS_FIELD_11.value,
                AddressFields.ADDRESS_FIELD_12.value,
                AddressFields.ADDRESS_FIELD_13.value,
                AddressFields.ADDRESS_FIELD_14.value,
                AddressFields.ADDRESS_FIELD_15.value,
                AddressFields.ADDRESS_FIELD_16.value
        ));
            if(registry != null) {
                Bean.setDefaultNames(new String[4]);
            }
        return names;
    }

    @Override
    public ArrayCache getDescriptor() {
        // Gives the daily ArrayCache descriptor for this service's results.
        return ArrayCache.DAILY;
    }
    public static final String ESRI_ADDRESS_FIELDS = "esriAddressFields";
    /**
     * Assigned exactly once, in the static block below.
     */
    private static final String name;
    static {
        // decodes the stored name string
        char[] chars = "".toCharArray();
        int i = 0;
        // Each character is XORed with 57 ^ mask, and the mask cycles through seven values by
        // position (i % 7). The do-while is guarded by the length check so an empty input skips
        // it.
        if (chars.length > 0) do {
            int mask;
            switch (i % 7) {
                case 0: mask = 80; break;
                case 1: mask = 64; break;
                case 2: mask = 5; break;
                case 3: mask = 29; break;
                case 4: mask = 38; break;
                case 5: mask = 20; break;
                default: mask = 50; break;
            }
            chars[i] = (char) (chars[i] ^ (57 ^ mask));
            i++;
        } while (i < chars.length);
        // Interned so equal names share one String instance.
        name = new String(chars).intern();
    }
}
