/*
 * Runs the session's connection on a managed thread, printing and reporting as fatal any exception
 * it throws so that the thread ends without rethrowing.
 */
package com.quarelia;

import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.ManagedThread;

class TaskRunnerThread2 extends ManagedThread {

    final SyncSession task;

    TaskRunnerThread2(SyncSession task, ThreadGroup group, String name) {
        super(group, name);
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.connection.execute();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter3.reportFatal(e);
        }
    }
}
