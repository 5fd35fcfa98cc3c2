package com.quarelia;

/**
 * The task queue of an {@link UpdateController}: each change to its tasks updates the status
 * that the controller shows (active while tasks wait).
 */
class DefaultTaskQueue extends TaskQueue
{
    final UpdateController owner;

    DefaultTaskQueue(final UpdateController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void add(final Handler2 handler) {
        super.add(handler);
        this.owner.updateStatus(false);
    }

    @Override
    public void replaceAll(final Handler2 handler) {
        super.replaceAll(handler);
        this.owner.updateStatus(false);
    }

    @Override
    public Handler2[] drainTasks() {
        final Handler2[] tasks = super.drainTasks();
        this.owner.updateStatus(false);
        return tasks;
    }
}
