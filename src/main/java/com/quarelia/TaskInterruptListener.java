/*
 * Interrupts the owner's task through TaskControl when an action fires; the task is read from the
 * owner at each event, and a task that is not running is left alone.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Interrupts the owner's task when it is running. */
class TaskInterruptListener implements ActionListener {
    final TaskOwner owner;

    TaskInterruptListener(TaskOwner owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (!owner.task.isRunning())
            return;
        TaskControl.interrupt(owner.task);
    }
}
