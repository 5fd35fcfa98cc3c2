package com.quarelia;

import com.quarelia.util.FileRegistry;
import com.quarelia.util.res.Resource;

/**
 * The log files that the program writes ({@link FileRegistry} holds them as they are made).
 */
public class LogFiles {

	private LogFiles() {
	}

	/** Erases the log files written so far; a file that cannot be deleted stays. */
	public static void eraseAll() {
		for (final Resource file : FileRegistry.getFiles()) {
			file.delete();
		}
	}
}
