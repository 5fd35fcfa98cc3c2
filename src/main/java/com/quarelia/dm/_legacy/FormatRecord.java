package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;

/**
 * The table of cell formats that the cells of the sheets refer to by index.
 */
public class FormatRecord extends ElementTypeRegistry {

    public short lengthOf_formats;
    public CellFormat[] formats;

    @Override
    public void apply(DataTable2 table) {
    }
}
