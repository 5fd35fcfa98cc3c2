package com.quarelia;

/**
 * The settings of a table under one key: where an option control reads and stores its value (the values that
 * the table keeps for that key, as {@link BooleanCheckBox2} reads them).
 */
public class SettingContext
{
    /** The table that keeps the values. */
    public final DataTable2 table;

    /** The key under which the table keeps them. */
    public final ItemKey key;

    public SettingContext(DataTable2 table, ItemKey key)
    {
        this.table = table;
        this.key = key;
    }
}
