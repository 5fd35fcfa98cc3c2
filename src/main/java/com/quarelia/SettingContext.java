package com.quarelia;

/**
 * The settings of a table under one key: the key under which an option control reads and stores its value
 * in the table (as {@link BooleanCheckBox2} reads them). It stands for that key, named as it is.
 */
public class SettingContext extends ItemKey
{
    /** The table that keeps the values. */
    public final DataTable2 table;

    /** The key under which the table keeps them. */
    public final ItemKey key;

    public SettingContext(DataTable2 table, ItemKey key)
    {
        super(key.typeName);
        this.table = table;
        this.key = key;
    }
}
