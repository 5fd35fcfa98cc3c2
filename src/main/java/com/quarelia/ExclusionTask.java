/*
 * Removes from a candidate row set the rows that a filter rejects, splitting the rows into ranges
 * handled by parallel workers. startWorkers allocates one result set per worker, and processRange
 * marks the rejected candidates of its range in that worker's set. commitExclusions runs the task
 * and then subtracts those sets from the candidates.
 */
package com.quarelia;

import java.util.BitSet;

import com.quarelia.util.Throttle;

class ExclusionTask extends ParallelFilterTask {

    private final BitSet candidates;
    private BitSet[] results;
    private static final String taskName;

    static {
        char[] plaintext = "".toCharArray();
        int i = 0;
        if (plaintext.length != 0) do {
            plaintext[i] = (char) (plaintext[i] ^ (94 ^ new int[]{48, 75, 63, 13, 35, 43, 86}[i % 7]));
            i++;
        } while (i < plaintext.length);
        taskName = new String(plaintext).intern();
    }

    ExclusionTask(BitSet candidates, DataTable2 dataTable, AbstractCachedBitSet filter) {
        super(dataTable, filter, 10000);
        this.candidates = candidates;
    }

    @Override
    protected void startWorkers(int threadCount) {
        int[] flags = IntPool.acquire();
        super.startWorkers(threadCount);
        // Separate sets per worker are needed because BitSet is not safe for concurrent writes;
        // sizing to the range end avoids growth while bits are set.
        results = new BitSet[threadCount];
        for (int i = 0; i < results.length; i++) {
            results[i] = new BitSet(rangeEnds[i]);
            if (flags != null)
                break;
        }
    }

    @Override
    protected void processRange(int task, int rangeStart, int rangeEnd, Throttle throttle) {
        int[] flags = IntPool.acquire();
        BitSet bitSet = results[task];
        int nextSetBit = candidates.nextSetBit(rangeStart);
        for (; nextSetBit >= 0 && nextSetBit < rangeEnd; nextSetBit = candidates.nextSetBit(nextSetBit + 1)) {
            // Only candidates that this worker's filter rejects go into its result set.
            if (!workers2[task].testInternal(context, nextSetBit))
                bitSet.set(nextSetBit);
            throttle.tick();
            if (flags != null)
                break;
        }
    }

    public void commitExclusions() {
        // execute comes first because the workers fill results. Afterwards andNot clears those
        // rows: candidates {3,5,8} with result {5} leaves {3,8}. Then end is called on the worker
        // filters.
        execute(taskName);
        int[] flags = IntPool.acquire();
        for (int i = 0, n = results.length; i < n; i++) {
            candidates.andNot(results[i]);
            workers2[i].end(context);
            if (flags != null)
                break;
        }
    }
}
