package com.quarelia.queryapi;

import com.quarelia.bean.Bean;
import com.quarelia.util.Pair3;
import com.quarelia.util.PairEntry;

import java.util.Objects;

/**
 * Queries the minimum and maximum values for a given field.
 */
public final class MinMaxQuery {

    private final Connection2 connection;

    public MinMaxQuery(Connection2 connection) {
        this.connection = Objects.requireNonNull(connection);
    }

    private static final String[] STRINGS;

    // decodes the string table: two segments of chunks, each XOR-ed with a rotating key
    static {
        String[] strings = new String[6];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '$';
        int pos = -1;
        int base = 79;
        boolean lastSegment = false;
        if (dataLength > 0) while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 113;
                        break;
                    case 1:
                        key = 61;
                        break;
                    case 2:
                        key = 5;
                        break;
                    case 3:
                        key = 40;
                        break;
                    case 4:
                        key = 88;
                        break;
                    case 5:
                        key = 100;
                        break;
                    default:
                        key = 47;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (base ^ key));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastSegment) {
                break;
            }
            // the second segment uses another base key
            data = "";
            dataLength = data.length();
            chunkLength = '\u0003';
            pos = -1;
            base = 37;
            lastSegment = true;
        }
        STRINGS = strings;
    }

    /**
     * Returns pair MIN,MAX results for the given field.
     */
    public PairEntry<Object, Object> runMinMax(QueryNode input, String field, String dimension, TraceNode parentTrace) {
        Bean[] beans = QueryDefinition.getBeanCache();

        AggregateQuery tableQuery = new AggregateQuery();
        tableQuery.input = input;
        tableQuery.measures.add(QueryMeasure.fieldMeasure(field, MeasureFunction.MIN, STRINGS[4]));
        tableQuery.measures.add(QueryMeasure.fieldMeasure(field, MeasureFunction.MAX, STRINGS[3]));
        TableQueryOutput output;
        try {
            output = connection.query(tableQuery, connection.getOptions(), dimension, parentTrace);
        } catch (QueryException3 e) {
            if (e.isUnexpected()) {
                throw new IllegalStateException(STRINGS[0], e);
            }
            throw e.toThrowable();
        }

        if (!(output.records.size() == 1 && output.records.get(0).size() == 2)) {
            output.writeTo(System.err);
            throw new IllegalStateException(STRINGS[2]);
        }
        Object min = output.records.get(0).get(0);
        Object max = output.records.get(0).get(1);
        if (min == null && max != null || min != null && max == null) {
            output.writeTo(System.err);
            throw new IllegalStateException(STRINGS[1] + min + STRINGS[5] + max);
        } else {
            Pair3<Object, Object> result = new Pair3<>(min, max);
            if (beans == null) {
                Bean.setNames(new String[2]);
            }
            return result;
        }
    }

}
