package com.quarelia;

import java.util.LinkedHashMap;
import java.util.Map;

public class Aggregation
{
    /** The aggregation a lookup falls back on when the rows hold several values: the most frequent one. */
    public static final Aggregation DEFAULT = new Aggregation();

    /** The value that the most rows of {@code rows} hold in the column at {@code column} (null when none holds one). */
    public Object findOptionAt(RowSelection2 rows, int column)
    {
        final Map<Object, Integer> counts = new LinkedHashMap<Object, Integer>();
        Object best = null;
        int bestCount = 0;
        for (int row = 0; row < rows.getRowCount(); row++) {
            final Object value = rows.getValueAt(column, row);
            if (value == null) {
                continue;
            }
            final Integer seen = counts.get(value);
            final int count = seen == null ? 1 : seen.intValue() + 1;
            counts.put(value, Integer.valueOf(count));
            if (count > bestCount) {
                best = value;
                bestCount = count;
            }
        }
        return best;
    }
}
