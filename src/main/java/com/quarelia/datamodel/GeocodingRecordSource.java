/*
 * Reverse-geocodes input records. For each record, load resolves the latitude and longitude fields
 * named in the options, fetches a lookup URL and parses the JSON reply into pending rows. It then
 * writes those rows, or a single null-padded row when there are none. runQuery hands this object
 * to the query executor as the loader and calls apply once at the end to show the failure notice.
 */
package com.quarelia.datamodel;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.quarelia.bean.Bean;
import com.quarelia.util.Errors;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.ProcessingException;
import com.quarelia.util.ResourceException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

public class GeocodingRecordSource<OPTIONS extends NominatimReverseGeocodeReportOptions>
    extends AbstractRecordSource<OPTIONS>
    implements ColumnLoader<OPTIONS> {

    private static final String RESULT_NAME;

    // Decodes the result name.
    static {
        final char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 8;
                    break;
                case 4:
                    key = 2;
                    break;
                case 5:
                    key = 83;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (91 ^ key));
            index++;
        } while (index < chars.length);
        RESULT_NAME = new String(chars).intern();
    }

    public GeocodingRecordSource(OPTIONS options, ExecutionContext2<ReportRequest2> provider) throws Exception {
        super(options, provider);
    }

    @Override
    public ServiceDataSource getTaskType() {
        return GeoProvider.INSTANCE;
    }

    @Override
    public void load(List fields, boolean suppressRequest, Output2 output) throws Exception {
        Errors.checkCancelled();

        final String latitude = resolveValue(options.latitude, fields);
        final String longitude = resolveValue(options.longitude, fields);

        // This mutates the caller's record, so every row written for it carries both coordinates
        // after the input values.
        fields.add(latitude);
        fields.add(longitude);

        // Pending rows are cleared only when a lookup is attempted.
        if (!suppressRequest && null != latitude && null != longitude)
        {
            clearPending();
            
            final String latitude2 = latitude.trim();
            final String longitude2 = longitude.trim();

            if (latitude2.length() > 0 && longitude2.length() > 0)
            {
                try
                {
                    // The values are parsed only as a check. A value like "north" throws a
                    // NumberFormatException, which skips the request and leads to a padded failure
                    // row.
                    Double.valueOf(latitude2);
                    Double.valueOf(longitude2);

                    final Map<String, String> params = getParameters(options);
                    // Each parameter value is looked up as a field name. Parameters whose value
                    // does not resolve are left out of the URL.
                    final Map<String, String> fieldParams = resolveFields(fields, params);
                    final String url = NominatimUrls.buildUrl(fieldParams, options.authOptions.emailAddress);

                    final Resource res = ResourceLoader2.load(url);
                    final List<NamedSource> client = options.getType().getFields(options);
                    final MapTableResult result = new MapTableResult(client, provider.getClock(), RESULT_NAME);
                    
                    try
                    {
                        JsonSeriesReader.instance.load(res, "", result);
                        setPending(result.buildRows());
                    }
                    catch (ResourceException rex)
                    {
                        // An HTTP 500 reply is absorbed and leaves no pending rows, so the record
                        // is written padded and counted as a failure. Any other status aborts with
                        // the server's reason.
                        if (HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR.code != rex.code)
                        {
                            throw new ProcessingException(rex.reason);
                        }
                    }
                }
                catch (NumberFormatException ex)
                {
                    // Coordinates that are not numbers get no lookup
                }
            }
        }

        // Exactly one of these two calls writes: the padded row when nothing is pending, otherwise
        // one row per result.
        emitWithPadding(fields, options.addressFields.size(), output);
        emitRows(fields, output);
    }

    /**
     * fieldsByName holds only the two coordinate names, so only parameters whose value is one of
     * them survive. A non-null GeoProvider.getConfigKey() stops the loop after the first
     * parameter.
     */
    @SuppressWarnings("rawtypes")
    private Map<String, String> resolveFields(List<Object> data, Map<String, String> params) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        Map<String, String> results = new HashMap();

        final String KEY = GeoProvider.getConfigKey();

        for (String key : params.keySet())
        {
            String value = resolveValue(params.get(key), data);
            if (null != value)
            {
                results.put(key, value);
            }

            if (null != KEY) break;
        }

        return results;
    }

    @Override
    public void apply(Output2 processor) throws Exception {
        reportFailures();
    }

    @Override
    public void runQuery(Output2 processor, TaskNode context, List<String> selectedFields, Grid targetRowRange) throws Exception {
        final String KEY = GeoProvider.getConfigKey();

        final int batchSize = getBatchSize();

        AbstractExecutor.executeQuery(
                new RecordIdBlock(provider.fields.getChunkProviderForInput(batchSize)),
                new FieldOrderComparator(false, selectedFields, true, true),
                new ColumnSelectingProcessor(false, new ArrayList<String>(selectedFields), processor, this),
                targetRowRange,
                context);
        // This runs after the whole query, so the notice covers every failed record.
        apply(processor);

        if (null != KEY) Bean.touch(new String[3]);
    }

    /**
     * Runs during the superclass constructor. Both coordinate names map to the column found on the
     * page read from a new chunk source. With no page the map stays empty, and both coordinates
     * resolve to null.
     */
    @Override
    public Map<String, FormattedColumn> buildFieldMap() throws Exception {
        final Map<String, FormattedColumn> fieldsByName = new HashMap<String, FormattedColumn>();
        final PageCursor source = provider.fields.createChunkSource(getBatchSize(), Grid.zero());
        if (null != source.nextPage())
        {
            DataTable page = source.nextPage();
            fieldsByName.put(options.latitude, page.findRow(options.latitude, true));
            fieldsByName.put(options.longitude, page.findRow(options.longitude, true));
        }
        return fieldsByName;
    }
}
