package com.quarelia;

/**
 * The query of a field mapping: the formula project whose variables the variable-changes dialog lists.
 */
public class Query extends BlockSource implements RowModel, FieldOwner
{
    /** The class of the query's values ({@code TypeTokens.DATE} for a query of dates); null until the query is typed. */
    public transient Class kind;

    /** The field that the query is bound to in a breakdown view; null while it is bound to none. */
    public transient BoundField boundField;

    /** The options that the query runs with. */
    private final transient QueryOptions options = new QueryOptions();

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

    /** The options that the query runs with: whether it is time based or aggregated. */
    public QueryOptions getOptions()
    {
        return options;
    }

    /** The field that the query is bound to ({@link #boundField}). */
    @Override
    public Object getBoundField()
    {
        return boundField;
    }
}
