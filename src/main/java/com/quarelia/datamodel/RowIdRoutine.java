/*
 * Adds a LONG row-ID column in front of the input's columns. createState reads the input's columns
 * at the default origin and rejects an output name that already matches one of them ignoring case;
 * it then builds a CachedIndex from the configured start ID. generateRows gives each position it
 * has not seen before the current rowCount as its first ID and records it, so reading the same
 * position again reuses the same IDs, then raises rowCount past the last ID it handed out.
 * rejectRows always throws, and every message comes from a table decoded at class load.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RowIdRoutine extends AbstractRoutine<AddRowIdOptions, CachedIndex, RoutineOptions> {
    private static final String[] MESSAGES;

    // Decodes the packed message texts
    static {
        String packed = "";
        String[] decoded = new String[3];
        int count = 0;
        int offset = 0;
        // The first segment has this fixed length; the next one's length is the character that
        // follows it.
        int segmentLength = 32;
        if (packed.length() > 0) while (true) {
            char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 66;
                        break;
                    case 1:
                        key = 118;
                        break;
                    case 2:
                        key = 48;
                        break;
                    case 3:
                        key = 38;
                        break;
                    case 4:
                        key = 28;
                        break;
                    case 5:
                        key = 63;
                        break;
                    default:
                        key = 52;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (15 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += segmentLength;
            if (offset >= packed.length()) {
                break;
            }
            segmentLength = packed.charAt(offset);
            offset++;
        }
        MESSAGES = decoded;
    }

    public RowIdRoutine(ExecutionContext2<AddRowIdOptions> context) {
        super(context);
    }

    @Override
    protected CachedIndex createState(Reader2 reader, Grid capacity, TaskNode task) throws Exception {
        // Check output field doesn't already exist
        var rawData = context.fields.readChunk(0, Position2.defaultOrigin());
        var output = context.getOptions2().rowIdFieldName;
        // The match ignores case, so an output name "ID" clashes with an input column "id".
        if (rawData.getColumns().stream().anyMatch(c -> c.name.equalsIgnoreCase(output))) {
            throw new ContextException(Messages.format(MESSAGES[1], new Object[]{output}));
        }

        // Each run gets a fresh state, so numbering begins again from startId.
        return new CachedIndex(context.getOptions2().startId);
    }

    @Override
    protected void initialise() {
        // nothing to do
    }

    @Override
    public ImportResult generateRows(CachedIndex state, DataTable rawData, String name, Position2 position, TaskNode task) throws Exception {
        // Input data
        if (rawData == null) {
            return null;
        }

        AddRowIdOptions options = context.getOptions2();
        var output = options.rowIdFieldName;

        // next row ID in sequence controlled in state
        // if a range has not been seen before, then allocate another sequence
        if (!state.offsets.containsKey(position)) {
            // Only an unseen position takes an offset; a repeated position keeps its first one, so
            // a re-read yields the same IDs as before.
            state.offsets.put(position, state.rowCount);
        }

        // Build output row set
        long id = state.offsets.get(position);
        List<FieldMeta> fields = new ArrayList<>();
        // The ID field goes first, so each value list below also starts with its ID.
        fields.add(new FieldMeta(output, DataType2.LONG, ExtendedMetaUtils.nullItem()));
        fields.addAll(rawData.getColumns());
        List<List<Object>> values = new ArrayList<>();
        for (int i = 0; i < rawData.getColumnCount(); i++) {
            var column = new ArrayList<>();
            column.add(id++);
            column.addAll(rawData.getColumnValues(i));
            values.add(column);
        }
        // rowCount only rises, so re-reading an earlier position cannot pull it back and make
        // later positions reuse IDs.
        if (id > state.rowCount) {
            state.rowCount = id;
        }

        // result
        return ImportResult.wrap(new DataTable(fields, values, ProcessingPolicy.DISABLED_EXCEPT_IN_TESTS_BECAUSE_TRUSTED_AND_FAST));
    }

    @Override
    public ImportResult rejectRows(CachedIndex state, String name, Position2 position, TaskNode task) throws Exception {
        // Always throws.
        throw new IllegalStateException(MESSAGES[0]);
    }

    @Override
    public Map<String, Integer> getColumnTypes() {
        return ModelSourceBase.singleMap(MESSAGES[2], 0);
    }

    @Override
    public RoutineOptions createOptions() {
        return new RoutineOptions();
    }

}
