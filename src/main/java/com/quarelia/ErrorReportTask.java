/*
 * Carries an error report to be run later, in one of two modes chosen by the constructor. Owner
 * mode shows a reporter for the owner view's parent component with the exception. The other mode
 * builds a silent report on the given parent with the summary, an optional detail and an optional
 * cause, then sends it.
 */
package com.quarelia;

import java.awt.Component;

class ErrorReportTask implements com.quarelia.util.EdtTask {

    final ReportingView owner;
    final Exception error;

    final Component parent;
    final String summary;
    final String detail;
    final Throwable cause;

    ErrorReportTask(ReportingView owner, Exception e) {
        this.owner = owner;
        this.error = e;
        this.parent = null;
        this.summary = null;
        this.detail = null;
        this.cause = null;
    }

    ErrorReportTask(Component parent, String summary, String detail, Throwable cause) {
        this.owner = null;
        this.error = null;
        this.parent = parent;
        this.summary = summary;
        this.detail = detail;
        this.cause = cause;
    }
    
    @Override
    public void run() {
        // Only the first constructor sets owner, so owner alone selects the mode.
        if (owner != null) {
            com.quarelia.util.ErrorReporter2.create(owner.parentComponent).withException(error).show();
            return;
        }
        com.quarelia.util.ErrorReporter2 er = new com.quarelia.util.ErrorReporter2(parent);
        er.addDetail((Object) summary);
        if (detail != null)
            er.addDetail((Object) detail);
        er.setSilent(true);
        if (cause != null)
            er.addDetail(cause);
        er.send();
    }
}
