/*
 * Groups adjacent rows that share the same split-field values and writes one aggregated row per
 * group to another Output2. setRecords must come first: it builds the output columns, with split
 * fields first and then one column per aggregation, gives them unique names, creates the
 * ColumnWriter buffer and sends the headings to the sink. write buffers each row and, when the
 * split values change, flushRows turns the finished group into one output row through each
 * column's fetchValue. The last group is emitted only by an explicit flushRows call.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import com.quarelia.FieldMeta;
import com.quarelia.bean.EqualityUtils;
import com.quarelia.util.Locales;
import com.quarelia.util.NameUtils;

class TabularWriter implements Output2 {

    private final AggregateOptions config;
    private final List<FormattedColumn> columns;
    private final Output2 sink;
    private final ArrayList<ColumnSpec> outputColumns = new ArrayList<>();
    /**
     * One entry per resolved split field, in split order; extractValues builds each row's grouping
     * key from these.
     */
    private final List<ModelPair> fieldRefs = new ArrayList<>();
    /**
     * Grouping key of the current group; null until the first row arrives.
     */
    private List previousRow = null;
    /**
     * Created by setRecords, so flushRows and flush do nothing before then.
     */
    private ColumnWriter rowBuffer = null;
    private final TaskQueue settings;
    private final FormatSettings context;

    public TabularWriter(AggregateOptions config, List<FormattedColumn> columns, Output2 sink, TaskQueue settings, FormatSettings context) {
        this.config = config;
        this.columns = columns;
        this.sink = sink;
        this.settings = settings;
        this.context = context;
    }

    @Override
    public void setRecords(List<FieldMeta> fields) throws Exception {
        // Compile list of column spec processing instructions
        Map<String, FormattedColumn> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        {
            // Keys ignore case, so input fields whose names differ only by case collapse to the
            // later one; each column keeps its position i in the input row.
            for (int i = 0; i < fields.size(); i++) {
                FieldMeta f = fields.get(i);
                FormattedColumn column = new FormattedColumn(i, f);
                map.put(f.name, column);
            }
        }

        // Build ordered list of column templates
        int nextColumnIndex = 0;

        Set<String> splitFields = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        {
            // Split-field columns get plain names; their names are recorded so that aggregations
            // of the same field are decorated below.
            for (SplitField split : config.splitFields) {
                for (String fieldName : split.fields.resolveFields(columns, true, context)) {
                    FormattedColumn column = map.get(fieldName);
                    splitFields.add(fieldName);
                    outputColumns.add(new ColumnSpec(nextColumnIndex++, column, AggregateFunction2.SINGLETON_VALUE, column.getSpec().name, true));
                    fieldRefs.add(new ModelPair(split, column));
                }
            }
        }
        Map<String, List<ColumnSpec>> renames = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        {
            for (ResultFieldOptions aggregation : config.resultFields) {
                // Record count needs no field, so it gets one column with a null field, named by
                // the function's label, and is left out of renaming.
                if (aggregation.function == AggregateFunction2.RECORD_COUNT) {
                    outputColumns.add(new ColumnSpec(nextColumnIndex++, null, AggregateFunction2.RECORD_COUNT, AggregateFunction2.RECORD_COUNT.getDescriptor().getLabel(), false));
                    continue;
                }

                for (String fieldName : aggregation.fields.resolveFields(columns, true, context)) {
                    FormattedColumn column = map.get(fieldName);
                    ColumnSpec col = new ColumnSpec(nextColumnIndex++, column, aggregation.function, null, false);
                    outputColumns.add(col);
                    // Groups aggregation columns by source field name, ignoring case, so the next
                    // loop can tell whether a name must be decorated.
                    List<ColumnSpec> renameCandidates = renames.get(column.getName());
                    if (renameCandidates == null) {
                        renameCandidates = new ArrayList<>();
                        renames.put(column.getName(), renameCandidates);
                    }
                    renameCandidates.add(col);
                }
            }
        }
        for (String name : renames.keySet()) {
            List<ColumnSpec> list = renames.get(name);
            for (ColumnSpec col : list) {
                // The plain field name is used only when the field is aggregated once and is not a
                // split field; otherwise the function label is added between the start and end
                // markers. For example, a field aggregated by two functions gets two decorated
                // names, while one aggregated by a single function keeps its own name.
                if ((list.size() != 1) || splitFields.contains(name)) {
                    String label = col.aggregation.getDescriptor().getLabel();
                    col.name = name + GENERATED_COLUMN_NAME_START + label + GENERATED_COLUMN_NAME_END;
                } else {
                    col.name = name;
                }
            }
        }

        Set<String> usedNames = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        Map<String, Set<IndexType>> descriptors = new HashMap<>();
        {
            for (ColumnSpec spec : outputColumns) {
                // Names are taken in output order, so earlier columns keep theirs and later
                // clashes, compared ignoring case, are changed by NameUtils.uniquify.
                String uniqueName = NameUtils.uniquify(spec.name, usedNames, true);
                usedNames.add(uniqueName);
                spec.name = uniqueName;

                // Collects, per field name, the distinct index types the chosen functions report;
                // ColumnWriter receives this map along with the input fields.
                IndexType descriptor = spec.aggregation.indexType();
                if (descriptor != null) {
                    Set<IndexType> tmp = descriptors.get(spec.field.getName());
                    if (tmp == null) {
                        tmp = new HashSet<>();
                        descriptors.put(spec.field.getName(), tmp);
                    }
                    tmp.add(descriptor);
                }
            }
        }

        // Reorder columns
        if (config.maintainInputFieldOrder) {
            // Sorting happens after naming, so each column keeps its name whichever order is
            // chosen.
            Collections.sort(outputColumns, new ColumnOrderComparator(this));
        }
        
        // Build column specs
        List<FieldMeta> columnHeadings = new ArrayList<>();
        {
            for (ColumnSpec spec : outputColumns) {
                columnHeadings.add(spec.toColumnMeta());                
            }
        }

        // The buffer must exist before write is called; the sink gets the headings in the final
        // column order.
        rowBuffer = new ColumnWriter(fields, descriptors, settings);
        sink.setRecords(columnHeadings);
    }

    @Override
    public void write(List row) throws Exception {
        List currentVals = extractValues(row);
        // A new group starts whenever the grouping key differs from the previous one, so the
        // finished group is emitted before the buffer is cleared and only adjacent rows with equal
        // keys are aggregated together.
        if (!EqualityUtils.equalIgnoreCase(previousRow, currentVals)) {
            flushRows();
            rowBuffer.reset();
            previousRow = currentVals;
        }
        // The full input row is buffered, not just its key.
        rowBuffer.writeRow(row);
    }

    private List extractValues(List row) {
        List result = new ArrayList();
        for (ModelPair mp : fieldRefs) {

            Object value = row.get(mp.context.columnIndex);
            // For split fields that ignore case, strings are lowercased with the root locale so
            // the key matches for any letter case.
            if (!mp.definition.caseSensitive && (value instanceof String)) {
                value = ((String) value).toLowerCase(Locales.ROOT);
            }
            result.add(value);
        }
        return result;
    }

    void flushRows() throws Exception {
        // Writes nothing when the buffer is missing or unchanged, so a group change before any row
        // has been buffered emits no empty row; callers must call this after the last write to
        // emit the final group.
        if (rowBuffer != null && rowBuffer.getModCount() > 0L) {
            List row = new ArrayList();
            for (ColumnSpec spec : outputColumns) {
                // Each output column pulls its aggregated value from the buffer, in the same order
                // as the headings.
                row.add(spec.fetchValue(rowBuffer));
            }
            sink.writeRow(row);
        }
    }
    
    void flush() {
        if (rowBuffer != null) {
            rowBuffer.finish();
        }
    }

    @Override
    public void reset() {
        // This and the operations below always throw; of this class's own methods, only
        // setRecords, write, flushRows and flush can be used.
        throw new UnsupportedOperationException();
    }

    @Override
    public long getCount() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isClosed() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void close() throws Exception{
        throw new UnsupportedOperationException();
    }
    
    /**
     * These markers wrap the function label when a decorated column name is built in setRecords.
     */
    private static final String GENERATED_COLUMN_NAME_START;

    private static final String GENERATED_COLUMN_NAME_END;

    static {
        GENERATED_COLUMN_NAME_START = "";
        GENERATED_COLUMN_NAME_END = ")";
    }
}
