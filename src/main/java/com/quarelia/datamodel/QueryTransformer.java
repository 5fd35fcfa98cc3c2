/*
 * Applies an ordered list of edits to a dataset's table and field list and returns a new
 * QueryDataset. Each edit class maps to one handler. transform first chains every handler's
 * transformRow to compute the field list after each edit. It then replays the edits against the
 * table, giving each one the field lists from before and after it, and finally runs a second
 * applyChange pass from the last computed field list to produce the result's query. The edit
 * counter in the dataset's options grows by the number of edits.
 */
package com.quarelia.datamodel;

import com.quarelia.DataTable;
import com.quarelia.queryapi.CellEditsByRow;
import com.quarelia.queryapi.EditsAgainstQuery;
import com.quarelia.queryapi.FieldEditsAdd;
import com.quarelia.queryapi.FieldEditsDelete;
import com.quarelia.queryapi.FieldEditsRename;
import com.quarelia.queryapi.FieldEditsReorder;
import com.quarelia.queryapi.FieldEditsUpdate;
import com.quarelia.queryapi.FieldList;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.queryapi.RowEditsAdd;
import com.quarelia.queryapi.RowEditsDelete;
import com.quarelia.util.FormatSettings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QueryTransformer {

    /**
     * Keyed by exact edit class and looked up with getClass(), so an instance of a subclass of a
     * registered edit type finds no handler.
     */
    private final Map<Class<? extends EditsAgainstQuery>, QueryRowTransform<?>> handlers = new LinkedHashMap<>();

    public QueryTransformer() {
        handlers.put(CellEditsByRow.class, new BlockRowTransform());
        handlers.put(RowEditsDelete.class, new RowSortOrder());
        handlers.put(RowEditsAdd.class, new InsertOperation());
        handlers.put(FieldEditsAdd.class, new ColumnInserter());
        handlers.put(FieldEditsDelete.class, new ColumnFilterProcessor());
        handlers.put(FieldEditsRename.class, new RenameColumnTransformer());
        handlers.put(FieldEditsReorder.class, new FieldReorderHandler());
        handlers.put(FieldEditsUpdate.class, new FieldFormatUpdater());
    }

    public QueryDataset transform(QueryDataset dataset, List<EditsAgainstQuery> edits, FormatSettings options)
            throws QueryException3 {
        FieldList originalQuery = dataset.getQuery();
        DataTable table = dataset.getTableCopy();

        // Calculate new query for each transform (linked list) and keep in list
        FieldList query = originalQuery; // introduce variable, initialize with unchanged query
        // Entry i holds the field list after edit i; the table pass below reads entries i-1 and i.
        List<FieldList> newQueries = new ArrayList<>(edits.size());
        for (EditsAgainstQuery edit : edits) {
            QueryRowTransform transform = handlers.get(edit.getClass());
            // An unregistered edit fails here, before any table change is made.
            if (transform == null) throw new IllegalStateException(messages[1] + edit.getClass());
            query = transform.transformRow(edit, query);
            newQueries.add(query);
        }

        // Transform table (apply changes)
        for (int i = 0; i < edits.size(); i++) {
            EditsAgainstQuery edit = edits.get(i);
            // The first edit sees the original field list as its old one; for example, with three
            // edits, the edit at index 2 receives entries 1 and 2.
            FieldList oldQuery = i > 0 ? newQueries.get(i - 1) : originalQuery;
            FieldList newQuery = newQueries.get(i);
            QueryRowTransform transform = handlers.get(edit.getClass());
            if (transform == null) throw new IllegalStateException(messages[0] + edit.getClass());
            transform.applyChange(edit, table, oldQuery, newQuery, options);
        }

        // Update the query for each edit against the transformed table, continuing from the last calculated query
        for (EditsAgainstQuery edit : edits) {
            // This pass starts from query as the first pass left it, not from originalQuery, and
            // each result feeds the next call; the final value becomes the returned dataset's
            // query.
            QueryRowTransform transform = handlers.get(edit.getClass());
            if (transform == null) throw new IllegalStateException(messages[0] + edit.getClass());
            query = transform.applyChange(edit, table, query);
        }

        EditHistory options2 = dataset.getOptions();
        // With an empty edit list all loops are skipped, the count grows by zero, and the result
        // keeps the original field list with a new timestamp token.
        options2.nEdits += edits.size();
        return new QueryDataset(table, query, QueryContext.timestampToken(), options2, dataset.getLabel());
    }

    /** The marker that the transforms read: while it is set (non-zero) their loops run over all their items. */
    private static int flag = 1;

    public static int getFlag() {
        return flag;
    }

    /** Zero while the marker is set. */
    public static int computeCode() {
        return getFlag() == 0 ? 1 : 0;
    }

    /**
     * Two strings filled once at class load: entry 1 prefixes the unknown-handler error in the
     * first pass, and entry 0 does so in the two later passes.
     */
    private static final String[] messages;

    // Decodes the message strings when the class is loaded
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0016';
        int offset = -1;
        if (packed.length() > 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 11;
                        break;
                    case 1:
                        mask = 107;
                        break;
                    case 2:
                        mask = 89;
                        break;
                    case 3:
                        mask = 29;
                        break;
                    case 4:
                        mask = 4;
                        break;
                    case 5:
                        mask = 62;
                        break;
                    default:
                        mask = 3;
                        break;
                }
                // Each character is XORed with 78 combined with a position-based mask that cycles
                // every seven characters and restarts at each chunk.
                chars[index] = (char) (chars[index] ^ (78 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            break;
        }
        messages = decoded;
    }
}
