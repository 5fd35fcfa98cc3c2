package com.quarelia.datamodel;

import java.nio.file.Files;
import java.nio.file.Paths;

import com.quarelia.util.ServiceException;

/**
 * Support of the R script runs ({@link ScriptExecutor}): the check that the installation chosen for a script can run
 * it, and the shared string table of the script runs.
 */
public final class ScriptSupport {

	/** The support in force. */
	public static final ScriptSupport current = new ScriptSupport();

	private static String[] strings;

	private ScriptSupport() {
	}

	public static String[] getStrings() {
		return strings;
	}

	public static void setStrings(String[] table) {
		strings = table;
	}

	/**
	 * Checks that the installation can run a script: there is one, and its executable is a file on this machine.
	 *
	 * @throws ServiceException where none was found or its executable is missing
	 */
	public void check(PairNode installation) throws ServiceException {
		if (installation == null) {
			throw new ServiceException("No R installation found for the script");
		}
		String path = installation.getExecutable().getPath();
		if (path == null || !Files.isRegularFile(Paths.get(path))) {
			throw new ServiceException("R executable not found: " + path);
		}
	}
}
