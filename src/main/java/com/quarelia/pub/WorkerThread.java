/*
 * Managed thread, built with the given group and name, whose work is running the watchdog's
 * runLoop on that thread.
 */
package com.quarelia.pub;

import com.quarelia.util.ManagedThread2;

class WorkerThread extends ManagedThread2 {

    WorkerThread(Watchdog watchdog, ThreadGroup threadgroup, String s) {
        super(threadgroup, s);
        owner = watchdog;
    }

    @Override
    protected void work() {
        owner.runLoop();
    }

    @Override
    public boolean isStopRequested() {
        return true;
    }

    final Watchdog owner;
}
