package com.quarelia.entity;

/**
 * Decides which files of a report's resource folder are listed to its viewers.
 */
final class ReportFactory {

	private ReportFactory() {
	}

	/**
	 * Whether the file of this name is listed: a name that starts with a dot is hidden, as
	 * {@link com.quarelia.ProjectFiles#isIgnoredFile} hides such files.
	 */
	static boolean isVisible(String name) {
		return name != null && !name.isEmpty() && !name.startsWith(".");
	}
}
