package com.quarelia;

/**
 * The query of a field mapping: the formula project whose variables the variable-changes dialog lists.
 */
public class Query extends BlockSource implements RowModel
{
    public Query()
    {
    }

    public Query(DataTable dataTable)
    {
        super(dataTable);
    }

    /** The rows of the query's table; none without a table. */
    @Override
    public int getRowCount()
    {
        DataTable table = getTable();
        return table == null ? 0 : table.getRowCount();
    }

    /** The row of the query's table at the index. */
    @Override
    public RowModel.Row getRow(final int index)
    {
        final DataTable table = getTable();
        return type -> {
            for (int column = 0; column < table.getColumnCount(); column++)
            {
                Object value = table.getValue(column, index);
                if (type.isInstance(value))
                    return value;
            }
            return null;
        };
    }
}
