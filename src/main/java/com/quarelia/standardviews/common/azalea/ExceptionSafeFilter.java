package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Task2;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.WrappedException;
import com.quarelia.util.Filter3;

class ExceptionSafeFilter implements Filter3 {
    final ComponentController renderTask;

    ExceptionSafeFilter(ComponentController task) {
        this.renderTask = task;
    }

    /**
     * Accept tasks unless the render task is in state 2;
     * then report failures other than wrapped exceptions.
     */
    @Override
    public boolean accept(final Task2 task) {
        int v = BaseView.getInitState();

        if (this.renderTask.state != 2) {
            return true;
        }

        // Cancelled task
        if (task.isCancelled()) {
            // Run a recheck afterwards
            EdtUtil.invokeLater(new UpdateTask(this));
            if (v == 0) {
                return false;
            }
        }
        
        // Exception?
        if (!task.isFailed()) {
            return false;
        }
        
        Exception ex = task.getException();
        if (ex instanceof WrappedException) {
            // Wrapped exceptions are accepted
            return true;
        }
        
        // Report other exceptions
        ErrorReporter2.report(ex);
        return false;
    }
}
