package com.quarelia.datamodel;

import java.util.Set;

/**
 * What a data validation test does when it fails: nothing, or a notice, a warning or an error
 * that the block reports.
 */
public enum FailureAction {
	NONE,
	NOTICE,
	WARNING,
	ERROR;

	/** The action of a legacy failure level ({@link com.quarelia.ActionLevel}): the action of the same name; null for none set. */
	public static FailureAction convert(final com.quarelia.ActionLevel level) {
		return level == null ? null : valueOf(level.name());
	}

	public boolean isEnabled() {
		return this != NONE;
	}

	/**
	 * Adds the message of a failed test to the set of its level: errors to the alerts, warnings
	 * and notices to their own sets.
	 */
	public void report(String message, boolean partial, boolean verbose, Set<String> alerts, Set<String> warnings, Set<String> notices) {
		switch (this) {
		case ERROR:
			alerts.add(message);
			break;
		case WARNING:
			warnings.add(message);
			break;
		case NOTICE:
			notices.add(message);
			break;
		default:
			break;
		}
	}
}
