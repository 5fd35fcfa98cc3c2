/*
 * Passes its owner to the parent task, then returns EdtUtil.invokeAndGet's result for a
 * RepaintThenRunTask. When sandboxed, it first runs RepaintTask2 and then NoOpTask, 50 ms apart.
 */
package com.quarelia.util;

import com.quarelia.FeatureFlags2;

class DelayedStartupTask extends Task5 {

    final Task5 parentTask;

    DelayedStartupTask(final Task5 parent) {
        this.parentTask = parent;
    }

    @Override
    public Object call() throws Exception {
        this.parentTask.owner = this.owner;
        if (FeatureFlags2.isSandboxed()) {
            EdtUtil.invokeAndGet((Task5) new RepaintTask2(this));
            Config.sleep(50L);
            EdtUtil.invokeAndGet((Task5) new NoOpTask(this));
        }
        return EdtUtil.invokeAndGet(new RepaintThenRunTask(this));
    }
}
