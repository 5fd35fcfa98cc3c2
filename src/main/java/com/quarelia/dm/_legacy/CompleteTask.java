/*
 * Deferred step that, when run, attaches the resolved cache value's listener list to that value's
 * context and then adds one more listener to it.
 */
package com.quarelia.dm._legacy;

class CompleteTask implements Runnable {
    final WeakCacheEntry source;
    final FingerprintRecord listener;
    CompleteTask(WeakCacheEntry source, FingerprintRecord listener) {
        this.source=source;
        this.listener=listener;
    }
    @Override
    public void run() {
        CacheValue sheet = source.resolve();
        // A null result from resolve means the weakly held value is gone, so nothing is attached.
        if (sheet == null) return; // garbage
        sheet.getContext().attach(sheet.listeners);
        sheet.listeners.add(listener);
    }
}
