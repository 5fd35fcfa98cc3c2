/*
 * Record type whose apply leaves the given table unchanged.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;

public class NoOpRecord extends ElementTypeRegistry
{

    @Override
    public void apply(DataTable2 datatable2)
    {
    }
}
