/*
 * Brings a data source's table list into line with a new set of input metadata, then recomputes
 * every table's schema and health watermark. The constructor deep-copies the current tables before
 * anything changes them, so `hasSchemaChanged` can compare the old schemas against the results.
 * `sync` must run first: it rebuilds the input metadata, collects the indexes of inputs that were
 * not there before, and inserts a table for each new input that no table reads yet.
 * `indexSyncedTables` then queries each table in dependency order and fills `syncedTables`, which
 * `hasSchemaChanged` reads. `dataSource.checkTableRefs()` is called after each step that edits the
 * table list.
 */
package com.quarelia;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ExclusionBase;
import com.quarelia.bean.FieldFilter;
import com.quarelia.datamodel.Workflow;
import com.quarelia.queryapi.Connection2;
import com.quarelia.queryapi.ErrorCode2;
import com.quarelia.queryapi.IndexedSource;
import com.quarelia.queryapi.QueryContext3;
import com.quarelia.queryapi.QueryException;
import com.quarelia.queryapi.ProcessingPolicy;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.queryapi.QueryNode;
import com.quarelia.queryapi.QueryProtocol;
import com.quarelia.queryapi.RowMatcher;
import com.quarelia.queryapi.SchemaField;
import com.quarelia.queryapi.SchemaFieldsQueryOutput;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Errors;
import com.quarelia.util.ValueUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

class DataTableSynchronizer {

    // the class's strings are stored encoded and decoded once when the class loads
    private static final String[] STRINGS = decodeStrings();

    // IN
    final Output2 dataSource;
    /**
     * Metadata keyed by input index, so iterating it visits inputs in ascending index order.
     */
    final SortedMap<Integer, ReportInputMetadata> inputMetadataByIndex;
    /**
     * A snapshot of the tables as they were before any sync step, keyed by ref.
     */
    final SortedMap<DataTableRef, TableData> originalTables;
    final Workflow dataManager;
    final ObjectFilter listener;

    // OUT
    final Set<Integer> newInputIndexes = new TreeSet<>();
    /**
     * Filled only by `indexSyncedTables`, so `hasSchemaChanged` treats every table as absent until
     * that method has run.
     */
    final Map<DataTableRef, TableData> syncedTables = new TreeMap<>();

    DataTableSynchronizer(Output2 dataSource,
                          SortedMap<Integer, ReportInputMetadata> inputMetadataByIndex,
                          Workflow dataManager,
                          ObjectFilter listener) {
        this.dataSource = dataSource;
        this.inputMetadataByIndex = inputMetadataByIndex;
        // The copy is taken here, before `sync` changes `dataSource.tables`, so the snapshot keeps
        // the pre-sync schemas and refs.
        this.originalTables = QueryLookup.toSortedRefMap(BeanUtils3.deepCopy(dataSource.tables));
        this.dataManager = dataManager;
        this.listener = listener;
    }

    /**
     * The order matters: `insertMissingTables` works only from `newInputIndexes`, which
     * `updateInputMetadata` fills.
     */
    void sync() {
        dataSource.checkTableRefs();

        updateInputMetadata();
        dataSource.checkTableRefs();

        insertMissingTables();
        dataSource.checkTableRefs();
    }

    void indexSyncedTables() {
        updateAllDataTables();
        dataSource.checkTableRefs();
        // Indexes the live table objects, including any tables that `insertMissingTables` added.
        for (TableData table : dataSource.tables) {
            syncedTables.put(table.ref, table);
        }
    }

    /**
     * The result holds exactly the given metadata objects in ascending index order; existing
     * entries whose index is not in `inputMetadataByIndex` are dropped.
     */
    private void updateInputMetadata() {

        // rebuild the inputMetadata list from the given inputs, recording the indexes of inputs not yet present

        if (dataSource.inputMetadata == null) {
            // just create a completely new inputMetadata list
            dataSource.inputMetadata = new ArrayList<>();
            // When there was no list before, no index is added to `newInputIndexes`, so
            // `insertMissingTables` then adds no tables.
            for (ReportInputMetadata meta : inputMetadataByIndex.values()) {
                dataSource.inputMetadata.add(meta);
            }
        } else {
            // do a merge, identifying new inputs

            Map<Integer, ReportInputMetadata> existingInputsByIndex = new HashMap<>();
            // Used only to test whether an index was present before; the existing objects
            // themselves are not kept.
            for (ReportInputMetadata meta : dataSource.inputMetadata) {
                existingInputsByIndex.put(meta.inputIndex, meta);
            }

            ArrayList<ReportInputMetadata> newInputMetadata = new ArrayList<>();
            for (ReportInputMetadata meta : inputMetadataByIndex.values()) {
                int index = meta.inputIndex;
                ReportInputMetadata existing = existingInputsByIndex.get(index);
                if (existing == null) {
                    // the input is not already present, so record the index
                    newInputIndexes.add(index);
                }
                // The given entry replaces any existing one, whether or not that index was new.
                newInputMetadata.add(meta);
            }

            dataSource.inputMetadata = newInputMetadata;
        }
    }

