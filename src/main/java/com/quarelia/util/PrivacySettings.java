package com.quarelia.util;

import com.quarelia.KeyValueStore;

/** Whether the user accepted the privacy terms of sending problem reports (BugReportPanel's check box); kept in the user's settings. */
final class PrivacySettings {

	private static final String KEY = "privacyAccepted";

	private PrivacySettings() {
	}

	static void setAccepted(boolean accepted) {
		KeyValueStore.setBoolean(KEY, accepted);
	}
}
