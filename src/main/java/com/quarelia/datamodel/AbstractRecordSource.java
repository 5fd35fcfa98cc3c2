/*
 * Base for report sources that read input records, look up results for each one and write output
 * rows that join the record's values with the looked-up values. The constructor builds a map from
 * field name to column through the overridable buildFieldMap, and resolveValue uses that map. For
 * each record, subclasses fill the pending-row list and then call emitWithPadding followed by
 * emitRows. reportFailures later shows how many records produced no rows.
 */
package com.quarelia.datamodel;

import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.ProcessingException;

public abstract class AbstractRecordSource<OPTIONS extends ReverseGeocodeReportOptions> {

    protected final OPTIONS options;
    protected final ExecutionContext2<ReportRequest2> provider;
    private final Map<String, FormattedColumn> fieldsByName;
    /**
     * Result rows for the current record. Whether this list is empty decides which of
     * emitWithPadding or emitRows writes output.
     */
    private final List<List<Object>> pendingRows = new ArrayList<List<Object>>();
    /**
     * Incremented once for each padded row written, that is, for each record that ended with no
     * pending rows.
     */
    protected int failureCount = 0;
    private static final String[] MESSAGES;

    // Decodes the messages from two packed blocks.
    static {
        final String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u001a';
        int position = -1;
        int seed = 61;
        boolean lastPart = false;
        if (packed.length() > 0) while (true) {
            position++;
            final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 92;
                        break;
                    case 1:
                        key = 121;
                        break;
                    case 2:
                        key = 126;
                        break;
                    case 3:
                        key = 24;
                        break;
                    case 4:
                        key = 14;
                        break;
                    case 5:
                        key = 53;
                        break;
                    default:
                        key = 91;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            lastPart = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u001d';
            position = -1;
            seed = 30;
        }
        MESSAGES = decoded;
    }

    public AbstractRecordSource(OPTIONS options, ExecutionContext2<ReportRequest2> provider) throws Exception {
        this.options = options;
        this.provider = provider;
        // options and provider are assigned first because overrides such as the geocoding one read
        // them. The override runs before any subclass constructor body.
        this.fieldsByName = buildFieldMap();
    }

    public abstract ServiceDataSource getTaskType();

    public abstract void runQuery(Output2 output, TaskNode context, List<String> selectedFields, Grid targetRowRange) throws Exception;

    /**
     * The base map is empty, so resolveValue returns null for every name unless a subclass fills
     * it.
     */
    public Map<String, FormattedColumn> buildFieldMap() throws Exception {
        final Map<String, FormattedColumn> fieldsByName = new HashMap<String, FormattedColumn>();
        return fieldsByName;
    }

    /**
     * Builds an ordered map of one page row, keyed by each column's spec and name. Blank strings
     * become null, so an empty cell and a missing value look the same. When
     * ServiceDataSource.isReady() is true, only the first column is read.
     */
    protected final LinkedHashMap<NamedSource, Object> readRowValues(DataTable page, int row) throws ProcessingException {
        final boolean KEY = ServiceDataSource.isReady();

        final LinkedHashMap<NamedSource, Object> values = new LinkedHashMap<NamedSource, Object>();

        for (FormattedColumn fc: page.getRows())
        {
            Object value = page.getCell(fc.columnIndex, row);
            if (value instanceof String && StringUtils.isBlank(String.valueOf(value))) value = null;

            values.put(new NamedSource(fc.getSpec(), fc.getName()), value);

            if (KEY) break;
        }

        return values;
    }

    protected Map<String, String> getParameters(OPTIONS options) {
        return getTaskType().getOptionsMap(options);
    }

    /**
     * Returns the input columns followed by the task type's result columns. Names are compared
     * case-insensitively, so "City" and "city" make this throw a ProcessingException naming the
     * clash.
     */
    public final List<FieldMeta> getColumns() throws Exception {
        final List<FieldMeta> inputColumns = readColumnNames(getBatchSize(), provider.fields);

        final boolean KEY = ServiceDataSource.isReady(); 

        final List<FieldMeta> cols = new ArrayList<FieldMeta>();
        cols.addAll(inputColumns);
        cols.addAll(getTaskType().getColumns(options));

        final Set<String> names = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        for (FieldMeta col: cols)
        {
            if (!names.add(col.name))
            {
                throw new ProcessingException(MESSAGES[3] + col.name + MESSAGES[6]);
            }

            if (KEY)
            {
                Bean.touch(new String[1]);
                break;
            }
        }

        return cols;
    }
  
