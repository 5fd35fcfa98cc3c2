package com.quarelia;

/**
 * The query of a field mapping: the formula project whose variables the variable-changes dialog lists.
 */
public class Query extends BlockSource
{
    public Query()
    {
    }

    public Query(DataTable dataTable)
    {
        super(dataTable);
    }
}
