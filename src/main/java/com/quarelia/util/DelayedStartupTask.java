package com.quarelia.util;

import com.quarelia.FeatureFlags2;

class DelayedStartupTask extends Task5 {

    final Task5 parent;

    DelayedStartupTask(final Task5 parent) {
        this.parent = parent;
    }

    @Override
    public Object call() throws Exception {
        this.parent.owner = this.owner;
        if (FeatureFlags2.isSandboxed()) {
            EdtUtil.invokeAndGet((Task5) new BeforeSleepUiTask(this));
            Config.sleep(50L);
            EdtUtil.invokeAndGet((Task5) new AfterSleepUiTask(this));
        }
        return EdtUtil.invokeAndGet(new RepaintThenRunTask(this));
    }
}
