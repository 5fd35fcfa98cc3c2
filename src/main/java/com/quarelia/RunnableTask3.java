/*
 * Wraps an Editable so that its startEditing can be run later as a Runnable, with the owning tab
 * strip panel kept alongside.
 */
package com.quarelia;

class RunnableTask3 implements Runnable {
    final Editable task;
    final TabStripPanel owner;

    RunnableTask3(final TabStripPanel owner, final Editable task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        task.startEditing();
    }
}
