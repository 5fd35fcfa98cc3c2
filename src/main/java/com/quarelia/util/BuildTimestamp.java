package com.quarelia.util;

import java.io.File;
import java.net.URL;
import java.security.CodeSource;
import java.util.Date;

/**
 * Reads the time of the build: the time that the archive or folder holding the program's classes was last
 * written.
 */
final class BuildTimestamp {

	private BuildTimestamp() {
	}

	/**
	 * Answers the time of the build, or null where the classes' location can't be read.
	 */
	static Date read() {
		try {
			final CodeSource source = BuildTimestamp.class.getProtectionDomain().getCodeSource();
			if (source == null) {
				return null;
			}
			final URL location = source.getLocation();
			if (location == null) {
				return null;
			}
			final File file = new File(location.toURI());
			final long time = file.lastModified();
			return time > 0 ? new Date(time) : null;
		} catch (final Exception e) {
			return null;
		}
	}
}
