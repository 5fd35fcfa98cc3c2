/*
 * Turns raw result rows into per-query value lists using three index tables built by the caller:
 * groupIndexes gives each query name the row position of each output slot, sequenceIndexes gives
 * the position of each sequence grouping, and defaultIndexes gives a column whose value decides
 * how null slots are filled. resolveValues reads mapped slots directly and sends null ones to
 * computeFallback, which finds the query's AggregateQuery, keeping it in measureCache, and asks
 * computeMeasure for the slot's measure value. Contextual measures depend on the sequence-grouping
 * value in the same row, so row layout and grouping order must agree.
 */
package com.quarelia.queryapi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

class RowValueResolver {

    final QueryNode query;
    /**
     * Insertion-ordered map from each sequence grouping to its row column; its size is the
     * sequence count.
     */
    private final LinkedHashMap<Grouping, Integer> sequenceIndexes;
    /**
     * A null array element means that slot of the query has no mapped row column.
     */
    private final Map<String, Integer[]> groupIndexes;
    /**
     * Per query name, the row column holding the sequence name that decides how null slots are
     * filled.
     */
    private final Map<String, Integer> defaultIndexes;
    private final GridQueryInput cube;
    private final Map<String, Object[]> cachedValues = new HashMap<>();
    private final Map<String, AggregateQuery> measureCache = new HashMap<>();
    private static final String[] STRINGS = new String[7];

    static {
        // The second call keeps filling STRINGS from the count returned by the first, using its
        // own seed.
        int count = decode("", '\u001d', 60, 0);
        decode("", '\u0011', 19, count);
    }

