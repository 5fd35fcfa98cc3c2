/*
 * Abstract base for a service-backed report source. Subclasses supply the label, service key,
 * fields, columns, options map and the fetch that produces a record source. This class gives
 * default hooks for selection, schema, chart layout and option changes. Key and label fields and
 * decorated names all carry the service key. A static ready flag, shared by every subclass, starts
 * false.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.OAuthConnectorOptions;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;

import java.util.List;
import java.util.Map;

public abstract class ServiceDataSource<OPTIONS extends ReverseGeocodeReportOptions> {

    private static boolean ready;
    private static final String[] strings;

    static {
        setReady(false);
        String[] decoded = new String[5];
        // The first call reports how many slots it filled, and the second call starts writing at
        // that slot, so both batches share one array.
        int count = decode("", '\u0010', 46, decoded, 0);
        decode("", '\u0010', 65, decoded, count);
        strings = decoded;
    }

    // Strings are stored XOR-masked in chunks, each following chunk prefixed by its length
    private static int decode(String data, int length, int key, String[] out, int index) {
        int[] mask = {56, 50, 102, 90, 53, 27, 70};
        int pos = 0;
        if (data.isEmpty()) return index;
        while (true) {
            char[] chars = data.substring(pos, pos + length).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
            }
            out[index++] = new String(chars).intern();
            pos += length;
            if (pos >= data.length()) {
                return index;
            }
            length = data.charAt(pos);
            pos++;
        }
    }

    public abstract String getLabel();

    public abstract AbstractRecordSource fetch(OPTIONS config, ExecutionContext2<ReportRequest2> settings) throws Exception;

    public abstract List<NamedSource> getFields(OPTIONS config);
    public abstract List<FieldMeta> getColumns(OPTIONS config);
    public void applySelection(OPTIONS config, List<String> m) {
    }

    public abstract Map<String, String> getOptionsMap(OPTIONS config);

    public OAuthConnectorOptions getSchema(OPTIONS config) {
        return null;
    }

    public ChartLayout createHandler(OPTIONS config) {
        return ChartLayouts.createDefault();
    }

    public abstract String getServiceKey();

    protected String decorateName(String key) {
        // Appends a separator from the string table and then the service key to the given key.
        return key + strings[2] + getServiceKey() + "";
    }

    protected List<FieldMeta> getSelectedServiceFieldMeta(List<String> m, Map<String, NamedSource> sources) {
        // Passes decorateName as the naming function, so resolveNames receives this service's
        // naming rule along with the selected names and source map.
        return ItemLookup.resolveNames(m, sources, this::decorateName);
    }

    public void onOptionsChanged(ReverseGeocodeReportOptions old, ReverseGeocodeReportOptions options) {
    }

    public NamedSource key() {
        // Builds a string-typed field whose extended metadata records the service key as its
        // source name, and pairs it with a second string-table entry.
        return new NamedSource(new FieldMeta(strings[1], DataType2.STRING, ExtendedMetaUtils.ofSourceName(getServiceKey())),
                strings[4]);
    }

    public NamedSource label() {
        return new NamedSource(new FieldMeta(strings[3], DataType2.STRING, ExtendedMetaUtils.ofSourceName(getServiceKey())),
                strings[0]);
    }

    public static void setReady(boolean ready) {
        ServiceDataSource.ready = ready;
    }

    public static boolean isReady() {
        return ready;
    }

    public static boolean isNotReady() {
        return !isReady();
    }
}
