/*
 * Wraps a call to AdaptiveSizeTuner.adjust() as a Runnable so it can be run on another thread.
 */
package com.quarelia.util;

class ServiceCleanupTask implements Runnable {
    @Override
    public void run() {
        AdaptiveSizeTuner.adjust();
    }
}
