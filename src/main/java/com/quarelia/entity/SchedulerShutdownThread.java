/*
 * A daemon thread that stops the task scheduler and then calls shutdownNow on its executor.
 */
package com.quarelia.entity;

import com.quarelia.ent.scheduler.TaskScheduler;
import com.quarelia.util.DaemonThread;

class SchedulerShutdownThread extends DaemonThread {
    final TaskScheduler owner;

    SchedulerShutdownThread(TaskScheduler owner, ThreadGroup group, String name) {
        super(group, name);
        this.owner = owner;
    }

    @Override
    public void run() {
        // stop runs first and shutdownNow second. Nothing here waits for running tasks to end.
        owner.stop();
        owner.executor.shutdownNow();
    }
}
