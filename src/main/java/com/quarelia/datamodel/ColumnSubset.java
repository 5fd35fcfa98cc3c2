/*
 * Projects data tables onto a fixed set of source columns, keeping them in the order of the
 * matched columns. The match against real columns happens once, on the first non-null table passed
 * to subset. After that, both the column mapping and the result column list are reused for every
 * later table, so every later table must share the first one's layout.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import com.quarelia.FieldMeta;
import com.quarelia.util.DataException;

public class ColumnSubset {
    private final List<FieldMeta> sourceColumns;
    /**
     * Matched column positions. This stays empty until the first subset call and is then never
     * rebuilt.
     */
    private final List<FormattedColumn> indexes;
    private final List<FieldMeta> resultColumns;
    private final String name;

    public ColumnSubset(List<FieldMeta> sourceColumns, String name) {
        this.sourceColumns = sourceColumns;
        this.indexes = new ArrayList<>(sourceColumns.size());
        this.resultColumns = new ArrayList<>(sourceColumns.size());
        this.name = name;
    }

    /**
     * This is empty until subset has run once on a non-null table.
     */
    public List<FieldMeta> getResultColumns() {
        return resultColumns;
    }

    public DataTable subset(DataTable dataValues) throws DataException {
        if (dataValues == null) {
            return null;
        }
        // The lazy match also fills resultColumns, so both lists always change together.
        if (indexes.size() == 0) {
            indexes.addAll(ColumnMatcher.matchColumns(sourceColumns, dataValues.getRows(), false, name));
            this.resultColumns.addAll(indexes.stream().map(i -> i.getSpec()).collect(Collectors.toList()));
        }
        // Each row becomes a new list holding its values at the matched positions, in match order.
        List<List<Object>> data = dataValues.getColumnData().stream()
                .map(r -> indexes.stream().map(i -> r.get(i.columnIndex)).collect(Collectors.toList()))
                .collect(Collectors.toList());
        return new DataTable(this.resultColumns, data);
    }

}
