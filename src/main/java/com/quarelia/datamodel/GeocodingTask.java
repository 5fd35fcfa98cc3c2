/*
 * Looks up a single record's coordinate pair through an OAuth-backed service and emits the result
 * rows. The constructor builds the service from the first configured connection id. load checks
 * access, resolves latitude and longitude from the results and appends both. When fetching is not
 * skipped and both values parse as numbers, it parses the JSON response into pending rows, then
 * emits padded output and the rows. buildFieldMap finds the two coordinate columns in a page of
 * the provider's fields. runQuery hands the required fields to a query executor whose collector
 * receives this object, then calls apply to report failures.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ProcessingException;
import com.quarelia.BytesInput;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Looks up the configured latitude and longitude fields through an OAuth geocoding connection.
 */
public class GeocodingTask<OPTIONS extends EsriReverseGeocodeReportOptions> extends AbstractRecordSource<OPTIONS> implements ColumnLoader<OPTIONS> {

    /**
     * Built once in the constructor; load checks its access and sends the coordinate query through
     * it.
     */
    private OAuthTokenService geocoder;

    /**
     * Filled by the static initializer; load uses entry 0 as the access-failure message and passes
     * entry 1 to the result table.
     */
    private static final String[] messages;

    // Decodes the packed message strings.
    static {
        // Holds up to two decoded strings; count tracks how many segments have been written.
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Length of the first segment; each later length is read from the character that follows
        // the previous segment.
        int segmentLength = 'E';
        // Starts one before the segment so the increment at the top of the loop lands on its first
        // character and, on later passes, steps over the length character.
        int offset = -1;
        if (packed.length() > 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int index = 0;
            do {
                int key;
                // The key cycles through seven values by character position within the segment,
                // and each character is XORed with 20 XOR that key.
                switch (index % 7) {
                    case 0:
                        key = 72;
                        break;
                    case 1:
                        key = 114;
                        break;
                    case 2:
                        key = 118;
                        break;
                    case 3:
                        key = 99;
                        break;
                    case 4:
                        key = 105;
                        break;
                    case 5:
                        key = 100;
                        break;
                    default:
                        key = 74;
                }
                chars[index] = (char) (chars[index] ^ (20 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += segmentLength;
            // Stops when the segment end reaches the end of the packed string; otherwise the
            // character at that position gives the next segment length.
            if (offset >= packedLength) {
                break;
            }
            segmentLength = packed.charAt(offset);
        }
        messages = decoded;
    }

    /**
     * Only the first OAuth connection id is used, so the configured id list must not be empty or
     * get(0) throws.
     */
    public GeocodingTask(OPTIONS options, ExecutionContext2<ReportRequest2> context) throws Exception {
        super(options, context);
        this.geocoder = OAuthServiceProvider.INSTANCE
                .buildServiceFromSession(context.getOAuthConfigLookup(), options.oauthOptions.oauthConnectionIds.get(0));
    }

    @Override
    public ServiceDataSource getTaskType() {
        return EsriDataSource.INSTANCE;
    }

    @Override
    public void load(List results, boolean skipFetch, Output2 monitor) throws Exception {

        com.quarelia.util.Errors.resetContext();
        // Fails the load with the first message before anything is added to results.
        if (!geocoder.checkAccessGrantedDefault()) {
            throw new com.quarelia.util.ProcessingException(messages[0]);
        }

        List resultsList = results;

        // Both coordinates are resolved from the incoming results and then appended to them, so
        // the output carries the inputs even when no lookup happens.
        String latitude = resolveValue(options.latitude, results);
        String longitude = resolveValue(options.longitude, results);

        resultsList.add(latitude);
        resultsList.add(longitude);

        // When skipFetch is set or either coordinate is null, the lookup is skipped and
        // clearPending is not called.
        if (!skipFetch && latitude != null && longitude != null) {
            clearPending();

            try {
                // Parsed only to validate. A non-numeric value such as "abc" throws
                // NumberFormatException, which is caught below, so no request is sent.
                Double.valueOf(latitude);
                Double.valueOf(longitude);
                String response = geocoder.fetchWithQuery(latitude, longitude, options.languageCode);
                MapTableResult consumer = new MapTableResult(options.getType().getFields(options), provider.getClock(), messages[1]);
                BytesInput stream = new BytesInput(response.getBytes(com.quarelia.util.Charsets.UTF8));
                try {
                    // The response is turned into UTF-8 bytes and streamed into the table
                    // consumer, whose rows become the pending rows written by emitRows.
                    JsonSeriesReader.instance.parseStream(stream, "", consumer);
                    setPending(consumer.buildRows());
                } catch (com.quarelia.util.ResourceException e) {
                    // A 500 status is swallowed, which leaves the pending rows cleared; any other
                    // ResourceException becomes a ProcessingException carrying its reason.
                    if (com.quarelia.util.HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR.code != e.code)
                        throw new com.quarelia.util.ProcessingException(e.reason);
                }
            } catch (NumberFormatException e) {
                // non-numeric coordinates are not looked up
            }
        }

        // Writes the values padded to the number of configured position fields, then the pending
        // rows.
        emitWithPadding(resultsList, options.positionFields.size(), monitor);
        emitRows(resultsList, monitor);
    }

    @Override
    public void apply(Output2 monitor) throws Exception {
        reportFailures();
    }

    @Override
    public Map<String, FormattedColumn> buildFieldMap() throws Exception {
        Map<String, FormattedColumn> fieldMap = new HashMap<>();
        PageCursor iterator = provider.fields.createChunkSource(getBatchSize(), Grid.zero());
        if (iterator.nextPage() != null) {
            DataTable table = iterator.nextPage();
            // Keys are the configured coordinate names. When the cursor yields no page, the map is
            // returned empty.
            fieldMap.put(options.latitude, table.findRow(options.latitude, true));
            fieldMap.put(options.longitude, table.findRow(options.longitude, true));
        }

        return fieldMap;
    }

    @Override
    public void runQuery(Output2 monitor, com.quarelia.util.TaskNode query, List<String> requiredFields, Grid requestConfig) throws Exception {

        // Record ids come from the provider's input chunks, the comparator works over the required
        // fields, and the collector selects those fields and receives this object; executeQuery
        // then runs the query over these pieces.
        RecordIdBlock recordId = new RecordIdBlock(this.provider.fields.getChunkProviderForInput(getBatchSize()));
        FieldOrderComparator value = new FieldOrderComparator(false, requiredFields,true,true);
        ColumnSelectingProcessor collector = new ColumnSelectingProcessor(false, new ArrayList<String>(requiredFields), monitor, this);
        int passCount = ServiceDataSource.isReady() ? 1 : 0;

        AbstractExecutor.executeQuery(recordId, value, collector, requestConfig, query);

        // apply only reports accumulated failures, so it runs after the query has finished.
        apply(monitor);
        if(passCount != 0) com.quarelia.bean.Bean.setStrings(new String[3]);
    }
}
