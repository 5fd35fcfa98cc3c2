/*
 * A Runnable that, when run, stops ComponentUtil tracking of the ResultsPanel given at
 * construction.
 */
package com.quarelia;

class DeferredRunnable2 implements Runnable {
    final ResultsPanel owner;

    DeferredRunnable2(ResultsPanel owner0) {
        owner = owner0;
    }

    @Override
    public void run() {
        ComponentUtil.untrack(owner);
    }
}
