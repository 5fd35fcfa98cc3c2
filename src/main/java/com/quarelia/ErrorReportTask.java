package com.quarelia;

class ErrorReportTask implements Runnable {

    final ReportingView owner;
    final Exception error;

    ErrorReportTask(ReportingView owner, Exception e) {
        this.owner = owner;
        this.error = e;
    }
    
    @Override
    public void run() {
        com.quarelia.util.ErrorReporter2.create(owner.parentComponent).withException(error).show();
    }
}
