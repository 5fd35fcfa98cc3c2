package com.quarelia.dm._legacy;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens to the rows a ReloadWorker reads and fires the worker's progress (percent done) as they come.
 */
class ScrollPaneBase2 implements ChangeListener {

    final ReloadWorker worker;

    ScrollPaneBase2(final ReloadWorker worker) {
        this.worker = worker;
    }

    @Override
    public void stateChanged(final ChangeEvent e) {
        if (this.worker.isCancelled()) {
            return;
        }
        final ListenableIterator task = this.worker.activeTask;
        if (task.getStart() > 0) {
            final int percentage = (int) (task.getEnd() * 100L / task.getStart());
            this.worker.firePropertyChange(ReloadWorker.strings[0], null, percentage);
        }
    }
}
