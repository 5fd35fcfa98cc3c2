/*
 * A thread that, when run, stops the ThreadService session held by its ConnectionManager owner,
 * and does nothing if the owner has none.
 */
package com.quarelia;

class TaskRunnerThread extends com.quarelia.util.ManagedThread {

    final ConnectionManager owner;

    TaskRunnerThread(ConnectionManager owner, ThreadGroup group, String name) {
        super(group, name);
        this.owner = owner;
    }

    @Override
    public void run() {
        ThreadService session = this.owner.getSession();
        if (session != null) {
            try {
                session.stop();
            }
            catch (Exception e) {
                // Any exception from stopping is reported as fatal instead of being thrown from
                // run.
                com.quarelia.util.ErrorReporter3.reportFatal(e);
            }
        }
    }
}
