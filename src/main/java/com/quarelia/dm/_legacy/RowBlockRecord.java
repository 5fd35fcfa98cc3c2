/*
 * End-marked record for a row block, written through writeRowBlock. It reports the row-block end
 * as its nested end, with -1 mapped to 0. Its preceding end is the column-block end, falling back
 * to the column end when that is -1.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;

public class RowBlockRecord extends EndMarkedRecord {

    public RowBlockRecord(DataTable2 table) {
        super(table);
    }

    public RowBlockRecord() {
        super();
    }

    
    @Override
    public void writeBody(final ArchiveWriter w) {
        w.writeRowBlock();
    }

    @Override
    public int nestedEndOf(final ArchiveWriter w) {
        final int nestedEnd = w.getRowBlockEnd();
        return (nestedEnd == -1) ? 0 : nestedEnd;
    }

    @Override
    public int prevEndOf(final ArchiveWriter w) {
        final int prevEnd = w.getColumnBlockEnd();
        return (prevEnd == -1) ? w.getColumnEnd() : prevEnd;
    }

}
