/*
 * A daemon thread that, when run, force-stops the JobManager's executor and waits a bounded time
 * for it to finish. Any failure is reported and printed instead of being thrown.
 */
package com.quarelia.entity;

import com.quarelia.util.ErrorLogger;
import com.quarelia.util.DaemonThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

class ExecutorShutdownThread extends DaemonThread {
    final JobManager owner;

    ExecutorShutdownThread(JobManager owner, ThreadGroup group, String name) {
        super(group, null, name);
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // The executor is read from the owner when the thread runs, not when it is built, so a
            // null here means no executor exists yet and there is nothing to stop.
            ExecutorService executor = owner.executor;
            if (executor == null) {
                return;
            }
            // shutdownNow interrupts running tasks and discards queued ones, then awaitTermination
            // waits at most 10 seconds. Its boolean result is ignored, so a timeout passes
            // silently.
            executor.shutdownNow();
            try {
                executor.awaitTermination(10L, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            ErrorLogger.reportException(e);
            e.printStackTrace();
        }
    }
}
