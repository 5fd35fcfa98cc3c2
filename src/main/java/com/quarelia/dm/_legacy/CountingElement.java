/*
 * Element type 2: its body is only an end-of-record mark, its nested end is the writer's current
 * offset, and its previous end is always zero.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;

public class CountingElement extends EndMarkedRecord {
    public CountingElement() {
    }

    public CountingElement(DataTable2 x2) {
        super(x2);
    }

    @Override
    public void writeBody(ArchiveWriter w) {
        w.endRecord();
    }

    @Override
    public int nestedEndOf(ArchiveWriter w) {
        return w.currentOffset();
    }

    @Override
    public int prevEndOf(ArchiveWriter w) {
        return 0;
    }
}