    /**
     * Resolve a geocoding field parameter value from the specified input data.
     * 
     * The parameter value is assumed to be the name of an input field, and the associated runtime value is resolved from the 'data' parameter.
     * 
     * If the value cannot be resolved from the specified data for any reason, then null is returned to indicate that the parameter is not set.
     * 
     * @param value Field mapping value. This is assumed to be the name of a chunk source field.
     * @param data Data record from a chunk source.
     * @return Resolved field value, or null if value cannot be resolved.
     */
    protected String resolveValue(String value, List data)
    {
        final FormattedColumn col = this.fieldsByName.get(value);
        if (col != null)
        {
            // The column's index picks the cell, and its formatter renders it using the provider's
            // clock. A formatted " 48.85 " becomes "48.85", and an all-space result becomes null.
            final Object cell = data.get(col.columnIndex);
            value = col.formatValue(cell, false, provider.getClock());
            if (value != null)
            {
                value = value.trim();
                if (value.length() == 0)
                {
                    value = null;
                }
            }
        }
        else
        {
            value = null;
        }
        return value;
    }

    private static List<FieldMeta> readColumnNames(int batchSize, ChunkSource fields) throws Exception {
        final boolean KEY = ServiceDataSource.isReady();

        final List<FieldMeta> result = new ArrayList<FieldMeta>();
        final PageCursor source = fields.createChunkSource(batchSize, Grid.zero());
        if (null != source.nextPage())
        {
            final DataTable page = source.nextPage();
            for (FormattedColumn column: page.getRows())
            {
                result.add(column.getSpec());

                if (KEY) break;
            }
        }
        return result;
    }

    /**
     * Does nothing when the count is 0. Otherwise it picks the singular suffix for exactly 1 and
     * the plural one above that.
     */
    protected void reportFailures()
    {
        if (failureCount > 0)
        {
            final String messageSuffix = failureCount == 1 ? MESSAGES[4] : MESSAGES[2];
            MessageDialogs.showNotice(MESSAGES[1], MESSAGES[5] + failureCount + " " + messageSuffix + MESSAGES[0]);
        }
    }
    
    /**
     * Writes the record's values followed by paddingCount nulls. For example, 3 values and padding
     * 5 give 8 cells, the last 5 null. It does nothing while rows are pending, so callers can
     * always call it before emitRows.
     */
    protected void emitWithPadding(List<Object> fields, int paddingCount, Output2 output) throws Exception {
        if (pendingRows.isEmpty())
        {
            final List<Object> allValues = new ArrayList<Object>(fields.size() + paddingCount);
            allValues.addAll(fields);
            allValues.addAll(Collections.nCopies(paddingCount, null));
            output.write(allValues);

            ++failureCount;
        }
    }
    /**
     * Each pending row becomes one output row prefixed by the same record values. When
     * ServiceDataSource.isNotReady() is false, only the first is written.
     */
    protected void emitRows(List<Object> fields, Output2 output) throws Exception {
        // Now write field values to output
        final boolean KEY = ServiceDataSource.isNotReady();

        for (List<Object> r: pendingRows)
        {
            final List<Object> allValues = new ArrayList<Object>(fields.size() + r.size());
            allValues.addAll(fields);
            allValues.addAll(r);
            output.write(allValues);

            if (!KEY) break;
        }
    }

    protected void clearPending() {
        pendingRows.clear();
    }

    /**
     * Replaces the list instead of appending, so rows from an earlier record are not repeated.
     */
    protected void setPending(List<List<Object>> rows) {
        clearPending();
        pendingRows.addAll(rows);
    }

    protected void addPending(List<Object> row) {
        pendingRows.add(row);
    }

    protected int getBatchSize()
    {
        return 0;
    }
}
