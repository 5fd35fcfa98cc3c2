package com.quarelia.util;

import java.awt.Component;
import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the maker's problem-report service (ComponentStringTask hands it a report to send): this build has no
 * such service, so nothing is sent and every call fails with an IOException.
 */
final class BugReportSender {

	private BugReportSender() {
	}

	static String send(Component component, String title, String subtitle, String version, String path, String label,
			boolean attachLog, boolean scrambleLog, boolean attachScreenshot, boolean obscureScreenshot,
			Map<String, Object> context) throws IOException {
		throw new IOException("No problem-report service in this build");
	}
}
