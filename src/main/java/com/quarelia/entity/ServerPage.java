package com.quarelia.entity;

/**
 * The server's own pages that its handlers link to: each page's path below the server's root, ending in a slash so
 * that a page's action ({@link DeviceAuthAction}, the job queue's cancel) is its last step.
 */
public enum ServerPage {
	/** The device sign-in page ({@link DeviceAuthHandler}). */
	DEVICE_AUTH("device-auth/"),
	/** The job queue page ({@link JobQueueStatusPage}). */
	JOB_QUEUE("job-queue/");

	private final String path;

	ServerPage(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
