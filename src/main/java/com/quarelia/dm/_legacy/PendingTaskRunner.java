/*
 * Marks the workspace host ready under its lock, then runs its queued tasks and clears the queue;
 * when the runtime mode is null, only the first queued task runs before the queue is cleared.
 */
package com.quarelia.dm._legacy;

import com.quarelia.RuntimeState;

class PendingTaskRunner implements Runnable {
    final WorkspaceHost queue;

    PendingTaskRunner(WorkspaceHost queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        String state = RuntimeState.getMode();
        synchronized (queue) {
            queue.ready = true;
        }

        for (Runnable task : queue.pendingTasks) {
            task.run();
            if (state == null) {
                break;
            }
        }

        queue.pendingTasks.clear();
    }
}
