package com.quarelia;

import java.io.File;
import java.nio.file.Path;

/**
 * The folders where an application keeps its data for the user ({@link com.quarelia.util.res.Files2#forApp(String)}):
 * the folder named after the application in the user's home folder.
 */
public class StandardAppDataLocations {

	private final String appId;

	public StandardAppDataLocations(String appId) {
		this.appId = appId;
	}

	/** The application's data folder; the home folder itself where the application has no id. */
	public Path getDataPath() {
		final File home = new File(System.getProperty("user.home"));
		return (appId == null ? home : new File(home, appId)).toPath();
	}
}
