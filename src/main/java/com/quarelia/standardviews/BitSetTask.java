/*
 * Task that computes a BitSet of row flags for a DataTable2 by passing the chosen indices, offset
 * and the inclusive and descending options, together with the task's getValue(), to
 * GroupSettings.apply.
 */
package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.GroupSettings;
import com.quarelia.util.ResultTask2;

import java.util.BitSet;

class BitSetTask extends ResultTask2<BitSet> {
    final int[] indices;
    final boolean descending, inclusive;
    final DataTable2 source;
    final int offset;
    BitSetTask(DataTable2 source, int[] indices, int offset, boolean inclusive, boolean descending) {
        this.source = source;
        this.indices = indices;
        this.offset = offset;
        this.inclusive = inclusive;
        this.descending = descending;
    }
    @Override
    public BitSet call() {
        // The row count only sets the BitSet's initial capacity, because a BitSet grows as bits
        // are set.
        BitSet bitSet = new BitSet(source.getRowCount());
        GroupSettings.apply(bitSet, source, indices, offset, inclusive, descending, false, getValue());
        return bitSet;
    }
}
