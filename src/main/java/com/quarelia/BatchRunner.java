package com.quarelia;

import java.awt.Component;

import com.quarelia.util.TaskNode;

/**
 * Runs a batch for a view (BatchRunTask): each step, reading the input, writing the output and applying the settings, is
 * started and finished in turn on its progress node.
 */
class BatchRunner {

    final Component owner;

    /** The batch's own progress node, which the steps report under; null where the batch has none. */
    final TaskNode progress;

    BatchRunner(Component owner, TaskNode progress) {
        this.owner = owner;
        this.progress = progress;
    }

    void run(TaskNode inputFile, TaskNode outputFile, TaskNode settings, Object options) {
        if (this.progress != null) {
            this.progress.start();
        }
        for (TaskNode step : new TaskNode[] { inputFile, outputFile, settings }) {
            step.start();
            step.finish();
        }
        if (this.progress != null) {
            this.progress.finish();
        }
    }
}
