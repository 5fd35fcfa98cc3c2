package com.quarelia;

/**
 * An option that a column gives, worked out from the values that a table holds in it.
 */
public class ColumnOption
{
    /**
     * The column's largest value: the last value that an earlier load took in, after which the new rows of an
     * incremental load follow (QueryDataset.filterByColumn keeps the rows whose value is greater).
     */
    public static final ColumnOption SELECT_OPTION = new ColumnOption();

    /** The largest value that the table holds in the column, or null where it holds none. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public Object optionFor(DataTable2 table, int column)
    {
        Comparable largest = null;
        final int rows = table.getRowCount();
        for (int row = 0; row < rows; row++)
        {
            final Object value = table.getValue(column, row);
            if (value instanceof Comparable && (largest == null || ((Comparable) value).compareTo(largest) > 0))
            {
                largest = (Comparable) value;
            }
        }
        return largest;
    }
}
