/*
 * Maps the table-and-row accessors inherited from TextAggregator onto four abstract hooks, each
 * given the statistics that table.getStatistics(row) returns for the requested row. Subclasses
 * implement only the hooks.
 */
package com.quarelia;

import com.quarelia.util.SortableName;
import com.quarelia.util.ThreadLocalFormat;

public abstract class AbstractValueConverter extends TextAggregator {

    protected AbstractValueConverter(SortableName name, String field, SortableName label, Class<?>[] typesIndex, SortableName formatRef, String pattern) {
        super(name, field, label, typesIndex, formatRef, pattern);
    }

    /**
     * Final, so subclasses cannot change this path; distinctValues is ignored, and an empty table
     * yields null before any statistics are fetched.
     */
    @Override
    public final Object readValue(DataTable2 table, int row, boolean distinctValues) {
        if (table.rowCount() == 0) {
            return null;
        }
        return readString(table.getStatistics(row));
    }

    @Override
    public Object getAggregateValue(DataTable2 table, int row) {
        if (table.rowCount() == 0) {
            return null;
        }
        return readObject(table.getStatistics(row));
    }

    @Override
    public Object getRawValue(DataTable2 table, int row) {
        if (table.rowCount() == 0) {
            return null;
        }
        return readDefault(table.getStatistics(row));
    }

    /**
     * Unlike the three value accessors, no empty-table check guards this call, so getStatistics
     * runs even when rowCount is zero.
     */
    @Override
    public ThreadLocalFormat getFormatter(DataTable2 table, int row) {
        return readDisplayType(table.getStatistics(row));
    }

    /**
     * The hooks receive only the row's statistics, never the table or the row index.
     */
    public abstract Object readString(AbstractStatistics stats);
    public abstract Object readObject(AbstractStatistics stats);
    public abstract Object readDefault(AbstractStatistics stats);
    public abstract ThreadLocalFormat readDisplayType(AbstractStatistics stats);
}
