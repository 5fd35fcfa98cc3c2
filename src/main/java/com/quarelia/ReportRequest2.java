package com.quarelia;

import com.quarelia.util.Task5;

/**
 * The licence report of a web request, built inside the application's gate ({@link ReportBuilder#generateReport}).
 */
class ReportRequest2 extends Task5<String, RuntimeException> {

	private final ClientContext req;

	private final boolean verbose;

	ReportRequest2(ClientContext req, boolean verbose) {
		this.req = req;
		this.verbose = verbose;
	}

	@Override
	public String call() {
		return ReportBuilder.buildReport(req, verbose);
	}
}
