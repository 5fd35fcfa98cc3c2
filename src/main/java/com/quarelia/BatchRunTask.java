/*
 * Wraps one batch run as a Task5: call builds a BatchRunner from the reporting view's parent
 * component and runs it over the input, output and settings nodes with the view's options.
 */
package com.quarelia;

import com.quarelia.util.Task5;
import com.quarelia.util.TaskNode;

class BatchRunTask extends Task5<Boolean, Exception> {
 
    final TaskNode inputFile;
    final TaskNode settings;
    final TaskNode outputFile;
    final ReportingView context;

    BatchRunTask(ReportingView context, TaskNode inputFile, TaskNode outputFile, TaskNode settings) {
        super();
        this.context = context;
        this.inputFile = inputFile;
        this.outputFile = outputFile;
        this.settings = settings;
    }

    @Override
    public Boolean call() throws Exception {
        BatchRunner runner = new BatchRunner(this.context.parentComponent, null);
        runner.run(this.inputFile, this.outputFile, this.settings, this.context.options);
        // The result is always true; a failed run can only surface as an exception thrown out of
        // run.
        return true;
    }
}
