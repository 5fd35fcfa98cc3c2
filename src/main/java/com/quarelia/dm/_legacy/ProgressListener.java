/*
 * Change listener that passes an iterator's progress to a task whenever the iterator signals a
 * change.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.Errors;
import com.quarelia.util.TaskNode;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ProgressListener implements ChangeListener {
    final ListenableIterator iterator;
    final TaskNode task;
    final ReportTableProducer reportTableProducer;

    ProgressListener(ReportTableProducer reportTableProducer, ListenableIterator iterator, TaskNode task) {
        this.reportTableProducer = reportTableProducer;
        this.iterator = iterator;
        this.task = task;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        Errors.enforceNoStall();
        // Skips updates unless start, used here as the total, is positive, so the ratio never
        // divides by zero; start 200 and end 50 report 50 of 200.
        if (iterator.getStart() > 0) {
            long total = iterator.getStart();
            long done = iterator.getEnd();
            task.setProgressRatio(done, total);
        }
    }
}
