/*
 * Runs a given Runnable as a BaseTask3, passing run straight through.
 */
package com.quarelia.util;

class RunnableAdapter extends BaseTask3 {

    final Runnable delegate;

    RunnableAdapter(final Runnable r) {
        this.delegate = r;
    }

    @Override
    public void run() {
        this.delegate.run();
    }
}
