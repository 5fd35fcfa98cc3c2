/*
 * VoidTask that runs the owner's routines against a DataTable while holding the table's lock. It
 * calls resolveFields on each routine with the TaskNode at the same index in steps, walking
 * indices down from the last routine. The lock is released in finally, whatever the outcome.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.util.ContextException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.TaskNode;
import com.quarelia.util.VoidTask;

import java.awt.Component;

class RoutineRunTask
extends VoidTask<ContextException> {
    final BlockTypes owner;
    final DataTable context;
    final TaskNode[] steps;
    final Component parent;

    RoutineRunTask(BlockTypes textAnalysisRoutines, DataTable changeSet, TaskNode[] taskNodeArray, Component component) {
        this.owner = textAnalysisRoutines;
        this.context = changeSet;
        this.steps = taskNodeArray;
        this.parent = component;
    }

    @Override
    public void run() throws ContextException {
        boolean flag = ExpressionParser.isActive();
        // The lock is taken before the try, so the unlock in finally runs only once the lock is
        // actually held.
        this.context.getLock().lock();
        try {
            int index = this.owner.routines.length - 1;
            while (index >= 0) {
                // steps is indexed by routine index, so it must be at least as long as routines or
                // this throws ArrayIndexOutOfBoundsException.
                TaskNode step = this.steps[index];
                TaskNode current = step;
                // A null step is passed to resolveFields without being started.
                if (step != null) {
                    current.start();
                }
                try {
                    this.owner.routines[index].resolveFields(current, this.context);
                }
                catch (ContextException contextException) {
                    // A ContextException is rethrown unchanged to the caller; other exceptions are
                    // shown in an error dialog anchored to parent.
                    throw contextException;
                }
                catch (Exception exception) {
                    ErrorInfo.show(this.parent, exception);
                    if (flag) {
                        return;
                    }
                }
                --index;
                if (!flag) {
                    return;
                }
            }
        } finally {
            this.context.getLock().unlock();
        }
    }
}
