/*
 * Background thread that waits thirty seconds and then deletes old temp files through
 * ResourceFileUtils.
 */
package com.quarelia.util.res;

import com.quarelia.util.TrackedThread;

class DelayedTask extends TrackedThread {

    DelayedTask(String name) {
        super(name);
    }

    /**
     * Waits 30 seconds, then deletes old temp files.
     */
    @Override
    protected void runBody() {
        try {
            Thread.sleep(30000);
        } catch (InterruptedException ie) {
        }
        // The cleanup runs even when the sleep is interrupted.
        ResourceFileUtils.deleteOldTempFiles();
    }

}
