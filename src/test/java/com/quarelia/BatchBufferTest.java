/*
 * Checks that the buffer holds rows until their estimated total passes its capacity, then returns
 * all of them in order. It also checks that flush hands over the rest and how row sizes are
 * estimated.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class BatchBufferTest {

    private static List<Object> row(final String name, final long count) {
        return Arrays.<Object>asList(name, count, null);
    }

    @Test
    void holdsRowsUntilTheirEstimatedSizePassesTheCapacityThenHandsThemAllOnInOrder() {
        final long rowSize = BatchBuffer.estimateSize(row("abc", 1L));
        // Capacity is 2.5 rows: two rows total 2 row sizes and stay held; the third makes 3, past
        // the capacity, so that add returns all three and empties the buffer.
        final BatchBuffer buffer = new BatchBuffer(2 * rowSize + rowSize / 2);

        assertTrue(buffer.add(row("abc", 1L)).isEmpty());
        assertTrue(buffer.add(row("def", 2L)).isEmpty());
        assertEquals(Arrays.asList(row("abc", 1L), row("def", 2L), row("ghi", 3L)), buffer.add(row("ghi", 3L)));

        assertTrue(buffer.add(row("jkl", 4L)).isEmpty());
        assertEquals(Arrays.asList(row("jkl", 4L)), buffer.flush());
        assertTrue(buffer.flush().isEmpty());
    }

    @Test
    void estimatesALongerTextAsLargerAndAMissingValueAsJustItsReference() {
        assertTrue(BatchBuffer.estimateSize(row("a much longer text value", 1L)) > BatchBuffer.estimateSize(row("abc", 1L)));
        assertTrue(BatchBuffer.estimateSize(Arrays.<Object>asList("abc", null)) < BatchBuffer.estimateSize(Arrays.<Object>asList("abc", 5L)));
    }

    @Test
    void givesTheBytesOfAMegabyteCount() {
        // 3 megabytes is 3 × 1024 × 1024 = 3,145,728 bytes.
        assertEquals(3L * 1024 * 1024, BatchBuffer.bytesFor(3));
    }
}
