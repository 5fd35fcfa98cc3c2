package com.quarelia.entity;

/**
 * The actions of the job queue page ({@link JobQueueStatusPage}); each is the last step of its request path, which
 * {@link #toString()} gives (as {@link DeviceAuthAction} for the device sign-in page).
 */
public enum JobQueueAction {
	CANCEL("cancel");

	private final String path;

	JobQueueAction(String path) {
		this.path = path;
	}

	@Override
	public String toString() {
		return path;
	}
}
