package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.OAuthConnectorOptions;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.ContextException;

import java.util.List;
import java.util.Map;

public abstract class ServiceDefinition<OPTIONS extends GeocodeReportOptions> {

    private static int[] table;

    private static final String[] strings;

    static {
        setTable(new int[5]);
        final String encoded = "";
        final String[] decoded = new String[3];
        int count = 0;
        int chunkLength = 14;
        int offset = -1;
        if (encoded.length() > 0) while (true) {
            offset++;
            final char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (14 ^ mask(index)));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset >= encoded.length()) {
                break;
            }
            chunkLength = encoded.charAt(offset);
        }
        strings = decoded;
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 23;
            case 1:
                return 29;
            case 2:
                return 16;
            case 3:
                return 98;
            case 4:
                return 113;
            case 5:
                return 46;
            default:
                return 64;
        }
    }

    /**
     * Hook for a block and its options; does nothing by default.
     */
    public void configure(Block block, OPTIONS options) throws ContextException {
    }

    /**
     * Gets the name of this service.
     */
    public abstract String getName();

    /**
     * Creates a {@link AbstractRowLoader} for the specified options and context.
     */
    public abstract AbstractRowLoader createRunner(final OPTIONS options, final ExecutionContext2 context) throws Exception;

    /**
     * Returns the input fields for the specified options.
     */
    public abstract List<NamedSource> getInputFields(OPTIONS options);

    /**
     * Returns the output fields for the specified options.
     */
    public abstract List<FieldMeta> getOutputFields(OPTIONS options);

    /**
     * Returns the defaults for the specified options.
     */
    public abstract Map<String, String> getDefaults(OPTIONS options);

    /**
     * Returns the plan (if any) for the specified options; none by default.
     */
    @SuppressWarnings("unused")
    public OAuthConnectorOptions getPlan(OPTIONS options) {
        return null;
    }

    protected String buildKey(String fieldName) {
        return new StringBuilder(fieldName).append(strings[1]).append(LegacySingleton.INSTANCE.getRoot()).append("").toString();
    }

    /**
     * Resolves the names specified by {@code selectedFieldNames} against {@code targetFields}, building keys with
     * {@link #buildKey(String)}.
     *
     * @param selectedFieldNames the names of the selected fields
     * @param targetFields       the fields to resolve against
     * @return the chosen {@link FieldMeta items}
     */
    protected List<FieldMeta> getSelectedServiceFieldMeta(List<String> selectedFieldNames, Map<String, NamedSource> targetFields) {
        return ItemLookup.resolveNames(selectedFieldNames, targetFields, this::buildKey);
    }

    public void merge(GeocodeReportOptions dest, GeocodeReportOptions src) {
    }

    public abstract String getServiceName();

    /**
     * Create the service field.
     *
     * @return the created field
     */
    protected NamedSource createServiceField() {
        return new NamedSource(new FieldMeta(strings[0], DataType2.STRING, ExtendedMetaUtils.ofSourceName(getServiceName())), strings[2]);
    }

    public static void setTable(int[] table) {
        ServiceDefinition.table = table;
    }

    public static int[] getTable() {
        return table;
    }
  
}