    private void insertMissingTables() {

        // Collects every input index that any table draws from, directly or through other tables,
        // as `findInputIndexes` resolves it against the whole list.
        Set<Integer> indexedTableRefs = new TreeSet<>();
        for (TableData table : dataSource.tables) {
            for (int index : QueryCompiler.findInputIndexes(table.ref, dataSource.tables)) {
                indexedTableRefs.add(index);
            }
        }

        // add any missing table
        for (int inputIndex : newInputIndexes) {
            // A new input that some table already reads gets no extra table.
            if (!indexedTableRefs.contains(inputIndex)) {
                //
                // Insert the table where we do **not** break the source graph
                //
                TableData table = inputMetadataByIndex.get(inputIndex).createTable();

                // The ref comes from `createTable` and must not clash with any pre-sync ref,
                // because `hasSchemaChanged` would otherwise compare the new table against an
                // unrelated original.
                if (originalTables.containsKey(table.ref)) {
                    // the ref is already taken by an original table
                    table.ref = nextTableRef(); // do not attempt to reuse the previous value
                }

                // search backwards for proposed insertion point such that ordering is valid
                // scan backwards over tables, until find one that references earlier input

                int proposed;
                // The scan starts past the last table and moves left until the table just before
                // `proposed` reads an input whose index is at most the new one. Example: tables
                // reading inputs {1}, {2}, {4} and new input 3: the scan skips the {4} table,
                // stops at {2}, and inserts at position 2. If no table qualifies, the new table
                // goes first.
                for (proposed = dataSource.tables.size(); proposed > 0; proposed--) {
                    TableData beforeTable = dataSource.tables.get(proposed - 1);

                    Set<Integer> sources = QueryCompiler.findInputIndexes(beforeTable.ref, dataSource.tables);
                    if (sources.stream().anyMatch((x) -> x <= inputIndex)) {
                        break;
                    }
                }

                // The table is inserted before the next new index is handled, so later scans and
                // `nextTableRef` calls see it.
                dataSource.tables.add(proposed, table);
            }
        }
    }

