package com.quarelia;

/**
 * An item of a table: the table's settings under the item's key, as the desktop menu's cycling toggle reads and
 * stores its value (the same as a {@link SettingContext}).
 */
public class TableItemRef extends SettingContext
{
    public TableItemRef(DataTable2 table, ItemKey key)
    {
        super(table, key);
    }
}
