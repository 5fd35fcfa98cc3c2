package com.quarelia.util;

import com.quarelia.AppInfo;

/** The version of the program as the problem report ({@link BugReportPanel}) names it in its texts. */
final class Message2 {

	static final Message2 INSTANCE = new Message2();

	private Message2() {
	}

	String getValue() {
		return AppInfo.getVersion();
	}
}