    /**
     * Recomputes each table's schema and health watermark in place, in the order
     * `DependencyResolver` returns.
     */
    private void updateAllDataTables() {

        // sort tables into dag order
        List<DataTableRef> topology = DependencyResolver.resolve(dataSource.tables);

        // for all tables, in dag sequence, update schema and health (preserve table source)
        // and any table left without schema and healthWatermark gets a default one
        topology.forEach(tableRef -> {

            // Reset once per table, so error context from one table is not carried into the next.
            Errors.resetContext();

            // Throws `IllegalStateException` if the topology names a ref that is not in the
            // current table list.
            final TableData table = findTable(tableRef);

            if (table.source == null) {
                throw new IllegalStateException(); // precondition
            }

            // determine input schema and health

            try {
                QueryNode query = QueryCompiler.buildQueryWithVariables(
                        tableRef,
                        dataSource.tables,
                        dataSource.inputMetadata,
                        dataSource.variables,
                        null);

                Connection2 conn = createQuery(query);
                // The first query gives the schema of the table's inputs only; its field names are
                // the input to `applyFieldConfigs`.
                SchemaFieldsQueryOutput inputSchema = conn.query(query, STRINGS[5], null).getSchema();

                if (inputSchema != null) {

                    // load its fieldsConfig, and load the calculated schema
                    List<String> inputFieldNames = new ArrayList<>();
                    inputSchema.fields.forEach((f) -> inputFieldNames.add(f.name));

                    // build the query for the calculated schema
                    QueryNode queryWithFieldConfig = QueryCompiler.applyFieldConfigs(inputFieldNames, table.fieldsConfig, query);

                    // A fresh connection is built for the second query, which applies the table's
                    // `fieldsConfig` to produce the schema stored on the table.
                    conn = createQuery(queryWithFieldConfig);
                    SchemaFieldsQueryOutput schema = conn.query(queryWithFieldConfig, STRINGS[4], null).getSchema();

                    table.schema = schema;

                } else {

                    // no inputs specified
                    table.schema = null;
                }
                // Runs on a null schema as well, when the first query returned no schema.
                QueryCompiler.validateFieldRanges(table.schema);

                // Reached only when both queries and the validation succeed; the catch blocks set
                // the watermark themselves.
                table.healthWatermark = QueryCompiler.buildHealthWatermark(tableRef, dataSource.tables, dataSource.inputMetadata);

            } catch (AbstractStateException e) {
                table.schema = null;
                String message = e.getMessage();
                table.healthWatermark = STRINGS[0] + message;

            } catch (QueryException3 | QueryException e) {
                // The cast relies on both exception types implementing `ProcessingPolicy`.
                ProcessingPolicy e2 = (ProcessingPolicy) e;

                // `INVALID_REQUEST` errors are never reported; all other errors are reported only
                // when `shouldReport` allows it.
                if (e2.getErrorCode() != ErrorCode2.INVALID_REQUEST) {
                    if (e2.shouldReport()) {
                        ErrorReporter2.reportException((Object) (STRINGS[2] + tableRef), e);
                    }
                }

                String message = e2.getErrorMessage();
                // A validation message, when one is present, replaces the general error message in
                // the watermark.
                if (e2.getErrorInfo().validationMessage != null) {
                    message = e2.getErrorInfo().validationMessage;
                }
                table.schema = null;
                table.healthWatermark = STRINGS[8] + message;

                // Set only on this path, and true only for that one error code.
                table.isLicenceUpgradeRequired = (e2.getErrorCode() == ErrorCode2.LICENCE_UPGRADE_REQUIREDD);
            }

            // Tables fed directly by an input also keep that input's metadata entry consistent
            // with the outcome.
            if (table.source instanceof InputDerivedNode) {
                // check, or reset, the input metadata of the table's input
                int inputIndex = ((InputDerivedNode) table.source).inputIndex;
                ReportInputMetadata inputMetadataEntry = dataSource.inputMetadata.stream()
                        .filter(im -> im.inputIndex == inputIndex)
                        .findFirst()
                        .orElse(null);

                // These asserts run only when assertions are enabled; they check that the entry
                // still matches the caller's metadata for that index.
                if (table.schema != null) {
                    assert (inputMetadataEntry != null);
                    ReportInputMetadata origInputMetadataEntry = inputMetadataByIndex.get(inputIndex);

                    assert (inputMetadataEntry.dataGuidForQuerying != null);
                    assert (schemasEqual(table.schema, origInputMetadataEntry.schema));
                    assert (ValueUtils.equalObjects(inputMetadataEntry.schema, origInputMetadataEntry.schema));
                    assert (ValueUtils.equalObjects(inputMetadataEntry.dataGuidForQuerying, origInputMetadataEntry.dataGuidForQuerying));


                } else if (inputMetadataEntry != null) {

                    // reset user-visible calculated items

                    if (inputMetadataEntry.schema == null) {
                        // An entry with no schema also loses its query GUID, so nothing is queried
                        // without a schema.
                        inputMetadataEntry.dataGuidForQuerying = null;
                    }
                    // An existing watermark on the entry is kept; only a missing one is filled in.
                    if (inputMetadataEntry.healthWatermark == null) {
                        inputMetadataEntry.healthWatermark = STRINGS[11];
                    }
                }
            }

            if (table.schema == null) {

                // A null watermark here means neither catch block ran, so the missing schema is
                // reported as a problem and given a default watermark.
                if (table.healthWatermark == null) {
                    // no exception occured

                    ErrorReporter2.reportProblem((Object) STRINGS[6]);

                    table.healthWatermark = STRINGS[10];
                }
            }
        });
    }

    /**
     * A ref with no table on one side counts as a null schema there. Example: a table added by
     * `sync` whose schema came back null compares equal to the missing original and gives false.
     */
    boolean hasSchemaChanged(DataTableRef tableRef) {
        TableData originalTable = originalTables.get(tableRef);
        SchemaFieldsQueryOutput originalSchema = (originalTable == null) ? null : originalTable.schema;

        TableData newTable = syncedTables.get(tableRef);
        SchemaFieldsQueryOutput newSchema = (newTable == null) ? null : newTable.schema;

        return !ValueUtils.equalObjects(originalSchema, newSchema);
    }

