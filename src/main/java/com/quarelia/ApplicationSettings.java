package com.quarelia;

/**
 * The switches of the application's update and licence messages, as {@link Settings3} keeps its own.
 */
public final class ApplicationSettings {

	/** Whether the update messages show the version details of the running application (Updater); off unless set. */
	public static final Settings3.Flag versionDetails = new Settings3.Flag("versionDetails", false);

	private ApplicationSettings() {
	}
}
