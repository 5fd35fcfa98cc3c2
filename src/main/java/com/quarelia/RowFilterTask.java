/*
 * Adds to a mask the rows that match a filter, testing only rows not yet in the mask and splitting
 * the work into parallel ranges. startWorkers gives each worker its own match set and the subset
 * of its filter's columns that are also in allowed. processRange runs evaluateRows on one range,
 * and commitMatches runs the task and ORs the per-worker sets into the mask.
 */
package com.quarelia;

import java.util.BitSet;
import java.util.HashSet;
import java.util.Set;

import com.quarelia.bean.Bean;
import com.quarelia.util.Throttle;

public class RowFilterTask extends ParallelFilterTask {

    /**
     * Rows already set here are skipped during evaluation; the new matches are added in
     * commitMatches.
     */
    private final BitSet mask;
    private final Set<AbstractCachedBitSet> allowed;
    private BitSet[] columnMatches;
    private Set<AbstractCachedBitSet>[] columnAllowed;
    private static final String taskName;

    static {
        char[] plaintext = "".toCharArray();
        int i = 0;
        if (plaintext.length != 0) do {
            plaintext[i] = (char) (plaintext[i] ^ (9 ^ new int[]{4, 35, 102, 2, 25, 70, 47}[i % 7]));
            i++;
        } while (i < plaintext.length);
        taskName = new String(plaintext).intern();
    }

    public RowFilterTask(BitSet mask, DataTable2 context, PartialCache filter, Set<AbstractCachedBitSet> allowed) {
        super(context, filter, 10000);
        this.mask = mask;
        this.allowed = allowed;
    }

    @Override
    protected void startWorkers(int threadCount) {
        String[] flags = ParallelFilterTask.getFlags();
        super.startWorkers(threadCount);
        columnMatches = new BitSet[threadCount];
        columnAllowed = new Set[threadCount];
        for (int i = 0; i < threadCount; i++) {
            columnMatches[i] = new BitSet(rangeEnds[i]);
            PartialCache filter = (PartialCache) workers2[i];
            // The worker's column set is copied into a new HashSet so that retainAll trims only
            // the copy and leaves the filter's own set as it was.
            columnAllowed[i] = new HashSet<AbstractCachedBitSet>(filter.getColumnSet());
            columnAllowed[i].retainAll(allowed);
            if (flags != null)
                break;
        }
    }

    @Override
    protected void processRange(int task, int rangeStart, int rangeEnd, Throttle throttle) {
        evaluateRows(rangeStart, rangeEnd, columnMatches[task], (PartialCache) workers2[task], columnAllowed[task], throttle);
        if (Bean.current() == null)
            ParallelFilterTask.setFlags(new String[1]);
    }

    /**
     * Rows are walked with nextClearBit, so with mask {0,1} and range [0,4) only rows 2 and 3 are
     * tested. While workers run, writes go only to this worker's matches and never to mask.
     */
    protected void evaluateRows(int rangeStart, int rangeEnd, BitSet matches, PartialCache filter, Set<AbstractCachedBitSet> allowed, Throttle throttle) {
        String[] flags = ParallelFilterTask.getFlags();
        // For each row not yet in the mask
        for (int row = mask.nextClearBit(rangeStart); row >= 0 && row < rangeEnd; row = mask.nextClearBit(row + 1)) {
            // Add the row to the result bit set if the filter matches it
            if (filter.matchesAny(context, row, allowed))
                matches.set(row);

            throttle.tick();
            if (flags != null)
                break;
        }
    }

    public void commitMatches() {
        // After execute, the per-worker matches are merged into the mask: mask {0,1} plus a worker
        // set {3} gives {0,1,3}. Then end is called on the worker filters.
        execute(taskName);
        String[] flags = ParallelFilterTask.getFlags();
        for (int i = 0, n = columnMatches.length; i < n; i++) {
            mask.or(columnMatches[i]);
            workers2[i].end(context);
            if (flags != null)
                break;
        }
    }
}
