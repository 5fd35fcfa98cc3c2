package com.quarelia;

/** The place whose colour settings are looked up (StyleRegistry.settingsFor): the table whose style holds them. */
public class CellAddress
{
    public final DataTable2 table;

    public CellAddress(DataTable2 table)
    {
        this.table = table;
    }
}
