package com.quarelia;

/**
 * A table's settings seen under one key (RecordActions' option controls): the same as a {@link SettingContext}.
 */
public class ScopedSource extends SettingContext
{
    public ScopedSource(DataTable2 table, ItemKey key)
    {
        super(table, key);
    }
}
