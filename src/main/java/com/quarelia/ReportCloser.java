/*
 * Runnable that, when run, closes the given view's report through Clock2, passing the view's
 * parent component, the stored CloseException and the view's options.
 */
package com.quarelia;

class ReportCloser implements Runnable {

	final ReportingView reportingView;
	final CloseException closeException;

	ReportCloser(final ReportingView reportingView, final CloseException closeException) {
		this.reportingView = reportingView;
		this.closeException = closeException;
	}

	@Override
	public void run() {
		Clock2.closeReport(this.reportingView.parentComponent, this.closeException, this.reportingView.options);
	}
}
