/*
 * Holds one worker slice's buffers: the primary list is sized to the loader's chunk size, and the
 * secondary and boolean lists to that slice's share of the total.
 */
package com.quarelia.util;

/**
 * Per-slice buffers sized from the owning loader.
 */
public class ChunkBuffers
    extends WorkerPool.Worker
{
    final IntList primary;
    final IntList secondary;
    final BooleanList auxBuffer;

    final ProgressiveLoader owner;

    ChunkBuffers(ProgressiveLoader tileAction, int slice) {
        super(tileAction, slice);

        assert tileAction.total >= 0;
        assert tileAction.chunkSize >= 0;
        assert tileAction.threadCount > 0;

        owner = tileAction;
        primary = new IntList(tileAction.chunkSize);
        // Integer division gives each thread's share, plus a fifth of it; for example, total 1000
        // over 4 threads gives 250 + 50 = 300.
        final int factor = tileAction.total / tileAction.threadCount;
        final int secondarySize = factor + factor/5;
        secondary = new IntList(secondarySize);
        auxBuffer = new BooleanList(secondarySize);
    }
}