    /**
     * Compares the two schemas while ignoring the three fields listed in `schemaComparator`.
     */
    private boolean schemasEqual(SchemaFieldsQueryOutput a, SchemaFieldsQueryOutput b) {
        return BeanUtils3.equalsExcluding(a, b, schemaComparator);
    }

    /**
     * Declared after `STRINGS`; static fields initialize in textual order, so the field names are
     * already decoded when this runs.
     */
    private static ExclusionBase schemaComparator = FieldFilter
            .excluding(new Field[] {
                    BeanUtils3.getField(SchemaField.class, STRINGS[9]),
                    BeanUtils3.getField(SchemaField.class, STRINGS[3]),
                    BeanUtils3.getField(SchemaFieldsQueryOutput.class, STRINGS[7])})
            .toFilter();

    /**
     * Each call builds a new connection whose handler is bound to this synchronizer and to a
     * context made from this class.
     */
    private Connection2 createQuery(QueryNode query) throws QueryException3 {
        TreeSet<IndexedSource> inputs = new TreeSet<>();
        query.walk((RowMatcher) (n) -> {
            if (n instanceof IndexedSource) {
                inputs.add((IndexedSource) n);
            }
            return true; // carry on
        });

        QueryContext3 queryContext = QueryContext3.of(this.getClass(), STRINGS[1]);
        BlockQueryHandler queryHandler = new BlockQueryHandler(this, queryContext);

        Connection2 c = Connection2.create(queryHandler, QueryProtocol.DEFAULT);
        return c;
    }

    /**
     * Matches tables by ref equality and throws `IllegalStateException` when there is no match.
     */
    private TableData findTable(DataTableRef tableRef) {
        return dataSource.tables.stream()
                .filter((t) -> ValueUtils.equalObjects(t.ref, tableRef))
                .findFirst()
                .orElseThrow(IllegalStateException::new);
    }

    /**
     * Tables whose `_tableId` is null are ignored; with none left, `last` stays 0 and the result
     * is 1. Example: ids 2 and 5 give 6.
     */
    private DataTableRef nextTableRef() {
        int last = 0; // tableIds always start from 1
        for (TableData table : dataSource.tables) {
            if (table.ref._tableId != null) {
                last = Math.max(last, table.ref._tableId);
            }
        }
        int next = last + 1;
        return DataTableRef.ofTableId(next);
    }

    private static String[] decodeStrings() {
        String[] strings = new String[12];
        // The second batch starts at the slot count returned by the first call, so the two batches
        // fill the array in sequence.
        int count = decodePacked("", 21, 98, strings, 0);
        decodePacked("", 12, 97, strings, count);
        return strings;
    }

    // packed holds chunks laid out as [chars][length of next chunk][chars]...; returns the next free slot
    private static int decodePacked(String packed, int firstLength, int key, String[] out, int count) {
        // Chunk lengths after the first are read from the packed text, as the char just after each
        // chunk.
        int chunkLength = firstLength;
        int pos = 0;
        if (packed.length() != 0) while (true) {
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                // The mask index `j` restarts at 0 for each chunk, so each character is combined
                // with `key` and the mask for its position within the chunk. A chunk must hold at
                // least one char, because the do-while always touches `chars[0]`.
                chars[j] = (char) (chars[j] ^ (key ^ maskFor(j)));
                j++;
            } while (j < chars.length);
            // Interning makes equal decoded strings share one instance.
            out[count++] = new String(chars).intern();
            pos += chunkLength;
            // Decoding stops once a chunk ends at or past the end of the packed text, so no
            // trailing length char is read.
            if (pos >= packed.length()) {
                return count;
            }
            chunkLength = packed.charAt(pos);
            pos++;
        }
        return count;
    }

    /**
     * The masks repeat every seven positions. Example: position 9 gives 9 % 7 = 2, which returns
     * 43.
     */
    private static int maskFor(int position) {
        switch (position % 7) {
            case 0:
                return 52;
            case 1:
                return 55;
            case 2:
                return 43;
            case 3:
                return 38;
            case 4:
                return 20;
            case 5:
                return 28;
            default:
                return 3;
        }
    }

}
