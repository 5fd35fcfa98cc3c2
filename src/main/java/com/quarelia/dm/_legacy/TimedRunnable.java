package com.quarelia.dm._legacy;

import com.quarelia.Scheduler;

class TimedRunnable implements Runnable {
    final DataPanel owner;

    TimedRunnable(DataPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Scheduler.schedule(owner.globalListener, 16L);
    }
}
