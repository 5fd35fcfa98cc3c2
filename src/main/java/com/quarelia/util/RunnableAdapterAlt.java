/*
 * Like RunnableAdapter, it wraps a Runnable as a BaseTask3 and calls its run.
 */
package com.quarelia.util;

class RunnableAdapterAlt extends BaseTask3 {
    
    final Runnable delegate;
    
    RunnableAdapterAlt(final Runnable r) {
        this.delegate = r;
    }
    
    @Override
    public void run() {
        this.delegate.run();
    }
}
