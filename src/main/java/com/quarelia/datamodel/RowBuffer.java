/*
 * Row sink that parses incoming cells with one FieldValueParser per column and gathers them into
 * rows, keeping rows up to the limit given by the grid's value. addCell fills the current row.
 * nextRow finishes it, dropping all-null rows when the config asks for that and padding short rows
 * with nulls, then tells the reader whether to go on. getRows returns what was collected.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.util.DataReadException;
import com.quarelia.util.FormatSettings;

import java.util.ArrayList;
import java.util.List;

public class RowBuffer extends RowSink {


    private final List<FieldMeta> columns;
    private final Grid schema;
    private final FieldValueParser[] collectors;

    private ArrayList rows = null;
    private ArrayList currentRow = null;
    private int overflowCount = 0;

    public RowBuffer(TableDataOptions readerConfig, Position2 position2, List<FieldMeta> columns, FormatSettings zoneSettings) {
        super(readerConfig, position2);
        this.columns = columns;
        this.schema = position2.grid;

        // Each parser gets the format settings with the reader config's locale, or its default
        // locale, applied.
        collectors = new FieldValueParser[columns.size()];
        for (int i = 0; i < columns.size(); i++)
            collectors[i] = new FieldValueParser(columns.get(i), zoneSettings.withLocale(readerConfig.getLocaleOrDefault()));
    }

    @Override
    protected void addCell(int col, String value) throws DataReadException {
        // Cells beyond the known columns are not stored; only the first three such values are
        // reported, though the counter keeps counting.
        if (col < this.columns.size()) {
            if (currentRow == null)
                currentRow = new ArrayList<>();
            currentRow.add(this.collectors[col].parse(value));
        }
        else if (overflowCount++ < 3) {
            SmallSizeListener.report(value);
        }
    }

    @Override
    protected boolean nextRow() throws DataReadException {
        // Skip empty records (all empty field values)
        if (config.skipEmptyDataRecords) {
            // A row counts as empty when every parsed value is null; it is discarded, and
            // returning true lets reading continue.
            boolean hasValues = false;
            for (Object val: currentRow) {
                if (val != null) { hasValues = true; break; }
            }
            if (!hasValues) {
                currentRow = null;
                return true;
            }
        }

        if (rows == null)
            rows = new ArrayList(schema.getValue());

        // Padding gives every stored row exactly columns.size() entries; for example, 2 cells with
        // 4 columns get two trailing nulls.
        if (currentRow.size() < columns.size())
            for (int i = currentRow.size(); i < columns.size(); i++)
                currentRow.add(null);
        rows.add(currentRow);
        currentRow = null;
        // Returns false once the limit is reached; with a limit of 100, storing the 100th row
        // stops reading.
        return rows.size() < schema.getValue();
    }

    public List getRows() {
        // Returns null rather than an empty list when no row was stored.
        if (rows != null && rows.size() != 0)
            return rows;
        return null;
    }

}
