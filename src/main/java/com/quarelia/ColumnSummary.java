package com.quarelia;

import java.util.HashSet;
import java.util.Set;

public class ColumnSummary
{
    /** The table and column whose values are summarised; null where the summary stands alone. */
    private final DataTable2 table;
    private final int column;

    public ColumnSummary()
    {
        this(null, -1);
    }

    public ColumnSummary(DataTable2 table, int column)
    {
        this.table = table;
        this.column = column;
    }

    public String describe(boolean flag)
    {
        // the summary restricts no characters: its one reader (SliderFieldPanel) passes this as the field's allowed characters, where null allows any
        return null;
    }

    /** The number of rows of the column that hold a value; with skipMissing false, all its rows. */
    public int getCount(boolean skipMissing)
    {
        if (table == null || column < 0) return 0;
        final int rows = table.getRowCount();
        if (!skipMissing) return rows;
        int count = 0;
        for (int row = 0; row < rows; row++)
        {
            if (!table.isMissing(column, row)) count++;
        }
        return count;
    }

    /** The number of different values in the column; with skipMissing false a missing value counts as one more. */
    public int distinctCount(boolean skipMissing)
    {
        if (table == null || column < 0) return 0;
        final Set<Object> values = new HashSet<Object>();
        final int rows = table.getRowCount();
        for (int row = 0; row < rows; row++)
        {
            final Object value = table.getCellValue(column, row);
            if (value != null || !skipMissing) values.add(value);
        }
        return values.size();
    }
}
