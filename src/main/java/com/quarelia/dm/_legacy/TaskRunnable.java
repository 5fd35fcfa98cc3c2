/*
 * Runnable that closes the task held by its owner when it runs.
 */
package com.quarelia.dm._legacy;

class TaskRunnable implements Runnable {

    final TaskOwner target;

    TaskRunnable(final TaskOwner obj) {

        target = obj;
    }

    @Override
    public void run() {
        // The task is fetched when run is called, not at construction.
        target.getTask().close();
    }
}
