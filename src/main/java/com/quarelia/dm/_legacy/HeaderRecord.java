package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;

/**
 * The header of a file's record stream; the low bits of its type mark a file whose sheets carry their own header.
 */
public class HeaderRecord extends ElementTypeRegistry {

    public short type;

    public HeaderRecord() {
    }

    /** The header written before a table's records: a plain file, no sheet header flags. */
    public HeaderRecord(DataTable2 table) {
        super(table);
    }

    @Override
    public void apply(DataTable2 table) {
    }
}
