package com.quarelia.queryapi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/**
 * Turns one row of raw SQL result values into the values of the query's fields, the way a whole result is read
 * ({@link ColumnGroupSet}): a field takes one result column, or several for a histogram range.
 */
final class ResultRowConverter {

    private final AbstractDialect dialect;
    private final FieldList fields;
    private final List<ColumnDef> columns;
    private final TimeZone timeZone;

    ResultRowConverter(AbstractDialect dialect, FieldList fields, List<ColumnDef> columns, TimeZone timeZone) {
        this.dialect = dialect;
        this.fields = fields;
        this.columns = new ArrayList<>(columns);
        this.timeZone = timeZone;
    }

    /** The field values of a row whose raw values come in the order of the result columns. */
    List<Object> convert(final List<Object> rawValues) {
        final List<List<Object>> cells = new ArrayList<>(rawValues.size());
        for (final Object value : rawValues) {
            cells.add(Collections.singletonList(value));
        }
        final ColumnGroupSet row = new ColumnGroupSet(fields, new QueryResult2(columns, cells, timeZone, dialect));
        row.init();
        final List<Object> values = new ArrayList<>(fields.size());
        for (int i = 0; i < fields.size(); i++) {
            values.add(row.cell(i, 0));
        }
        return values;
    }
}
