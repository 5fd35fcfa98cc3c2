package com.quarelia;

/** Starts the application in this process for the job of a {@link LaunchConfig}. */
class LaunchTask2 {

	final LaunchConfig config;

	LaunchTask2(final LaunchConfig config) {
		this.config = config;
	}

	/** Shows the application's start window, which launches the application with the job key as its launch argument. */
	public void execute() {
		AppLauncher.show(new String[0], this.config.jobKey, false);
	}
}