    // Decodes packed string constants; every segment after the first is preceded by its length
    private static int decode(String packed, int firstLength, int seed, int start) {
        int count = start;
        int segmentLength = firstLength;
        int pos = -1;
        if (packed.length() == 0) return count;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                // The key from keyAt repeats every seven characters and is combined with the seed
                // before XOR.
                chars[j] = (char) (chars[j] ^ (seed ^ keyAt(j)));
            }
            STRINGS[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos >= packed.length()) {
                return count;
            }
            segmentLength = packed.charAt(pos);
        }
    }

    private static int keyAt(int index) {
        switch (index % 7) {
            case 0:
                return 28;
            case 1:
                return 79;
            case 2:
                return 115;
            case 3:
                return 84;
            case 4:
                return 116;
            case 5:
                return 126;
            default:
                return 12;
        }
    }

    RowValueResolver(GridQueryInput cube, QueryNode query, LinkedHashMap<Grouping, Integer> sequenceIndexes, Map<String, Integer[]> groupIndexes, Map<String, Integer> defaultIndexes) {
        this.cube = cube;
        this.query = query;
        this.sequenceIndexes = sequenceIndexes;
        this.groupIndexes = groupIndexes;
        this.defaultIndexes = defaultIndexes;
    }

    /**
     * True if at least one slot of any query is mapped to a row column.
     */
    boolean hasMappedIndices() {
        return groupIndexes.values().stream().anyMatch(integers -> Arrays.stream(integers).anyMatch(integer -> integer != null));
    }

    boolean isSimple() {
        return !hasMappedIndices() && sequenceCount() == 0;
    }

    boolean hasUnresolvedQuery() {
        // True if any cell query name lacks an index array or has an unmapped slot.
        return cube.cellQueries.keySet().stream().anyMatch(this::hasMissingIndex);
    }

    boolean hasMissingIndex(String name) {
        Integer[] index = groupIndexes.get(name);
        return index == null || Arrays.stream(index).anyMatch(Objects::isNull);
    }

    int sequenceCount() {
        return sequenceIndexes.size();
    }

    /**
     * Groupings absent from sequenceIndexes are absent from the result.
     */
    Map<Grouping, Object> toValueMap(ArrayList<Object> row) {
        Map<Grouping, Object> result = new HashMap<>();
        for (Map.Entry<Grouping, Integer> entry : sequenceIndexes.entrySet()) {
            result.put(entry.getKey(), row.get(entry.getValue()));
        }
        return result;
    }

    /**
     * The query must be present in groupIndexes, and every element must be non-null because
     * index[i] is unboxed; e.g. index {2,0} and row ["a","b",null] send slot 0 to the fallback
     * rules and give "a" for slot 1.
     */
    ArrayList<Object> resolveValues(String queryName, List<Object> rowValues) {
        Integer[] index = groupIndexes.get(queryName);
        ArrayList<Object> result = new ArrayList<>(index.length);
        for (int i = 0; i < index.length; i++) {
            if (index[i] >= rowValues.size()) {
                throw new IllegalStateException();
            }
            Object value = rowValues.get(index[i]);
            if (value != null) {
                result.add(value);
                continue;
            }

            // Without a default column the fallback is computed; otherwise that column's value
            // must match one of two fixed names, one giving null and the other the fallback, and
            // any other value is an error.
            Integer row = defaultIndexes.get(queryName);
            Object cellValue;
            if (row == null) {
                cellValue = computeFallback(queryName, i, rowValues);
            } else {
                String sequenceName = (String) rowValues.get(row);
                if (Objects.equals(sequenceName, STRINGS[2])) {
                    cellValue = null;
                } else if (Objects.equals(sequenceName, STRINGS[6])) {
                    cellValue = computeFallback(queryName, i, rowValues);
                } else {
                    throw new IllegalStateException(STRINGS[0]);
                }
            }

            result.add(cellValue);
        }
        return result;
    }

    private Object computeFallback(String queryName, int i, List<Object> rowValues) {
        Object[] values = cachedValues.get(queryName);
        // A stored entry is reused only when that slot was already filled.
        if (values != null && values[i] != null) {
            return values[i];
        }
        if (values == null) {
            values = new Object[groupIndexes.get(queryName).length];
        }

        AggregateQuery agg = measureCache.get(queryName);
        if (agg == null) {
            // The first AggregateQuery in the query's cell tree is found by
            // VisitorChain.findFirst.
            agg = (AggregateQuery) VisitorChain.findFirst(cube.cellQueries.get(queryName), node -> node instanceof AggregateQuery);
            measureCache.put(queryName, agg);
        }
        if (agg == null) {
            throw new IllegalStateException(STRINGS[1]);
        }

        return computeMeasure(queryName, i, rowValues, agg, values);
    }

    private Object computeMeasure(String queryName, int i, List<Object> rowValues, AggregateQuery agg, Object[] values) {
        // Slots list groupings first and then measures, so with 2 groupings slot 3 maps to measure
        // 1.
        int measureIndex = i - agg.groupings.size();
        QueryMeasure measure = agg.measures.get(measureIndex);
        // A non-contextual measure yields its function's empty value, which is also written into
        // values[i].
        if (!measure.isContextual()) {
            Object value = measure.function.emptyValue();
            values[i] = value;
            return value;
        }

        // A contextual measure needs a sequence-of-measures grouping whose id equals its
        // sequenceId; if none exists, cube and query are dumped to stderr before throwing.
        Optional<Grouping> measuresGroup = sequenceIndexes.keySet().stream().filter(seq -> seq.isSequenceOfMeasures() && Objects.equals(measure.sequenceId, seq.id)).findAny();
        if (!measuresGroup.isPresent()) {
            System.err.println(STRINGS[4]);
            cube.dump(System.err);
            System.err.println(STRINGS[5]);
            query.dump(System.err);
            Object id = measure.sequenceId;
            throw new IllegalStateException(STRINGS[3] + id);
        }

        int sequenceIndex = sequenceIndexes.get(measuresGroup.get());
        // The row value at that grouping's column names the sequence measure for this row; get()
        // throws if no measure in the sequence has that name.
        String sequenceMeasureName = (String) rowValues.get(sequenceIndex);
        Grouping grouping = measuresGroup.get();
        QueryMeasure seqMeasure = (QueryMeasure) grouping.sequence.stream()
                .filter(qm -> Objects.equals(((QueryMeasure) qm).name, sequenceMeasureName))
                .findAny()
                .get();
        // CONTEXTUAL_FROM_SEQUENCE yields that measure's empty value; any other contextual
        // function yields the measure's name.
        if (measure.function == MeasureFunction.CONTEXTUAL_FROM_SEQUENCE) {
            return seqMeasure.function.emptyValue();
        } else {
            return seqMeasure.name;
        }
    }

    /**
     * Returns the map held by this resolver rather than a copy, so changes by callers affect later
     * lookups.
     */
    Map<String, Integer[]> getGroupIndexes() {
        return groupIndexes;
    }

}
