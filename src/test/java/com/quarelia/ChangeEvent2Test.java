/*
 * Checks that copying a ChangeEvent2 keeps its single mode and its index.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ChangeEvent2Test {

    @Test
    void aCopyKeepsTheSingleIndex() {
        // The event needs a source but no data here: the inner wrapper holds a null table.
        final AbstractModelWrapper wrapper = new AbstractModelWrapper(new AbstractModelWrapper((DataTable2) null));
        final ChangeEvent2 event = new ChangeEvent2(wrapper);
        event.setSingle(3);

        final ChangeEvent2 copy = event.copy();

        assertTrue(copy.isModeSingle());
        assertEquals(3, copy.getIndex());
    }
}
