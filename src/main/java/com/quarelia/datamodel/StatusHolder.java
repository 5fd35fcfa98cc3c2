package com.quarelia.datamodel;

/** Holds the status that {@link LessThanOrEqualFilterOptions} reads. */
final class StatusHolder {

	private static int status;

	private StatusHolder() {
	}

	static int getStatus() {
		return status;
	}
}
