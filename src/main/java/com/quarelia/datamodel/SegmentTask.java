/*
 * Runs one SegmentSource load of a Grid as a task and records a LoadFailure on the shared
 * SegmentSeriesLoader instead of throwing it. Any other exception propagates out of run.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ThrowingRunnable2;

class SegmentTask implements ThrowingRunnable2<Exception> {
    final SegmentSeriesLoader owner;
    final private SegmentSource worker;
    final private Grid input;

    SegmentTask(SegmentSeriesLoader owner, SegmentSource worker, Grid input) {
        this.owner = owner;
        this.worker = worker;
        this.input = input;
    }

    @Override
    public void run() throws Exception {
        try {
            worker.load(input);
        } catch (LoadFailure failure) {
            // Locking on owner makes the check and the set a single step, so the first failure
            // recorded is kept and later ones are dropped.
            synchronized (owner) {
                if (owner.failure == null)
                    owner.failure = failure;
            }
        }
    }
}
