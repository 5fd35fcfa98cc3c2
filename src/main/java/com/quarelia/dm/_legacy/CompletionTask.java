/*
 * Freezes the outcome of a publishing block run, namely the run, any throwable, the listener array
 * and the fingerprint, so that a later run() passes exactly those values to the owning publisher's
 * complete method.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.CacheListener;

class CompletionTask implements Runnable {
    final PublishingBlockRun context;
    final Throwable error;
    final CacheListener[] files;
    final DataFingerprint options;
    final BlockPublisher owner;

    CompletionTask(BlockPublisher blockPublisher, PublishingBlockRun blockRun, Throwable th, CacheListener[] cacheListenerArr, DataFingerprint productionInfo) {
        this.owner = blockPublisher;
        this.context = blockRun;
        this.error = th;
        this.files = cacheListenerArr;
        this.options = productionInfo;
    }

    @Override
    public void run() {
        this.owner.complete(this.context, this.error, this.files, this.options);
    }
}
