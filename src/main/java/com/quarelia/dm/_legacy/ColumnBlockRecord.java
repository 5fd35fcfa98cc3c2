/*
 * End-marked record for a column block. It writes the block through writeColumnBlock and takes its
 * preceding end from getRecordEnd. It reports the column-block end as its nested end, with -1
 * mapped to 0.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;

public class ColumnBlockRecord extends EndMarkedRecord {

    public ColumnBlockRecord(DataTable2 table) {
        super(table);
    }

    public ColumnBlockRecord() {
        super();
    }

    @Override
    public void writeBody(final ArchiveWriter w) {
        w.writeColumnBlock();
    }

    @Override
    public int nestedEndOf(final ArchiveWriter w) {
        final int nestedEnd = w.getColumnBlockEnd();
        return (nestedEnd == -1) ? 0 : nestedEnd;
    }

    @Override
    public int prevEndOf(final ArchiveWriter w) {
        return w.getRecordEnd();
    }
}
