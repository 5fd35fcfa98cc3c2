package com.quarelia.dm._legacy;

/**
 * Runnable which delegates to a form panel's refresh method.
 */
class DelegatingRunnable2 implements Runnable {
    final AbstractFormPanel task;

    DelegatingRunnable2(AbstractFormPanel task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.refresh();
    }
}
