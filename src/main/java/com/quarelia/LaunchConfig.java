package com.quarelia;

/** What a launch of the application is made with: the job key it is started for, and whether it runs sandboxed. */
public class LaunchConfig {

	/** The key of the job that the application is started for: its launch argument. */
	public final String jobKey;

	/** Whether the platform that the application is launched on runs it sandboxed ({@link PlatformSettings#isSandboxed()}). */
	public final boolean sandbox;

	public LaunchConfig(final String jobKey, final boolean sandbox) {
		this.jobKey = jobKey;
		this.sandbox = sandbox;
	}
}
