/*
 * Named page span record with index, first and last page and a label; apply leaves the table
 * unchanged.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;

public class NamedPageRange extends ElementTypeRegistry
{

    public short index;
    public short firstPage;
    public short lastPage;
    public LabelField name;

    @Override
    public void apply(DataTable2 datatable2)
    {
    }
}
