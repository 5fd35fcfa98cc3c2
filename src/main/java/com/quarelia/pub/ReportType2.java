package com.quarelia.pub;

/**
 * The marker counters that the toolbar's component groups read as they walk their components; on the normal path
 * they are non-zero, so that every component is walked.
 */
final class ReportType2 {

	private static int mode = 1;

	private static int level = 1;

	private ReportType2() {
	}

	static int currentMode() {
		return mode;
	}

	static int currentLevel() {
		return level;
	}
}
